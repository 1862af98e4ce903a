/*
 * Shows a themed confirm/cancel prompt. setTitle and setMessage only store resource ids, and
 * onCreate applies them when it inflates dialog_tip. Pressing confirm swaps the confirm button for
 * an animated image and calls onConfirmClick without closing, so the caller later calls reset or
 * dismiss. Pressing cancel dismisses first and then calls onCancelClick. setOnlyConfirm turns the
 * prompt into a single-button notice whose confirm just dismisses, and the view-touching setters
 * depend on views that exist only after onCreate.
 */
package com.eltetra.archerfish.ui.components.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltetra.archerfish.R;

public class TipDialog extends Dialog implements View.OnClickListener {

    public interface OnBtnClickListener {
        void onCancelClick();

        void onConfirmClick();
    }

    private int titleResId;
    private int msgResId;

    /**
     * This is public and is also set by setClickListener; null is allowed because every callback
     * site checks for it.
     */
    public OnBtnClickListener clickListener;
    private ImageView imageView;
    private TextView mTitleTV;
    private TextView mInfoTV;
    private TextView mErrorTV;
    private View mDividerView;
    private Button mOKBtn;
    private Button mCancelBtn;
    /**
     * Only setOnlyConfirm sets this; when true, the confirm button dismisses the dialog and skips
     * the listener.
     */
    private boolean isOnlyConfirm = false;

    public TipDialog(Context context) {
        super(context, R.style.PwdDialog);
    }

    public TipDialog(Context context, int theme) {
        super(context, theme);
    }

    public TipDialog(Context context,
                     boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setClickListener(OnBtnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setTitle(int resId) {
        // The id is only stored and onCreate applies it, so call this before the dialog is first
        // shown; a later call does not change the visible title.
        this.titleResId = resId;
    }

    public void setMessage(int resId) {
        this.msgResId = resId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_tip);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        imageView = findViewById(R.id.image_view);
        mErrorTV = findViewById(R.id.error_tip);
        mTitleTV = findViewById(R.id.title);
        mInfoTV = findViewById(R.id.info);
        mOKBtn = findViewById(R.id.btn_confirm);
        mCancelBtn = findViewById(R.id.btn_cancel);
        mDividerView = findViewById(R.id.divider);

        mTitleTV.setText(titleResId);
        mInfoTV.setText(msgResId);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (imageView == null) {
            return;
        }
        // The cast requires the image_view drawable to be an AnimationDrawable, and the animation
        // is started again on each focus change.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (isOnlyConfirm) {
                    dismiss();
                    return;
                }
                // The dialog stays open with the loading image showing while the listener runs its
                // work, and reset undoes this swap.
                findViewById(R.id.btn_confirm).setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);

                if (clickListener != null) {
                    clickListener.onConfirmClick();
                }
                break;

            case R.id.btn_cancel:
                dismiss();
                if (clickListener != null) {
                    clickListener.onCancelClick();
                }
                break;
        }
    }

    // 恢复确认按钮并隐藏加载图
    public void reset() {
        findViewById(R.id.btn_confirm).setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
    }

    public void setMessageText(String text) {
        if (mInfoTV != null) {
            // The text is parsed as HTML, so markup such as bold tags is rendered. Before onCreate
            // the call is silently ignored.
            mInfoTV.setText(Html.fromHtml(text));
        }
    }

    public void setBtnText(int confirmTxt, int cancelTxt) {
        // A value of -1 keeps the button's current text; for example, setBtnText(R.string.x, -1)
        // changes only confirm. Call this after onCreate, since the button fields are assigned
        // there.
        if (cancelTxt != -1) {
            mCancelBtn.setText(cancelTxt);
        }
        if (confirmTxt != -1) {
            mOKBtn.setText(confirmTxt);
        }
    }

    public void setOnlyConfirm() {
        isOnlyConfirm = true;
        // Call this after the dialog is shown so that findViewById finds the divider and the
        // cancel button.
        findViewById(R.id.divider).setVisibility(View.GONE);
        findViewById(R.id.btn_cancel).setVisibility(View.GONE);
    }

    /**
     * Returns null until onCreate runs; callers write error text into this view directly.
     */
    public TextView getErrorTV() {
        return mErrorTV;
    }
}
