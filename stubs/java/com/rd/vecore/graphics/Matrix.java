// Stand-in for the video SDK's com.rd.vecore.graphics.Matrix (SDK code that can't be had):
// the engine's 3x3 matrix, here Android's.
package com.rd.vecore.graphics;

public class Matrix extends android.graphics.Matrix {
}
