/*
 * Draws an animated pie chart of PieData slices, with a percentage label on each large slice.
 * setPieData copies the entries, and computeData drops non-positive values and stores each slice's
 * share, sweep and start angle. The ValueAnimator then sweeps a reveal angle up to 360 degrees
 * over two seconds and redraws on each frame. onDraw moves the origin to the view center, draws
 * the slices revealed so far and, once the animator is no longer running, the labels. With no
 * usable data it draws a plain circle and a no-data message instead.
 */
package com.eltetra.archerfish.ui.components.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.eltetra.archerfish.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PieChartView extends View {
    private List<PieData> mDataList;
    private Paint mPaint;
    private int mViewWidth, mViewHeight;
    private ValueAnimator mValueAnimator;
    /**
     * Current reveal angle in degrees, measured from the first slice's start; drawGraph compares
     * it with each slice's start and end.
     */
    private float mAnimatedValue;
    /**
     * Canvas arc angles start at the 3 o'clock position and grow clockwise, so -90 makes the first
     * slice begin at 12 o'clock.
     */
    private int mStartAngel = -90;
    private Paint mTextPaint;
    private Path mPath;
    private int mWidth;
    private int mHeight;
    private float mRadius;
    /**
     * Percent format with at least one fraction digit, used for the slice labels.
     */
    private NumberFormat numberFormat;

    public PieChartView(Context context) {
        super(context);
        initView();
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMinimumFractionDigits(1);
        mPaint = new Paint();
        mTextPaint = new Paint();
        mPath = new Path();
        mDataList = new ArrayList();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mTextPaint.setStrokeWidth(2);
        if (mValueAnimator == null) {
            // A single value is the end value of the animation; each update stores the reveal
            // angle and invalidates, so onDraw runs on every frame.
            mValueAnimator = ValueAnimator.ofFloat(360).setDuration(2000);
            mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mAnimatedValue = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        if (mValueAnimator.isRunning() || mValueAnimator.isStarted()) {
            mValueAnimator.end();
        }
    }

    public void setPieData(List<PieData> mDataList) {
        // Null or empty input is ignored, and the slices already set stay as they are.
        if (mDataList != null && !mDataList.isEmpty()) {
            if (this.mDataList == null) {
                this.mDataList = new ArrayList<>();
            }
            this.mDataList.clear();
            // Only the list is copied; computeData calls setters on the same PieData objects that
            // the caller passed.
            this.mDataList.addAll(mDataList);
            computeData();
            // computeData empties the list when no value is positive, and then there is nothing to
            // animate.
            if (this.mDataList != null && !this.mDataList.isEmpty()) {
                mValueAnimator.start();
            } else {
                invalidate();
            }
        }
    }

    private void computeData() {
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        float totalValue = 0;
        for (PieData data : mDataList) {
            // Only positive values count toward the total, matching the removal of non-positive
            // entries in the loop below.
            if (data.getValue() > 0) {
                totalValue += data.getValue();
            }
        }
        // With no positive value the list is cleared, any running animation is ended and the
        // no-data state is drawn.
        if (totalValue == 0) {
            mDataList.clear();
            if (mValueAnimator.isRunning() || mValueAnimator.isStarted()) {
                mValueAnimator.end();
            }
            invalidate();
            return;
        }
        float startAngel = 0;
        for (Iterator<PieData> iterator = mDataList.iterator(); iterator.hasNext(); ) {
            PieData data = iterator.next();
            if (data.getValue() <= 0) {
                iterator.remove();
                continue;
            }
            // Worked example: values 1 and 3 give a total of 4, shares of 0.25 and 0.75, sweeps of
            // 90 and 270 degrees and start angles of 0 and 90.
            float percent = data.getValue() / totalValue;
            float sweepAngel = percent * 360;
            data.setPercentage(percent);
            data.setAngle(sweepAngel);
            data.setCurrentAngle(startAngel);
            startAngel += sweepAngel;
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;

        mWidth = mViewWidth - getPaddingLeft() - getPaddingRight();
        mHeight = mViewHeight - getPaddingTop() - getPaddingBottom();

        // The radius is 40% of the smaller padded side. Twice that exceeds the side only when the
        // side is negative, that is when the padding is larger than the view, and then the radius
        // is set to zero.
        mRadius = (Math.min(mWidth, mHeight) * 0.4f);
        if (mRadius * 2 > Math.min(mWidth, mHeight)) {
            mRadius = 0;
        }
    }

    private int measureDimension(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                // Wrap content is capped by the parent's limit; measureWrap supplies the content
                // size.
                result = Math.min(size, measureWrap(mTextPaint));
                break;
            case MeasureSpec.UNSPECIFIED:
                result = measureWrap(mTextPaint);
                break;
        }
        return result;
    }

    private int measureWrap(Paint paint) {
        int mRealSize = 0;
        if (mDataList != null && mDataList.size() > 1) {
            // Leaves room for six label widths when there are two or more slices; with zero or one
            // slice the wrap size is 0.
            mRealSize = (int) (6 * paint.measureText("99.9%"));
        }

        return mRealSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureDimension(widthMeasureSpec);
        int height = measureDimension(heightMeasureSpec);
        setMeasuredDimension(width, height);

    }

    private void drawGraph(Canvas canvas) {
        if (mDataList == null || mDataList.isEmpty()) {
            mPaint.setColor(getResources().getColor(R.color.no_data_color));
            // The origin is already at the view center, so this circle is centered in the view.
            canvas.drawCircle(0, 0, mRadius, mPaint);
            return;
        }
        canvas.save();
        for (PieData data : mDataList) {
            mPaint.setColor(data.getColor());
            // A slice is drawn whole once the reveal angle passes its end, partly while the angle
            // lies inside it, and not at all before. With slices 0-90 and 90-360 and a reveal
            // angle of 180, the first is full and the second sweeps 90 degrees.
            if (mAnimatedValue >= data.getCurrentAngle() + data.getAngle()) {
                canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius), mStartAngel + data.getCurrentAngle(), data.getAngle(), true, mPaint);
            } else if (mAnimatedValue >= data.getCurrentAngle()) {
                canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius), mStartAngel + data.getCurrentAngle(), mAnimatedValue - data.getCurrentAngle(), true, mPaint);
            }
        }
        canvas.restore();
    }

    // Percentages are only drawn for slices of at least 30 degrees
    private void drawGraphText(Canvas canvas) {
        if (mValueAnimator.isRunning()) {
            return;
        }
        if (mDataList == null || mDataList.isEmpty()) {
            drawTextInCenter(canvas, getResources().getString(R.string.no_data), mTextPaint);
            return;
        }
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (PieData data : mDataList) {
            if (data.getAngle() >= 30) {
                // The label sits at 60% of the radius on the slice's bisector. A slice starting at
                // 0 with a sweep of 90 has its bisector at -45 degrees, so with a radius of 100
                // the label lands at about (42, -42), up and to the right of center.
                int x = (int) (Math.cos(Math.toRadians(mStartAngel + data.getCurrentAngle() + data.getAngle() / 2)) * mRadius * 0.6);
                int y = (int) (Math.sin(Math.toRadians(mStartAngel + data.getCurrentAngle() + data.getAngle() / 2)) * mRadius * 0.6);
                String s = numberFormat.format(data.getPercentage());
                // A single slice fills the whole circle, so its label is drawn at the center in
                // the larger size.
                if (mDataList.size() != 1) {
                    textCenter(new String[]{s}, mTextPaint, canvas, new PointF(x, y), Paint.Align.CENTER);
                } else {
                    drawTextInCenter(canvas,s,mTextPaint);
                }
            }
        }
    }

    private void drawTextInCenter(Canvas canvas, String s, Paint paint) {
        // The 18 sp size lasts only for this draw, and the old size is restored afterwards so
        // later labels keep 14 sp; both callers pass mTextPaint as paint.
        float textSize = mTextPaint.getTextSize();
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // With the origin at the view center, a baseline half a line height below it places the
        // text around the center.
        canvas.drawText(s, 0, (fm.descent - fm.ascent) / 2, paint);
        mTextPaint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer halves of the full view size, padding included, become the origin for all
        // drawing below.
        canvas.translate(mViewWidth / 2, mViewHeight / 2);
        drawGraph(canvas);
        drawGraphText(canvas);
    }


    /**
     * Draws the given lines vertically centered on the given point.
     */
    protected void textCenter(String[] str, Paint mTextPaint, Canvas c, PointF centerOfRect, Paint.Align align) {
        mTextPaint.setTextAlign(align);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Lines are spaced by the full top-to-bottom height, and the offset below centers the
        // block of lines on the point; for a single line the baseline lies half the
        // ascent-to-descent height below the point, less the bottom metric.
        float lineSpacing = -fm.top + fm.bottom;
        float h = -fm.ascent + fm.descent;
        int strCount = str.length;
        float baseTimesLineSpacing = ((strCount - 1) * lineSpacing + h) / 2 - fm.bottom;

        for (int i = 0; i < strCount; i++) {
            float baseY = -(strCount - i - 1) * lineSpacing + baseTimesLineSpacing;
            c.drawText(str[i], centerOfRect.x, centerOfRect.y + baseY, mTextPaint);
        }
    }
}
