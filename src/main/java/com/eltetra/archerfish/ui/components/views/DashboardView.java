/*
 * Wraps a dashboard card around a LineChartView, with a title, unit, images, averages or a MAP tip
 * set by the caller. Callers add one LineSet per data array through addLineChartData or
 * addDotChartData, and each array is also recorded in mChartDataList. showChart then scans that
 * list to choose between drawing the chart with its handle and showing a no-data tip. Entries
 * equal to -166 count as empty, both when trimming where a set begins and ends and when deciding
 * whether any data exists. resetChart clears the list and the chart so a new round of adds and
 * showChart can follow.
 */
package com.eltetra.archerfish.ui.components.views;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.db.chart.Tools;
import com.db.chart.listener.OnEntryClickListener;
import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;
import com.eltetra.archerfish.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dashboard item view holding a line chart with its title, averages and MAP tip.
 */

public class DashboardView extends FrameLayout {
    private ImageView mLeftImage, mRightImage;
    private TextView mFirstTypeTV, mSecondTypeTV, mAverage1TV, mAverage2TV, mUnitTV, mTopTitleTV;
    private TextView mNoDataTV, mMAPTipTV;
    private LineChartView mLineChart;
    private EntryClickCallback mEntryClickCallback;
    private Paint mLineGridPaint;
    private ScrollView mLineTooltip;
    private LinearLayout mMAPLayout, mAvgLayout;

    private final TimeInterpolator enterInterpolator = new DecelerateInterpolator(1.5f);
    private final TimeInterpolator exitInterpolator = new AccelerateInterpolator();
    /**
     * Tooltip exit animation length in milliseconds, the unit ViewPropertyAnimator.setDuration
     * takes.
     */
    private static final int EXIT_DURATION = 100;
    private int LINE_MAX = 0;
    private int LINE_MIN = 0;
    /**
     * Running extremes updated by calculateMaxMinPoint; resetChart does not touch them, so they
     * span every set added since construction.
     */
    private float maxPoint = Float.MIN_VALUE;
    private float minPoint = Float.MAX_VALUE;

    /**
     * One array per added set, in the order they were added; showChart reads it and resetChart
     * clears it.
     */
    public List<float[]> mChartDataList = new ArrayList<>();

    /**
     * Forwards a tap on a chart entry to the callback, if one is set, with its set index, entry
     * index and hit rectangle.
     */
    private final OnEntryClickListener lineEntryListener = new OnEntryClickListener() {
        @Override
        public void onClick(int setIndex, int entryIndex, Rect rect) {
            System.out.println("=====" + setIndex + "===" + entryIndex + "===" + rect);
            if (mEntryClickCallback != null) {
                mEntryClickCallback.onEntryClick(setIndex, entryIndex, rect);
            }
        }
    };

    /**
     * A click on the chart view itself is reported to the callback as a dismiss.
     */
    private final View.OnClickListener lineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mEntryClickCallback != null) {
                mEntryClickCallback.onEntryDismiss();
            }
        }
    };


    public DashboardView(Context context) {
        super(context);
        init();
    }

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * May be null; both chart listeners check for null before calling it.
     */
    public void setEntryClickCallback(EntryClickCallback callback) {
        mEntryClickCallback = callback;
    }

    private void init() {
        // Inflated without attaching and then added by hand, so itemRoot becomes a child of this
        // FrameLayout.
        View itemRoot = LayoutInflater.from(getContext()).inflate(R.layout.item_dashboard_view, this, false);
        addView(itemRoot);

        mLeftImage = itemRoot.findViewById(R.id.left_image_view);
        mRightImage = itemRoot.findViewById(R.id.right_image_view);
        mFirstTypeTV = itemRoot.findViewById(R.id.first_type_img);
        mUnitTV = itemRoot.findViewById(R.id.unit_text_view);
        mSecondTypeTV = itemRoot.findViewById(R.id.second_type_img);
        mTopTitleTV = itemRoot.findViewById(R.id.title_text_view);
        mLineChart = itemRoot.findViewById(R.id.line_chart);
        mAverage1TV = itemRoot.findViewById(R.id.first_average);
        mAverage2TV = itemRoot.findViewById(R.id.second_average);
        mNoDataTV = itemRoot.findViewById(R.id.no_data_tv);
        mMAPLayout = itemRoot.findViewById(R.id.map_layout);
        mAvgLayout = itemRoot.findViewById(R.id.avg_layout);
        mMAPTipTV = itemRoot.findViewById(R.id.map_tip);
        // Sizes are given in pixels as 12 × density, so labels follow screen density but not the
        // user's font scale; at density 2.0 this is 24 px.
        float density = getResources().getDisplayMetrics().density;
        mTopTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * density);
        mUnitTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * density);
        mFirstTypeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * density);
        mSecondTypeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * density);
        TextView mMapTV = itemRoot.findViewById(R.id.map_tv);
        mMapTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * density);
        mMAPTipTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * density);
        mAverage1TV.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * density);
        mAverage2TV.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * density);

        // The no-data text is larger, 20 × density px, which is 40 px at density 2.0.
        mNoDataTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * density);


        /* init line chart */
        initLineChart();
    }

    /**
     * Hooks up both listeners and builds the dashed paint used for reference lines and the
     * threshold line; it runs from init, before any add or addThresholdLine call can use the
     * paint.
     */
    private void initLineChart() {
        mLineChart.setOnEntryClickListener(lineEntryListener);
        mLineChart.setOnClickListener(lineClickListener);
        mLineGridPaint = new Paint();
        mLineGridPaint.setColor(getResources().getColor(R.color.white));
        // Dash pattern of 5 px drawn and 5 px gap, starting at phase 0.
        mLineGridPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        mLineGridPaint.setStyle(Paint.Style.STROKE);
        mLineGridPaint.setAntiAlias(true);
        mLineGridPaint.setStrokeWidth(Tools.fromDpToPx(.45f));
    }

    private void showLineTooltip(final int setIndex, final int entryIndex, final Rect rect) {
    }

    /**
     * Shrinks and fades the tooltip over EXIT_DURATION, then removes it from the chart and clears
     * the field; an entryIndex other than -1 means another entry was tapped, so its tooltip is
     * shown after the removal.
     */
    private void dismissLineTooltip(final int setIndex, final int entryIndex, final Rect rect) {
        mLineTooltip.animate().setDuration(EXIT_DURATION).scaleX(0).scaleY(0).alpha(0).setInterpolator(exitInterpolator)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mLineChart.removeView(mLineTooltip);
                        mLineTooltip = null;

                        //If tooltip for entry changes we need to show it
                        if (entryIndex != -1) {
                            showLineTooltip(setIndex, entryIndex, rect);
                        }
                    }
                });
    }

    /**
     * Makes the no-data text visible again, because showChart only ever hides it, then empties the
     * recorded arrays and the chart's sets and tooltips.
     */
    public void resetChart() {
        mNoDataTV.setVisibility(VISIBLE);
        mChartDataList.clear();
        mLineChart.reset();
        mLineChart.dismissAllTooltips();
    }


    /**
     * Uses >= and <= so equal values also overwrite; an empty array leaves both extremes
     * unchanged.
     */
    private void calculateMaxMinPoint(float[] datas) {
        for (float p : datas) {
            if (minPoint >= p) {
                minPoint = p;
            }

            if (maxPoint <= p) {
                maxPoint = p;
            }
        }
    }

    /**
     * Adds one line set. A begin or end of -1 asks calBegin or calEnd to trim leading and trailing
     * -166 entries. A dotColor of -1 gives white dots, while the raw value still goes to
     * setDefaultDotColor. The dashed reference-line paint is set again on every add, and the array
     * is recorded for showChart.
     */
    public void addLineChartData(String[] labels, float[] datas,  int begin,
                            int end, boolean[] mDataBool, boolean[] mBaseBool, boolean dash, int dotColor  ) {
        calculateMaxMinPoint(datas);
        LineSet dataSet = new LineSet();
        dataSet.addPoints(labels, datas, mDataBool, mBaseBool);
        int beginAt = begin == -1 ? calBegin(datas):begin;
        int endAt = end == -1? calEnd(datas):end;
        dataSet.setDots(true).setDotsColor(dotColor==-1?getResources().getColor(R.color.white):dotColor)
                .setDotsRadius( Tools.fromDpToPx(2.5f))
                .setDotsStrokeThickness(Tools.fromDpToPx(0.5f))
                .setDotsStrokeColor(getResources().getColor(R.color.white));
        dataSet.setLineColor(getResources().getColor(R.color.white))
                .setDashed(dash)
                .setDefaultDotColor(dotColor)
                .setLineThickness(Tools.fromDpToPx(.5f))
                .beginAt(beginAt).endAt(endAt);
        dataSet.setEntryOneColor(Color.rgb(133, 210, 255));
        mLineChart.addData(dataSet);
        mLineChart.setReferenceLinePaint(mLineGridPaint);
        mChartDataList.add(datas);
    }

    /**
     * Works like the full addLineChartData, but setHasLine(false) draws only dots, with no line
     * color, thickness or dashing.
     */
    public void addDotChartData(String[] labels, float[] datas,  int begin,
                                 int end, boolean[] mDataBool, boolean[] mBaseBool, int dotColor  ) {
        calculateMaxMinPoint(datas);
        LineSet dataSet = new LineSet();
        dataSet.addPoints(labels, datas, mDataBool, mBaseBool);
        int beginAt = begin == -1 ? calBegin(datas):begin;
        int endAt = end == -1? calEnd(datas):end;
        dataSet.setDots(true).setDotsColor(dotColor==-1?getResources().getColor(R.color.white):dotColor)
                .setDotsRadius( Tools.fromDpToPx(2.5f))
                .setDotsStrokeThickness(Tools.fromDpToPx(0.5f))
                .setDotsStrokeColor(getResources().getColor(R.color.white))
                .setDefaultDotColor(dotColor)
                .setHasLine(false).beginAt(beginAt).endAt(endAt);
        dataSet.setEntryOneColor(Color.rgb(133, 210, 255));
        mLineChart.addData(dataSet);
        mLineChart.setReferenceLinePaint(mLineGridPaint);
        mChartDataList.add(datas);
    }

    public void setDrawHandleInteger(boolean integer) {
        mLineChart.setDrawHandleInteger(integer);
    }

    /**
     * Returns the index of the first entry not equal to -166, or 0 when there is none; for {-166,
     * 3, -166, 5, -166} it returns 1.
     */
    private int calBegin(float[] datas) {
        for (int index=0;index<datas.length;index++) {
            if (datas[index] != -166) return index;
        }
        return 0;
    }

    /**
     * Returns one past the last entry not equal to -166, so it can serve as an exclusive end;
     * {-166, 3, -166, 5, -166} gives 4, and an array that is empty or all -166 gives 0.
     */
    private int calEnd(float[] datas) {
        int index = 0;
        for (int i=0;i<datas.length;i++) {
            if (datas[i] != -166) index = i + 1;
        }
        return index;
    }




    /**
     * Convenience overloads that all trim by data (-1, -1); this one passes no base flags and the
     * default dot color -1.
     */
    public void addLineChartData(String[] labels, float[] datas, boolean[] mDataBool, boolean dash ) {
        addLineChartData(labels, datas,-1,-1,mDataBool,null,dash, -1);
    }

    public void addLineChartData(String[] labels, float[] datas, boolean[] mDataBool,boolean[] mBaseBool, boolean dash ) {
        addLineChartData(labels, datas,-1,-1,mDataBool,mBaseBool,dash, -1);
    }

    public void addLineChartData(String[] labels, float[] datas, boolean[] mDataBool,boolean[] mBaseBool, boolean dash, int dotColor ) {
        addLineChartData(labels, datas,-1,-1,mDataBool,mBaseBool,dash, dotColor);
    }

    public LineChartView getChartView() {
        return mLineChart;
    }

    /**
     * The threshold line is drawn at the given value with the same dashed grid paint.
     */
    public void addThresholdLine(float rate) {
        mLineChart.setThresholdLine(rate, mLineGridPaint);
    }

    /**
     * True when every value is -166; an empty array also counts as empty, since a count of 0
     * equals its length.
     */
    private boolean checkIsEmpty(float[] datas) {
        int count = 0;
        for (float value : datas) {
            if (value == -166f) count++;
        }
        return count==datas.length;
    }

    /**
     * hasVisibleLayout stays true only when no set has a real value, which includes the case where
     * no set was added; the first real set hides the no-data text and enables the drag handle.
     */
    public void showChart() {
        boolean hasVisibleLayout = true;
        for (float[] data : mChartDataList) {
            if (!checkIsEmpty(data)) {
                hasVisibleLayout = false;
                mNoDataTV.setVisibility(GONE);
                break;
            }
        }
        mLineChart.setNoDataTip(hasVisibleLayout);
        mLineChart.setDrawHandle(!hasVisibleLayout);
        mLineChart.show();
    }

    /**
     * Stores the bounds and sets up the axes: an X axis with labels outside, no Y axis, 4 dp
     * border spacing, and a range from min to max in steps of step.
     */
    public void setLineMaxMin(int max, int min, int step) {
        LINE_MAX = max;
        LINE_MIN = min;
        mLineChart.setBorderSpacing(Tools.fromDpToPx(4))
                .setXAxis(true)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYAxis(false)
                .setAxisBorderValues(LINE_MIN, max, step);
    }

    public void setLeftImage(int imgResId) {
        mLeftImage.setImageResource(imgResId);
    }

    public void setRightImage(int imgId) {
        mRightImage.setImageResource(imgId);
    }

    public void setFirstAverage(String average) {
        mAverage1TV.setText(average);
        mAverage1TV.setVisibility(VISIBLE);
    }

    public void setSecondAverage(String average) {
        mAverage2TV.setText(average);
        mAverage2TV.setVisibility(VISIBLE);
    }

    /**
     * The arguments are string resource ids, passed to TextView.setText(int).
     */
    public void setTypeText(int type1, int type2) {
        mFirstTypeTV.setVisibility(VISIBLE);
        mSecondTypeTV.setVisibility(VISIBLE);
        mFirstTypeTV.setText(type1);
        mSecondTypeTV.setText(type2);
    }

    /**
     * INVISIBLE keeps the space the labels take, so the rest of the row does not shift.
     */
    public void hideTypeImage() {
        mFirstTypeTV.setVisibility(INVISIBLE);
        mSecondTypeTV.setVisibility(INVISIBLE);
    }

    public void setTopTitle(String title) {
        mTopTitleTV.setText(title);
    }

    public void setUnit(String unit) {
        // Wraps the unit in parentheses with inner spaces, so "x" becomes "( x )".
        mUnitTV.setText("( " + unit + " )");
    }

    public void setRightImageClickListener(OnClickListener listener) {
        mRightImage.setOnClickListener(listener);
    }

    /**
     * Shows exactly one of the MAP row and the averages row.
     */
    public void setIsMAP(boolean isMAP) {
        if (isMAP) {
            mAvgLayout.setVisibility(GONE);
            mMAPLayout.setVisibility(VISIBLE);
        } else {
            mAvgLayout.setVisibility(VISIBLE);
            mMAPLayout.setVisibility(GONE);
        }
    }

    /**
     * Builds one line: the map_high label, a colon, highStr, three spaces, then the map_low label,
     * a colon and lowStr.
     */
    public void setMAPTip(String highStr, String lowStr) {
        mMAPTipTV.setText(getContext().getString(R.string.map_high) + ": " + highStr + "   " +
                getContext().getString(R.string.map_low) + ": " + lowStr);
    }

    public void hideRightImage() {
        mRightImage.setVisibility(INVISIBLE);
    }

    public void setVerticalHandleCallback(ChartView.OnVerticalHandleCallback callback) {
        mLineChart.setVerticalHandleCallback(callback);
    }

    /**
     * Receives entry taps from lineEntryListener and dismisses from lineClickListener.
     */
    public interface EntryClickCallback {
        void onEntryClick(int setIndex, int entryIndex, Rect rect);
        void onEntryDismiss();
    }
}
