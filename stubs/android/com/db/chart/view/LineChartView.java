// Stand-in for williamchart's LineChartView (see com.db.chart.Tools): draws the line sets (gaps at
// LineSet.NULL_VALUE are bridged), the dashed min/max reference lines with their values, an optional
// threshold line, X labels that fit, and a vertical handle the user drags to pick an entry.
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.db.chart.Tools;
import com.db.chart.model.LineSet;

public class LineChartView extends ChartView {

    private static final int ALERT_COLOR = Color.parseColor("#FF7800");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mReferenceLinePaint;
    private Paint mThresholdPaint;
    private float mThreshold;
    private boolean mNoDataTip, mDrawHandle, mHandleInteger;
    private OnVerticalHandleCallback mHandleCallback;
    private float mHandleX = -1, mDownX, mDownY;
    private float mLeft, mTop, mRight, mBottom;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(Tools.fromDpToPx(10));
    }

    public LineChartView(Context context) {
        this(context, null);
    }

    public void setReferenceLinePaint(Paint paint) {
        mReferenceLinePaint = paint;
    }

    public void setThresholdLine(float value, Paint paint) {
        mThreshold = value;
        mThresholdPaint = paint;
    }

    public void setNoDataTip(boolean noData) {
        mNoDataTip = noData;
    }

    public void setDrawHandle(boolean drawHandle) {
        mDrawHandle = drawHandle;
        mHandleX = -1;
    }

    public void setDrawHandleInteger(boolean integer) {
        mHandleInteger = integer;
    }

    public void setVerticalHandleCallback(OnVerticalHandleCallback callback) {
        mHandleCallback = callback;
    }

    private int entryCount() {
        int n = 0;
        for (LineSet set : data) n = Math.max(n, set.size());
        return n;
    }

    private float xOf(int index) {
        int n = entryCount();
        float l = mLeft + borderSpacing, r = mRight - borderSpacing;
        return n < 2 ? (l + r) / 2 : l + index * (r - l) / (n - 1);
    }

    private float yOf(float value) {
        float range = Math.max(1, maxValue - minValue);
        float y = mBottom - (value - minValue) / range * (mBottom - mTop);
        return mBottom - (mBottom - y) * progress;
    }

    private int nearestIndex(float x) {
        int best = 0;
        for (int i = 1; i < entryCount(); i++) {
            if (Math.abs(xOf(i) - x) < Math.abs(xOf(best) - x)) best = i;
        }
        return best;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textH = mTextPaint.getTextSize();
        String maxLabel = String.valueOf(maxValue), minLabel = String.valueOf(minValue);
        mLeft = getPaddingLeft() + Math.max(mTextPaint.measureText(maxLabel), mTextPaint.measureText(minLabel)) + Tools.fromDpToPx(4);
        mTop = getPaddingTop() + textH;
        mRight = getWidth() - getPaddingRight() - Tools.fromDpToPx(4);
        mBottom = getHeight() - getPaddingBottom() - (xLabels == AxisController.LabelPosition.NONE ? 0 : textH * 2);

        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(Tools.fromDpToPx(.5f));
        if (hasXAxis) canvas.drawLine(mLeft, mBottom, mRight, mBottom, mPaint);
        if (hasYAxis) canvas.drawLine(mLeft, mTop, mLeft, mBottom, mPaint);
        if (mReferenceLinePaint != null) {
            canvas.drawLine(mLeft, mTop, mRight, mTop, mReferenceLinePaint);
            canvas.drawLine(mLeft, mBottom, mRight, mBottom, mReferenceLinePaint);
        }
        canvas.drawText(maxLabel, getPaddingLeft(), mTop + textH / 3, mTextPaint);
        canvas.drawText(minLabel, getPaddingLeft(), mBottom + textH / 3, mTextPaint);
        if (mThresholdPaint != null) {
            float y = yOf(mThreshold);
            canvas.drawLine(mLeft, y, mRight, y, mThresholdPaint);
        }

        int n = entryCount();
        if (xLabels != AxisController.LabelPosition.NONE && n > 0) {
            LineSet first = data.get(0);
            float widest = 0;
            for (String label : first.labels) widest = Math.max(widest, mTextPaint.measureText(label));
            int every = n < 2 ? 1 : (int) Math.ceil((widest + Tools.fromDpToPx(4)) / (xOf(1) - xOf(0)));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < first.labels.size(); i += Math.max(1, every)) {
                canvas.drawText(first.labels.get(i), xOf(i), mBottom + textH * 1.5f, mTextPaint);
            }
            mTextPaint.setTextAlign(Paint.Align.LEFT);
        }
        if (mNoDataTip) return;

        int picked = mDrawHandle && mHandleX >= 0 ? nearestIndex(mHandleX) : -1;
        for (LineSet set : data) {
            int end = set.end < 0 ? set.size() : Math.min(set.end, set.size());
            if (set.hasLine) {
                Path path = new Path();
                boolean started = false;
                for (int i = set.begin; i < end; i++) {
                    float v = set.values.get(i);
                    if (v == LineSet.NULL_VALUE) continue;
                    if (started) path.lineTo(xOf(i), yOf(v)); else path.moveTo(xOf(i), yOf(v));
                    started = true;
                }
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(set.lineColor);
                mPaint.setStrokeWidth(set.lineThickness);
                mPaint.setPathEffect(set.dashed ? new DashPathEffect(new float[]{10, 10}, 0) : null);
                canvas.drawPath(path, mPaint);
                mPaint.setPathEffect(null);
            }
            if (!set.hasDots) continue;
            for (int i = set.begin; i < end; i++) {
                float v = set.values.get(i);
                if (v == LineSet.NULL_VALUE) continue;
                float x = xOf(i), y = yOf(v);
                // A set with its own dot colour (the MAP line) keeps it; white-dot sets flag abnormal values.
                int color = i == picked ? set.entryOneColor
                        : set.defaultDotColor != -1 ? set.defaultDotColor
                        : set.abnormal != null && i < set.abnormal.length && set.abnormal[i] ? ALERT_COLOR : set.dotsColor;
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(color);
                canvas.drawCircle(x, y, set.dotsRadius, mPaint);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(set.dotsStrokeColor);
                mPaint.setStrokeWidth(set.dotsStrokeThickness);
                boolean multiple = set.multiple != null && i < set.multiple.length && set.multiple[i];
                canvas.drawCircle(x, y, multiple ? set.dotsRadius * 1.8f : set.dotsRadius, mPaint);
            }
        }
        if (picked >= 0) {
            float x = mHandleInteger ? xOf(picked) : mHandleX;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(Tools.fromDpToPx(1));
            canvas.drawLine(x, mTop, x, mBottom, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (entryCount() == 0) return super.onTouchEvent(event);
        float x = Math.max(mLeft, Math.min(mRight, event.getX()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (mDrawHandle) {
                    mHandleX = x;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                float slop = Tools.fromDpToPx(8);
                boolean tap = Math.abs(event.getX() - mDownX) < slop && Math.abs(event.getY() - mDownY) < slop;
                if (tap && !clickEntry(event.getX(), event.getY())) performClick();
                if (mDrawHandle) {
                    int index = nearestIndex(x);
                    if (mHandleInteger) mHandleX = xOf(index);
                    invalidate();
                    if (mHandleCallback != null) mHandleCallback.onHandleUp(index);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean clickEntry(float x, float y) {
        if (entryClickListener == null || mNoDataTip) return false;
        float r = Tools.fromDpToPx(12);
        for (int s = 0; s < data.size(); s++) {
            LineSet set = data.get(s);
            for (int i = 0; i < set.size(); i++) {
                float v = set.values.get(i);
                if (v == LineSet.NULL_VALUE) continue;
                float ex = xOf(i), ey = yOf(v);
                if (Math.abs(ex - x) < r && Math.abs(ey - y) < r) {
                    entryClickListener.onClick(s, i, new Rect((int) (ex - r), (int) (ey - r), (int) (ex + r), (int) (ey + r)));
                    return true;
                }
            }
        }
        return false;
    }
}
