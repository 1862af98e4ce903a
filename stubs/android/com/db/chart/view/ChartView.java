// Stand-in for williamchart's ChartView (see com.db.chart.Tools): data sets, Y range, X labels,
// listeners and the entry animation; LineChartView draws.
package com.db.chart.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.db.chart.listener.OnEntryClickListener;
import com.db.chart.model.LineSet;
import com.db.chart.view.animation.easing.expo.ExpoEaseOut;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartView extends RelativeLayout {

    public interface OnDrawFinishNotification {
        void onFinishDraw();

        void onStartDraw();
    }

    public interface OnVerticalHandleCallback {
        void onHandleUp(int intervalIndex);
    }

    protected final List<LineSet> data = new ArrayList<>();
    protected int minValue = 0, maxValue = 1, step = 1;
    protected boolean hasXAxis = true, hasYAxis = true;
    protected AxisController.LabelPosition xLabels = AxisController.LabelPosition.OUTSIDE;
    protected float borderSpacing;
    /** Eased animation progress, 0 (all values on the axis) to 1. */
    protected float progress = 1f;
    protected OnEntryClickListener entryClickListener;
    protected OnDrawFinishNotification drawFinishNotification;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public ChartView(Context context) {
        this(context, null);
    }

    public void addData(LineSet set) {
        data.add(set);
    }

    public void reset() {
        data.clear();
        invalidate();
    }

    public void dismissAllTooltips() {
        removeAllViews();
    }

    /** Draws the sets, rising from the X axis with an exponential ease-out. */
    public void show() {
        if (drawFinishNotification != null) drawFinishNotification.onStartDraw();
        ExpoEaseOut easing = new ExpoEaseOut();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
        animator.addUpdateListener(a -> {
            progress = easing.next(a.getAnimatedFraction());
            invalidate();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator a) {
                progress = 1f;
                invalidate();
                if (drawFinishNotification != null) drawFinishNotification.onFinishDraw();
            }
        });
        animator.start();
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        entryClickListener = listener;
    }

    public void setOnDrawFinishNotification(OnDrawFinishNotification notification) {
        drawFinishNotification = notification;
    }

    public ChartView setBorderSpacing(float spacing) {
        borderSpacing = spacing;
        return this;
    }

    public ChartView setXAxis(boolean hasAxis) {
        hasXAxis = hasAxis;
        return this;
    }

    public ChartView setYAxis(boolean hasAxis) {
        hasYAxis = hasAxis;
        return this;
    }

    public ChartView setXLabels(AxisController.LabelPosition position) {
        xLabels = position;
        return this;
    }

    public ChartView setAxisBorderValues(int min, int max, int step) {
        minValue = min;
        maxValue = max;
        this.step = step;
        return this;
    }
}
