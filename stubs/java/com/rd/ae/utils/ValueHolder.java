// Stand-in for the video SDK's com.rd.ae.utils.ValueHolder (SDK code that can't be had): the last
// value recorded for one layer.
package com.rd.ae.utils;

public class ValueHolder {
    private float value;

    public void setValue(float value) {
        this.value = value;
    }
}
