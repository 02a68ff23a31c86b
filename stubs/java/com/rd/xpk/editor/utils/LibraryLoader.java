package com.rd.xpk.editor.utils;

/**
 * Stand-in for the video SDK's native library loader. The native engine is not rebuilt, so it
 * loads nothing; the editor's native methods are stood in for by Robolectric's instrumentation.
 */
public class LibraryLoader {
    public static void loadLibrary() {
    }
}
