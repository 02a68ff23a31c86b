package com.rd.vecore.graphics;

/**
 * Stand-in for the video SDK's matrix type (outside code that can't be had): android.graphics.Matrix.
 */
public class Matrix extends android.graphics.Matrix {
}
