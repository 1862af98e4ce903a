/*
 * Draws a grouped bar chart. Each item gets up to three side-by-side bars (normal, low, high)
 * standing on a baseline above a row of labels. A smoothed cubic curve runs through the top 30% of
 * the area above the labels, and a drawable fills the region below it. setBarDataList and
 * onSizeChanged both run calculateBarData, calculateBezierData and calculateBarArea in that order,
 * because the curve pass reads the no-data flags the bar pass writes. onDraw only reads the cached
 * geometry, scaling bar heights and curve y values by a 0-to-1 animated value, and taps are
 * matched against the cached column rectangles.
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
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewConfigurationCompat;

import com.eltetra.archerfish.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BarChartView extends View {

    /**
     * Receives the BarData whose column rectangle contained both the down and up points of a tap.
     */
    public interface OnBarItemClickListener {
        void onBarItemClick(BarData selectBarData);
    }

    /**
     * The divider is drawn as a 2-pixel strip at the top of the label row. The fill drawable
     * covers the whole view and is clipped to the area under the curve.
     */
    private Drawable mBarDividerDrawable;
    private Drawable mFillBgDrawable;

    private Paint mPaint;
    private Paint mBezierPaint;
    private Paint mTextPaint;
    private Paint mNoDataPaint;

    /**
     * Rebuilt by calculateBarData with one label per item, in list order, and read by
     * drawMonthLabels.
     */
    private List<String> mMonthLabels = new ArrayList<>();

    //柱状图数据
    private List<BarData> mBarDataList = new ArrayList<>();
    //贝塞尔曲线上点的数据
    private List<PointF> mBezierPointList = new ArrayList<>();
    //柱子的点击区域
    private List<RectF> mBarAreaList = new ArrayList<>();

    private static final float BAR_WEIGHT = 0.7f;
    /**
     * Share of the height above the labels given to the curve band. The bar code uses the matching
     * 0.7 and 0.3 as literals.
     */
    private static final float BEZIER_WEIGHT = 1 - BAR_WEIGHT;

    private ValueAnimator mValueAnimator;
    /**
     * Runs from 0 to 1 and multiplies bar heights and curve y values, so bars grow up from the
     * baseline and the curve drops from the top edge; at 0.5 a 196 px bar draws 98 px tall.
     */
    private float mAnimatedValue;

    private int mTouchSlop;
    /**
     * Down coordinates are held until ACTION_UP so a tap can be checked against slop and against
     * one column.
     */
    private float mActionDownX = -1, mActionDownY = -1;

    //月份标签字体大小
    private int mMonthFontSize = 14;

    //起始位置
    private float mInnerPadding;
    //贝塞尔曲线强度
    private float intensity = 0.2f;
    //每个条目的长度
    private float mItemWidth;
    //连个字体的高度
    private float mFontOutHeight, mFontInnerHeight;

    //控件宽高
    private int mHeight, mWidth;

    /**
     * When true, cell boundaries under the labels and the raw curve points are also drawn.
     */
    private boolean isDebugMode = false;
    //是否有数据
    private boolean isNoData = true;

    private OnBarItemClickListener mOnItemClickListener;

    public BarChartView(Context context) {
        super(context);
        initView();
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Renders through a software layer, which is the layer the non-rectangular clipPath in
        // drawBezier runs on.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mBarDividerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.bar_divider_line);
        mFillBgDrawable = ContextCompat.getDrawable(getContext(), R.drawable.fade_red);

        mPaint = new Paint();
        mTextPaint = new Paint();
        mBezierPaint = new Paint();
        mNoDataPaint = new Paint();

        mBezierPaint.setColor(Color.parseColor("#94e6ff"));
        mBezierPaint.setStrokeWidth(2);
        mBezierPaint.setStyle(Paint.Style.STROKE);

        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mBezierPaint.setAntiAlias(true);
        mPaint.setDither(true);

        mCubicPath = new Path();
        mCubicFillPath = new Path();

        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        mTextPaint.setColor(Color.parseColor("#9D9D9D"));
        mTextPaint.setStrokeWidth(2);

        mNoDataPaint.setAntiAlias(true);
        mNoDataPaint.setDither(true);
        mNoDataPaint.setColor(Color.WHITE);
        mNoDataPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        mNoDataPaint.setTextAlign(Paint.Align.CENTER);
        mNoDataPaint.setStrokeWidth(2);

        // The animator is built once; its update listener stores the fraction and redraws.
        if (mValueAnimator == null) {
            mValueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1000);
            mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mAnimatedValue = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }

        // end() jumps a running animation to its final value so that start() replays from 0.
        if (mValueAnimator.isRunning() || mValueAnimator.isStarted()) {
            mValueAnimator.end();
        }

        // Starts at construction, so data set later is drawn at whatever fraction has been
        // reached; after one second that is full height.
        mValueAnimator.start();
        // Applies the 14 sp label size and caches the label row height and the baseline offset
        // used for centering.
        calculateMonthLabelSize(false);

        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every event. A tap counts only if the pointer moved no more than the
                // slop on either axis and both the down and up points fall in the same column
                // rectangle.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mActionDownX = event.getX();
                        mActionDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float touchUpX = event.getX(), touchUpY = event.getY();
                        // With a slop of 16 px, a down at (100, 200) and up at (110, 220) moves 20
                        // px vertically, so it is ignored.
                        if (Math.abs(touchUpY - mActionDownY) > mTouchSlop
                                || Math.abs(touchUpX - mActionDownX) > mTouchSlop) {
                            return true;
                        }
                        if (mBarAreaList.isEmpty()) {
                            return true;
                        }
                        for (int i = 0; i < mBarAreaList.size(); i++) {
                            RectF rectF = mBarAreaList.get(i);
                            // Rectangle i matches mBarDataList index i because calculateBarArea
                            // builds one rectangle per item in list order.
                            if (rectF.contains(mActionDownX, mActionDownY) && rectF.contains(touchUpX, touchUpY)) {
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener.onBarItemClick(mBarDataList.get(i));
                                }
                                break;
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }

    public void releaseItems() {
    }

    /**
     * Seven items with random 0 to 4 values per kind and labels "0" to "6".
     */
    private void initTestData() {
        for (int i = 0; i < 7; i++) {
            BarData data = new BarData();
            data.setNormalColor(Color.parseColor("#42D3FF"));
            data.setHighColor(Color.parseColor("#ff7800"));
            data.setLowColor(Color.parseColor("#f6cb57"));
            data.setNormalValue(new Random().nextInt(5));
            data.setLowValue(new Random().nextInt(5));
            data.setHighValue(new Random().nextInt(5));
            data.setMonthLabel(i + "");
            mBarDataList.add(data);
        }
    }

    /**
     * Copies the references into the view's own list, but the BarData objects themselves are
     * shared and calculateBarData writes heights, start positions and no-data flags into them.
     * Before the first onSizeChanged the widths and heights are 0, so the geometry is recomputed
     * once the size is known.
     */
    public void setBarDataList(List<BarData> barDataList) {
        mBarDataList.clear();
        mBarDataList.addAll(barDataList);
        calculateBarData();
        calculateBezierData();
        calculateBarArea();
        invalidate();
    }

    public void setOnBarItemClickListener(OnBarItemClickListener onBarItemClickListener) {
        mOnItemClickListener = onBarItemClickListener;
    }

    /**
     * Width is split into a 10% padding on each side and seven equal columns whatever the item
     * count; for w = 1080 that is 108 px padding and about 123.43 px per column.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;

        //左右间距=总宽度 * 20% / 2
        mInnerPadding = (w * 0.2f) / 2;
        //每个条目的宽度=屏宽 * 80% / 7
        mItemWidth = w * 0.8f / 7;

        // Only the bounds' size matters here; drawHorizonLine translates the canvas to the label
        // row.
        mBarDividerDrawable.setBounds(0, 0, w, 2);
        mFillBgDrawable.setBounds(0, 0, mWidth, mHeight);

        calculateBarData();
        calculateBezierData();
        calculateBarArea();
    }

    private int measureDimension(int measureSpec) {
        return MeasureSpec.getSize(measureSpec);
    }

    /**
     * Each tappable rectangle covers the item's whole column from 30% down to the label row. With
     * h = 600 and a 40 px label row it spans y 168 to 560.
     */
    private void calculateBarArea() {
        mBarAreaList.clear();
        if (mBarDataList.isEmpty()) {
            return;
        }
        for (int i = 0; i < mBarDataList.size(); i++) {
            float startX = mInnerPadding + i * mItemWidth;
            RectF rectF = new RectF(startX, (mHeight - mFontOutHeight) * 0.3f, startX + mItemWidth,
                    mHeight - mFontOutHeight);
            mBarAreaList.add(rectF);
        }
    }

    /**
     * Each shrink call lowers the size by 1 sp and keeps it. The cached bar, curve and tap
     * geometry still use the old row height until the next setBarDataList or onSizeChanged.
     */
    private void calculateMonthLabelSize(boolean shrink) {
        if (shrink) {
            mMonthFontSize = mMonthFontSize - 1;
        }
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mMonthFontSize, getResources()
                .getDisplayMetrics()));
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        mFontOutHeight = fontMetrics.bottom - fontMetrics.top;
        // Half of ascent minus descent, so a baseline at mid-row plus this value centers the
        // glyphs; ascent -30 and descent 8 give 11.
        mFontInnerHeight = (-fontMetrics.ascent - fontMetrics.descent) / 2;
    }

    /**
     * 柱状图
     * 每个条目占宽度的15%,3个柱子占每个条目总宽度的85%
     * 需要根据几个柱子计算绘制的开始位置起点
     */
    private void calculateBarData() {
        // Stays true when the list is empty or every item sums to zero, which makes drawNoData
        // show its text.
        isNoData = true;
        mMonthLabels.clear();
        if (mBarDataList.isEmpty()) {
            return;
        }
        //高度=总高度-月份标签高度后的70%
        float barHeight = (mHeight - mFontOutHeight) * 0.7f;
        //每个小柱子的宽度
        float barWidth = mItemWidth * 0.85f / 3;
        for (int i = 0; i < mBarDataList.size(); i++) {
            BarData barData = mBarDataList.get(i);
            mMonthLabels.add(barData.getMonthLabel());
            // Heights are each value's share of the item's own total, so an item's bars always sum
            // to barHeight. With barHeight 392 and normal 2, low 1, high 1, the bars are 196, 98
            // and 98.
            int total = barData.getHighValue() + barData.getLowValue() + barData.getNormalValue();
            if (total == 0) {
                barData.setNoData(true);
            } else {
                isNoData = false;
                barData.setNoData(false);
                //线的宽度
                int size = 0;
                // Counts only positive values, since only those get a bar slot.
                if (barData.getHighValue() > 0) {
                    size++;
                }
                if (barData.getNormalValue() > 0) {
                    size++;
                }
                if (barData.getLowValue() > 0) {
                    size++;
                }
                //绘制的开始位置，默认居中
                //初始值需要根据线的多少计算
                float offset = -1;
                // Centers the group of bars in the column. With column 123.43 and bar width about
                // 34.97, two bars start at 26.74 and 61.71.
                switch (size) {
                    case 1:
                        offset = mItemWidth / 2 - barWidth / 2;
                        break;
                    case 2:
                        offset = mItemWidth / 2 - barWidth;
                        break;
                    case 3:
                        offset = mItemWidth / 2 - barWidth * 3 / 2;
                        break;
                }
                // When no value is positive the item is skipped, leaving its stored heights and
                // start positions unchanged.
                if (offset == -1) {
                    continue;
                }
                // Slots fill left to right as normal, low, high. Start positions are relative to
                // the column's left edge, and heights are final values that drawBar scales by the
                // animation.
                if (barData.getNormalValue() > 0) {
                    //初始高度，未进行动画的柱子高度，只是累的最大高度
                    barData.setNormalHeight(barData.getNormalValue() * barHeight / total);
                    //开始位置
                    barData.setNormalStartX(offset);
                    offset += barWidth;
                }
                if (barData.getLowValue() > 0) {
                    barData.setLowHeight(barData.getLowValue() * barHeight / total);
                    barData.setLowStartX(offset);
                    offset += barWidth;
                }
                if (barData.getHighValue() > 0) {
                    barData.setHighHeight(barData.getHighValue() * barHeight / total);
                    barData.setHighStartX(offset);
                }
            }
        }
    }

    /**
     * 贝塞尔曲线
     * 每一个条目中间位置的坐标，如果该条目没有数值 Y轴为 高度的15%
     * 1.高度为 总高度-标签高度,
     * 2. 占全部高度的30%
     * 3.需要预留百分之10的距离
     * 4.需要中线的位置，最大的位置，最小的位置
     * 5.如果中线和最大，最小为同一位置，那么绘制为一条直线
     * 6.根据比例预留的百分之10，计算大小范围
     * 7.根据比例方向计算点的坐标，值大于0向上，小于0向下
     */
    private void calculateBezierData() {
        if (mBarDataList.isEmpty()) {
            mBezierPointList.clear();
            return;
        }
        // rateHeight is 40% of the band, so factors in [-1, 0.7] stay inside the band's middle
        // 80%. With a 168 px band, centerY is 84 and rateHeight 67.2.
        float itemHeight = (mHeight - mFontOutHeight) * BEZIER_WEIGHT;
        //范围比
        float rateHeight = 0.8f * itemHeight / 2;
        //中线
        float centerY = itemHeight / 2;
        // These bounds only feed the drawLine test; items with no data are left out.
        float minY = Float.MAX_VALUE, maxY = Float.MIN_VALUE;
        for (int i = 0; i < mBarDataList.size(); i++) {
            BarData barData = mBarDataList.get(i);
            if (!barData.isNoData()) {
                float y = getBezierPointByBarData(mBarDataList.get(i));
                maxY = Math.max(maxY, y);
                minY = Math.min(minY, y);
            }
        }
        mBezierPointList.clear();

        //所有点都在中线上时贝塞尔曲线绘制为一条直线
        boolean drawLine = (minY == maxY) && (minY < 0 ? 0 : minY) == 0;
        // Fixed end points at x = 0 and x = mWidth on the center line make the curve span the full
        // width; each item adds one point at its column center.
        mBezierPointList.add(0, new PointF(0, centerY));
        for (int i = 0; i < mBarDataList.size(); i++) {
            BarData barData = mBarDataList.get(i);
            float offsetX = mInnerPadding + i * mItemWidth + mItemWidth / 2;
            if (drawLine) {
                mBezierPointList.add(new PointF(offsetX, centerY));
                continue;
            }
            if (barData.isNoData()) {
                mBezierPointList.add(new PointF(offsetX, centerY));
            } else {
                // A positive factor lifts the point; factor 0.7 gives y = 84 - 47.04 = 36.96,
                // factor -1 gives 151.2.
                float rate = getBezierPointByBarData(barData);
                float y;
                if (rate >= 0) {
                    y = centerY - Math.abs(rate * rateHeight);  //在中线的上方
                } else {
                    y = centerY + Math.abs(rate * rateHeight);  //在中线下方
                }
                mBezierPointList.add(new PointF(offsetX, y));
            }
        }
        //贝塞尔曲线宽度为全屏，因此，最后一个条目后全部绘制成一条直线
        mBezierPointList.add(new PointF(mWidth, centerY));
    }

    /**
     * 获取单个条目的 贝塞尔Y轴占比
     */
    private float getBezierPointByBarData(BarData barData) {
        // Weighted average with normal at +0.7, low at -0.3 and high at -1, so results lie in [-1,
        // 0.7]. Normal 2, low 1, high 1 gives (1.4 - 0.3 - 1) / 4 = 0.025.
        int total = barData.getNormalValue() + barData.getLowValue() + barData.getHighValue();
        if (total == 0) {
            return 0;
        }
        float factor =
                barData.getNormalValue() * 0.7f / total +
                        barData.getLowValue() * -0.3f / total +
                        barData.getHighValue() * -1f / total;
        return factor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec sizes whatever their mode, so wrap_content fills the available space.
        int measuredWidth = measureDimension(widthMeasureSpec);
        int measuredHeight = measureDimension(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private void drawMonthLabels(Canvas canvas) {
        canvas.save();
        canvas.translate(mInnerPadding, mHeight - mFontOutHeight);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(Color.RED);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        //月份标签在底部
        for (int i = 0; i < mMonthLabels.size(); i++) {
            // A label wider than its column shrinks the font by 1 sp, requests a redraw and stops
            // drawing labels this frame. This repeats each frame until every label fits.
            if (mTextPaint.measureText(mMonthLabels.get(i)) > mItemWidth) {
                calculateMonthLabelSize(true);
                invalidate();
                break;
            }
            if (isDebugMode) {
                canvas.drawLine(i * mItemWidth, 0, i * mItemWidth, mFontOutHeight, mPaint);
            }
            // x is the column center under CENTER alignment; y is the baseline that centers the
            // text in the row.
            canvas.drawText(mMonthLabels.get(i), i * mItemWidth + mItemWidth / 2,
                    mFontOutHeight / 2 + mFontInnerHeight, mTextPaint);
        }
        canvas.restore();
    }

    private void drawHorizonLine(Canvas canvas) {
        canvas.save();
        // Places the divider along the top edge of the label row.
        canvas.translate(0, mHeight - mFontOutHeight);
        mBarDividerDrawable.draw(canvas);
        canvas.restore();
    }

    private void drawBar(Canvas canvas) {
        if (mBarDataList.isEmpty()) {
            return;
        }
        canvas.save();
        //默认柱子的宽度为条目宽度的80%
        //因此需要计算起始位置
        canvas.translate(mWidth * 0.2f / 2, mHeight - mFontOutHeight);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        //每个条目中线宽度占据15%，剩余85%，因此每个小柱子的宽度就是
        float barWidth = mItemWidth * 0.85f / 3;
        for (int i = 0; i < mBarDataList.size(); i++) {
            BarData barData = mBarDataList.get(i);

            if (barData.getNormalValue() > 0) {
                mPaint.setColor(barData.getNormalColor());
                canvas.drawRect(i * mItemWidth + barData.getNormalStartX(), 0,
                        i * mItemWidth + barData.getNormalStartX() + barWidth, -barData.getNormalHeight() * mAnimatedValue, mPaint);
            }

            if (barData.getLowValue() > 0) {
                mPaint.setColor(barData.getLowColor());
                canvas.drawRect(i * mItemWidth + barData.getLowStartX(), 0,
                        i * mItemWidth + barData.getLowStartX() + barWidth, -barData.getLowHeight() * mAnimatedValue, mPaint);
            }

            if (barData.getHighValue() > 0) {
                mPaint.setColor(barData.getHighColor());
                canvas.drawRect(i * mItemWidth + barData.getHighStartX(), 0,
                        i * mItemWidth + barData.getHighStartX() + barWidth, -barData.getHighHeight() * mAnimatedValue, mPaint);
            }
        }
        canvas.restore();
    }

    private Path mCubicPath;
    private Path mCubicFillPath;

    private void drawBezier(Canvas canvas) {
        if (mBezierPointList.isEmpty()) {
            return;
        }
        // Both indices clamp to 0, so the first segment treats the first point as its own two
        // predecessors.
        PointF prePrePoint = mBezierPointList.get(Math.max(-2, 0));
        PointF prePoint = mBezierPointList.get(Math.max(-1, 0));
        mCubicPath.moveTo(prePoint.x, prePoint.y);
        int nextIndex = -1;
        PointF currentPoint = prePoint;
        PointF futurePoint;
        for (int i = 1; i < mBezierPointList.size(); i++) {
            // From the second pass on, currentPoint already holds the previous futurePoint, so it
            // is not fetched again.
            if (nextIndex != i) {
                currentPoint = mBezierPointList.get(i);
            }
            //最后一个点时下一个点为自身
            nextIndex = i + 1 < mBezierPointList.size() ? i + 1 : i;
            futurePoint = mBezierPointList.get(nextIndex);
            // 找出起始控制点的偏移
            float preDx = (currentPoint.x - prePrePoint.x) * intensity;
            float preDy = (currentPoint.y - prePrePoint.y) * intensity;
            // 找出结束控制点的偏移
            float curDx = (futurePoint.x - prePoint.x) * intensity;
            float curDy = (futurePoint.y - prePoint.y) * intensity;
            //动画
            mCubicPath.cubicTo(prePoint.x + preDx, (prePoint.y + preDy) * mAnimatedValue,
                    currentPoint.x - curDx, (currentPoint.y - curDy) * mAnimatedValue,
                    currentPoint.x, currentPoint.y * mAnimatedValue);

            prePrePoint = prePoint;
            prePoint = currentPoint;
            currentPoint = futurePoint;
        }
        canvas.drawPath(mCubicPath, mBezierPaint);
        // The fill path copies the curve and closes along the view's bottom edge, so the clip
        // leaves the fill drawable visible only under the curve.
        mCubicFillPath.addPath(mCubicPath);
        if (isDebugMode) {
            mPaint.setColor(Color.BLUE);
            mPaint.setStrokeWidth(20);
            for (int i = 0; i < mBezierPointList.size(); i++) {
                canvas.drawPoint(mBezierPointList.get(i).x, mBezierPointList.get(i).y, mPaint);
            }
        }
        mCubicFillPath.lineTo(mWidth, mHeight);
        mCubicFillPath.lineTo(0, mHeight);
        mCubicFillPath.close();
        canvas.save();
        canvas.clipPath(mCubicFillPath);
        mFillBgDrawable.draw(canvas);
        canvas.restore();
        // The paths are fields reused every frame; rewinding empties them so segments do not pile
        // up across frames.
        mCubicPath.rewind();
        mCubicFillPath.rewind();
    }

    private void drawNoData(Canvas canvas) {
        if (isNoData) {
            canvas.save();
            // Centered text with its baseline at two thirds of the height.
            canvas.translate(mWidth / 2, mHeight * 2 / 3);
            canvas.drawText(getResources().getString(R.string.no_data), 0, 0, mNoDataPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制曲线
        drawBezier(canvas);
        //绘制月份标签上方的横线
        drawHorizonLine(canvas);
        //绘制月份标签
        drawMonthLabels(canvas);
        //绘制柱状图
        drawBar(canvas);
        //无数据
        drawNoData(canvas);
    }
}
