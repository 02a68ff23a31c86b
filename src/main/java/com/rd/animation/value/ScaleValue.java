/*
 * Immutable pair of horizontal and vertical scale factors.
 */
package com.rd.animation.value;

public class ScaleValue {
  public final float scaleX;
  public final float scaleY;

  public ScaleValue(float scaleX, float scaleY) {
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }

  public float getScaleX() {
    return scaleX;
  }

  public float getScaleY() {
    return scaleY;
  }

  @Override
  public String toString() {
    return getScaleX() + "x" + getScaleY();
  }

  /**
   * Defaults to no scaling; toString then yields "1.0x1.0".
   */
  public ScaleValue() {
    this(1F, 1F);
  }
}
