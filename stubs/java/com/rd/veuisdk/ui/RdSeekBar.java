// Stand-in for the video SDK's com.rd.veuisdk.ui.RdSeekBar (outside code that can't be had), written from its callers.
package com.rd.veuisdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The players' seek bar.
 */
public class RdSeekBar extends SeekBar {
    public RdSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
