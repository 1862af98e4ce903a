// Stand-in for BubbleSeekBar (com.xw.repo), which is not served: a SeekBar that shows its value in a
// bubble above the thumb while it is dragged.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDragging;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        mDragging = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        return super.onTouchEvent(event);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mDragging || getThumb() == null) return;
        float x = getPaddingLeft() + getThumb().getBounds().centerX() - getThumbOffset();
        float r = mPaint.getTextSize();
        mPaint.setColor(Color.parseColor("#42D3FF"));
        canvas.drawCircle(x, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawText(String.valueOf(getProgress()), x, r + mPaint.getTextSize() / 3, mPaint);
    }
}
