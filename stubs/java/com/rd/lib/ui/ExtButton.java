// Stand-in for the video SDK's com.rd.lib.ui.ExtButton (outside code that can't be had), written from its callers.
package com.rd.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The SDK's button.
 */
public class ExtButton extends Button {
    public ExtButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
