// Stand-in for the video SDK's com.rd.veuisdk.ui.HorizontalProgressDialogShare (outside code that can't be had), written from its callers.
package com.rd.veuisdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress bar with a message and a cancel button, which asks the listener (not the dialog) to cancel.
 */
public class HorizontalProgressDialogShare extends Dialog {
    public interface onCancelClickListener {
        void onCancel();
    }

    private final ProgressBar progressBar;
    private onCancelClickListener cancelClickListener;

    public HorizontalProgressDialogShare(Context context, String text, boolean indeterminate) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(context);
        message.setText(text);
        content.addView(message);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(indeterminate);
        content.addView(progressBar);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClickListener != null) {
                    cancelClickListener.onCancel();
                }
            }
        });
        content.addView(cancel);
        setContentView(content);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setOnCancelClickListener(onCancelClickListener listener) {
        cancelClickListener = listener;
    }
}
