package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stepped seek bar for the font size screen: one stop per name (label above it), a round thumb on
 * the selected stop. Touching snaps the thumb to the nearest stop; on release the listener gets
 * its index. setProgress only moves the thumb.
 */
public class FontSeekBar extends View {

    public interface ResponseOnTouch {
        void onTouchResponse(int process);
    }

    private final List<String> mNames = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private ResponseOnTouch mResponseOnTouch;
    private int mProgress;

    public FontSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * mDensity);
    }

    public void initData(List<String> names) {
        mNames.clear();
        mNames.addAll(names);
        requestLayout();
        invalidate();
    }

    public void setResponseOnTouch(ResponseOnTouch responseOnTouch) {
        mResponseOnTouch = responseOnTouch;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (64 * mDensity), heightMeasureSpec));
    }

    private float stopX(int i) {
        float pad = 32 * mDensity;
        return mNames.size() < 2 ? getWidth() / 2f : pad + i * (getWidth() - 2 * pad) / (mNames.size() - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mNames.isEmpty()) return;
        float lineY = getHeight() - 20 * mDensity;
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(2 * mDensity);
        canvas.drawLine(stopX(0), lineY, stopX(mNames.size() - 1), lineY, mPaint);
        for (int i = 0; i < mNames.size(); i++) {
            mPaint.setColor(i == mProgress ? Color.BLACK : Color.GRAY);
            canvas.drawText(mNames.get(i), stopX(i), lineY - 16 * mDensity, mPaint);
            canvas.drawCircle(stopX(i), lineY, 4 * mDensity, mPaint);
        }
        mPaint.setColor(Color.parseColor("#42D3FF"));
        canvas.drawCircle(stopX(mProgress), lineY, 10 * mDensity, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mNames.isEmpty()) return false;
        int nearest = 0;
        for (int i = 1; i < mNames.size(); i++) {
            if (Math.abs(event.getX() - stopX(i)) < Math.abs(event.getX() - stopX(nearest))) nearest = i;
        }
        setProgress(nearest);
        if (event.getAction() == MotionEvent.ACTION_UP && mResponseOnTouch != null) {
            mResponseOnTouch.onTouchResponse(nearest);
        }
        return true;
    }
}
