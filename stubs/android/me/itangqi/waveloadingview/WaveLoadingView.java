// Stand-in for WaveLoadingView (me.itangqi), which is not served: a circle filled with a moving wave
// up to the progress level (0-100).
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mCircle = new Path(), mWave = new Path();
    private int mProgress;
    private float mPhase;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressValue(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f;
        mCircle.reset();
        mCircle.addCircle(w / 2, h / 2, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mCircle);
        float level = h / 2 + r - 2 * r * mProgress / 100f;
        float amplitude = mProgress > 0 && mProgress < 100 ? r / 12 : 0;
        mWave.reset();
        mWave.moveTo(0, h);
        for (float x = 0; x <= w; x += 4) {
            mWave.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / w * 1.5 + mPhase));
        }
        mWave.lineTo(w, h);
        mWave.close();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#1565C0")); // dark enough for the white text over it
        canvas.drawPath(mWave, mPaint);
        canvas.restore();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        canvas.drawPath(mCircle, mPaint);
        if (amplitude > 0) {
            mPhase += 0.15f;
            postInvalidateOnAnimation();
        }
    }
}
