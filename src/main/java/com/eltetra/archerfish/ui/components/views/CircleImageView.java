/*
 * Draws a white circle behind its image whose radius grows with a drag fraction, and switches to a
 * confirm icon once the fraction reaches the full size. onSizeChanged sets the starting radius.
 * setOutBorderRadius updates the radius, the icon and isCancelConfirm, then notifies any
 * registered callback. onDraw paints the circle under the image only while the cancel is not
 * confirmed.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.eltetra.archerfish.R;

/**
 * 录音取消按钮，背景圆的半径随拖动进度变大
 */
public class CircleImageView extends AppCompatImageView {
    private int mWidth, mHeight;
    private float radius = -1f;

    private Paint mPaint;

    private boolean isCancelConfirm = false;

    public boolean isCancelConfirm() {
        return isCancelConfirm;
    }

    public interface CancelCallback {
        void onCancelTop(boolean isCancel);
    }

    private CancelCallback mCancelCallback;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Maps percent from 0 to 1 onto a radius from a third to half of the width, using integer
     * thirds and halves. With width 90, 0.5 gives 37.5, 1 or more clamps to 45 and confirms, and
     * negative values clamp to 30. Before layout the width is 0, so every call confirms. The
     * callback fires on every call, not only when the state changes.
     */
    public void setOutBorderRadius(float percent) {
        radius = (mWidth / 3) + percent * ((mWidth / 2) - (mWidth / 3));
        if (radius >= (mWidth / 2)) {
            radius = mWidth / 2;
            setImageResource(R.mipmap.icon_audio_cancel_confirm);

            isCancelConfirm = true;
            if (mCancelCallback != null) mCancelCallback.onCancelTop(true);
        } else {
            if (radius < mWidth / 3) radius = mWidth / 3;
            setImageResource(R.mipmap.icon_audio_cancel);

            isCancelConfirm = false;
            if (mCancelCallback != null) mCancelCallback.onCancelTop(false);
        }
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        radius = mWidth / 3;
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isCancelConfirm) canvas.drawCircle(mWidth / 2, mHeight / 2, radius, mPaint);
        super.onDraw(canvas);
    }

    public void setCancelCallback(CancelCallback cancelCallback) {
        mCancelCallback = cancelCallback;
    }

}
