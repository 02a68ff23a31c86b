package com.rd.xpk.editor.modal;

/**
 * Stand-in for the video SDK's engine type MGroup (outside code that can't be had). Only its type is
 * used: the editor sorts items by it.
 */
public interface MGroup {
}
