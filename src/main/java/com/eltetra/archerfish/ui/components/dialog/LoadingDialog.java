package com.eltetra.archerfish.ui.components.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Modal spinner with one line of text; the text can be changed while it shows. */
public class LoadingDialog extends Dialog {

    private final TextView mTextView;

    public LoadingDialog(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        mTextView = new TextView(context);
        mTextView.setPadding(pad, 0, 0, 0);
        layout.addView(mTextView);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void setText(int resId) {
        mTextView.setText(resId);
    }
}
