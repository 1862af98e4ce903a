/*
 * Draws a horizontal scrolling ruler under a fixed coloured bar carrying four threshold markers,
 * and lets the user pick one marker and drag the ruler to set that threshold. onDraw paints three
 * stacked bands whose heights onMeasure works out: the bar with its labels and notched line, a
 * dashed pointer from the selected marker, and the ticks coloured by the thresholds. Drags, flings
 * and the animated switch after a label tap all feed pixel deltas through mLastX and mMove into
 * changeMoveAndValue, and countMoveEnd snaps the result to a whole tick. mOffset is the shared
 * state: it fixes which tick sits under the centre, the centre value mValue, and through
 * recalculateIndicator the selected threshold, whose marker sits a fixed 5 or 10 ticks from the
 * centre. Until initViewParam sets the range, mTotalLine is zero and no ticks are drawn.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.core.view.ViewConfigurationCompat;

/**
 * 尺子
 */
public class RulerView extends AbstractRulerView {
    private int mHeight;
    /**
     * Current view width in pixels; half of it is the x of the centre tick and of the marker
     * origin in all three draw passes.
     */
    private int mWidth;
    /**
     * Shift of tick 0 from the view centre in pixels, kept between mMaxOffset and 0, so tick
     * round(-mOffset / mItemSpacing) sits under the centre. Example: at 10 px spacing, -240
     * centres tick 24.
     */
    private float mOffset;//偏移量
    /**
     * The offset that centres the last tick; the most negative value mOffset may take.
     */
    private float mMaxOffset;// 最大偏移量
    /**
     * mLastX is the x, of the finger or of the Scroller, that the next delta is measured from, and
     * mMove is that delta; a positive mMove pushes the ticks left and raises the centre value.
     */
    private int mLastX, mMove;//按下的位置
    /**
     * Down point of a gesture, compared with the release point to tell a tap on a label from a
     * drag.
     */
    private float mLastDownX, mLastDownY;

    /**
     * One tick per whole unit from minimum to maximum, both ends included.
     */
    private int mTotalLine;//总共多少条线
    /**
     * Release speed, in pixels per second, that a drag must exceed before a fling starts.
     */
    private int mMinVelocity;// 最小滑动速率
    private Scroller mScroller;//滑动控制工具
    private VelocityTracker mVelocityTracker;//速度跟踪器
    private OnValueChangeListener mListener;//滑动监听
    /**
     * A label press counts as a tap only if the release stays within this distance of the down
     * point on both axes.
     */
    private int mTouchSlop;

    /**
     * 顶部的预留的View空间
     */
    private float mTopBottomPadding = 5;
    /**
     * 大字体大小
     */
    private float mBigFontSize = 18;
    /**
     * 小字体大小
     */
    private float mSmallFontSize = 12;
    /**
     * 文字与线的距离
     */
    private float mTextMargin = 5;
    /**
     * 线的宽度
     */
    private float mLineWidth = 1;
    /**
     * 大线的宽度
     */
    private float mBigLineWidth = 3;
    /**
     * 刻度间隔的大小
     */
    private float mItemSpacing = 10;
    /**
     * 刻度差值 每一小格 line_space
     */
    private float mPerSpanValue = 1;
    /**
     * 最大线的高度
     */
    private float mMaxLineHeight = 32;
    /**
     * 中等线的高度
     */
    private float mMiddleLineHeight = 24;
    /**
     * 最小线的高度
     */
    private float mMinLineHeight = 14;
    /**
     * 三角形 宽度
     */
    private float mTriangleWidth = 7;
    /**
     * 三角形高度
     */
    private float mTriangleHeight = 8;

    /**
     * 下限值偏移量
     */
    private float mLimitMinOffset = 0;

    /**
     * 达标下限值位置
     */
    private float mNormalMinOffset = 0;
    /**
     * 达标上限值位置
     */
    private float mNormalMaxOffset = 0;
    /**
     * 上限值偏移量
     */
    private float mLimitMaxOffset = 0;
    /**
     * 当前位置
     */
    private int mCurrentPosition = 2;

    /**
     * 是否正在切换指标
     */
    private boolean isSwitchingIndicator = false;

    /**
     * 正常颜色
     */
    private int mNormalColor = Color.parseColor("#42D3FF");
    /**
     * 低危颜色
     */
    private int mLowRiskColor = Color.parseColor("#FBC02D");
    /**
     * 高危颜色
     */
    private int mHighRiskColor = Color.parseColor("#FF7800");
    /**
     * Neutral colour for the ruler baseline, the dashed pointer and the notched line under the
     * bar.
     */
    private int mGrayColor = Color.parseColor("#D9D9D9");

    /**
     * 分割部分1的高度
     */
    private float mPart1Height;

    /**
     * 分割部分2的高度
     * 包括小字号的高度和间隔
     */
    private float mPart2Height;

    /**
     * 分割部分3的高度
     */
    private float mPart3Height;

    /**
     * 下限可点击的区域
     */
    private RectF mLimitMinClickRegion = new RectF();
    /**
     * Tap targets of the other three labels; like the lower-limit one they are rebuilt on every
     * drawPart1, so they follow the current width.
     */
    private RectF mNormalMinClickRegion = new RectF();
    private RectF mNormalMaxClickRegion = new RectF();
    private RectF mLimitMaxClickRegion = new RectF();

    /**
     * 不可触摸部分的区域
     */
    private RectF mUntouchableRegion = new RectF();

    /**
     * True from a press on a label until its release; while set, moves do not scroll the ruler.
     */
    private boolean isTriggerClicking = false;
    /**
     * Position, 1 to 4, of the pressed label, applied through changePosition only if the press
     * ends as a tap.
     */
    private int mTriggerClickingPosition = 1;

    /**
     * Shared by the tick labels and the bar labels; each pass sets the size and colour it needs,
     * since the previous pass leaves its own.
     */
    private Paint mTextPaint;
    private Paint mLinePaint;
    /**
     * Font heights at the small and big sizes, measured once in init and used by onMeasure and the
     * label baselines.
     */
    private float mSmallTextHeight;
    private float mBigTextHeight;
    /**
     * Shared by all three draw passes; each pass resets the colour, width, style, shader or dash
     * it relies on, because the pass before leaves them changed.
     */
    private Paint mReferenceLinePaint;
    /**
     * Fills and outlines the rounded knobs on the bar at each marker.
     */
    private Paint mIndicatorPaint;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so each construction path reaches init after the superclass
     * constructor has run.
     */
    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sets up the scrolling helpers, converts the dp and sp defaults to pixels and builds the
     * paints; the size fields are overwritten in place, so a second call would scale them again.
     */
    @Override
    protected void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mScroller = new Scroller(getContext());
        // Fling and tap thresholds come from the platform configuration, so they scale with screen
        // density.
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mMinVelocity = configuration.getScaledMinimumFlingVelocity();
        mTouchSlop = ViewConfigurationCompat.
                getScaledPagingTouchSlop(configuration);

        mItemSpacing = dip2px(mItemSpacing);
        mLineWidth = dip2px(mLineWidth);
        mMaxLineHeight = dip2px(mMaxLineHeight);
        mMiddleLineHeight = dip2px(mMiddleLineHeight);
        mMinLineHeight = dip2px(mMinLineHeight);
        mTextMargin = dip2px(mTextMargin);
        mBigLineWidth = dip2px(mBigLineWidth);
        mSmallFontSize = sp2px(mSmallFontSize);
        mBigFontSize = sp2px(mBigFontSize);
        mTopBottomPadding = dip2px(mTopBottomPadding);
        mTriangleWidth = dip2px(mTriangleWidth);
        mTriangleHeight = dip2px(mTriangleHeight);

        System.out.println("===text size ===" + sp2px(mSmallFontSize));

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mSmallFontSize);

        // Each height is read with the paint set to that size; onMeasure needs both before
        // anything is drawn.
        mSmallTextHeight = getFontHeight(mTextPaint);
        mTextPaint.setTextSize(mBigFontSize);
        mBigTextHeight = getFontHeight(mTextPaint);
        mTextPaint.setTextSize(sp2px(mSmallFontSize));

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setColor(Color.GRAY);

        mReferenceLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mReferenceLinePaint.setStyle(Paint.Style.STROKE);
        mReferenceLinePaint.setStrokeWidth(3);
        mReferenceLinePaint.setColor(Color.RED);

        mIndicatorPaint = new Paint();
        mIndicatorPaint.setAntiAlias(true);
    }

    /**
     * Bounds and thresholds are rounded to whole numbers and one tick is one unit, because
     * drawPart3 colours ticks by comparing integer tick indexes with these values. The scale
     * starts centred five ticks above the rounded normal minimum, the value position 2 derives it
     * from.
     */
    @Override
    public void initViewParam(float min, float max, float lowValue, float highValue, float normalMin, float normalMax) {
        mLimitMinValue = Math.round(lowValue);
        mLimitMaxValue = Math.round(highValue);
        mNormalMinValue = Math.round(normalMin);
        mNormalMaxValue = Math.round(normalMax);

        mValue = Math.round(normalMin) + 5;
        mMaxValue = Math.round(max);
        mMinValue = Math.round(min);

        mPerSpanValue = 1;
        // 得到总共有多少条 我们按照多少值绘制一条线
        mTotalLine = (int) ((mMaxValue - mMinValue) / mPerSpanValue + 1);
        // 最大偏移值 最后一条线
        mMaxOffset = -(mTotalLine - 1) * mItemSpacing;

        // 用最小值去减默认值，除以每一格代表的值，得到偏移值，然后乘以格子之间的距离，得到默认偏移位置
        mOffset = (mMinValue - mValue) / mPerSpanValue * mItemSpacing;

        // Each threshold's offset is the mOffset that would centre its tick; the per-position
        // clamps in changeMoveAndValue and countMoveEnd measure against these.
        mLimitMinOffset = (mMinValue - mLimitMinValue) / mPerSpanValue * mItemSpacing;
        mNormalMinOffset = (mMinValue - mNormalMinValue) / mPerSpanValue * mItemSpacing;
        mNormalMaxOffset = (mMinValue - mNormalMaxValue) / mPerSpanValue * mItemSpacing;
        mLimitMaxOffset = (mMinValue - mLimitMaxValue) / mPerSpanValue * mItemSpacing;

        invalidate();
        setVisibility(VISIBLE);
    }

    /**
     * Selects which marker the ruler edits (1 lower limit, 2 normal minimum, 3 normal maximum, 4
     * upper limit) and scrolls the ruler over one second so that threshold's value lands under its
     * marker.
     */
    @Override
    public void changePosition(int position) {
        // A request during a running switch animation is ignored; otherwise any fling is stopped
        // so the animation starts from a still offset.
        if (isSwitchingIndicator && !mScroller.isFinished()) {
            return;
        }
        mScroller.forceFinished(true);

        // Refreshed because dragging under the previous selection may have moved a threshold, and
        // the clamps for the new position read these offsets.
        mLimitMinOffset = (mMinValue - mLimitMinValue) / mPerSpanValue * mItemSpacing;
        mNormalMinOffset = (mMinValue - mNormalMinValue) / mPerSpanValue * mItemSpacing;
        mNormalMaxOffset = (mMinValue - mNormalMaxValue) / mPerSpanValue * mItemSpacing;
        mLimitMaxOffset = (mMinValue - mLimitMaxValue) / mPerSpanValue * mItemSpacing;

        float targetOffset;
        mCurrentPosition = position;
        // The target centres mValue the marker's tick distance away from the threshold. Example:
        // min 0, upper limit 100, position 4 gives (0 - 100 + 10) * spacing, centring tick 90 so
        // tick 100 lies under the marker ten ticks right. Any other position scrolls back to tick
        // 0.
        switch (mCurrentPosition) {
            case 1:
                targetOffset = (mMinValue - mLimitMinValue - 10) / mPerSpanValue * mItemSpacing;
                break;
            case 2:
                targetOffset = (mMinValue - mNormalMinValue - 5) / mPerSpanValue * mItemSpacing;
                break;
            case 3:
                targetOffset = (mMinValue - mNormalMaxValue + 5) / mPerSpanValue * mItemSpacing;
                break;
            case 4:
                targetOffset = (mMinValue - mLimitMaxValue + 10) / mPerSpanValue * mItemSpacing;
                break;
            default:
                targetOffset = 0;
        }
        // Set before scrolling so the per-position clamps and threshold updates are skipped while
        // the ruler travels; computeScroll clears it once the Scroller stops.
        isSwitchingIndicator = true;
        // Starts at mLastX because computeScroll measures each step as mLastX minus the Scroller's
        // x; the distance is the pixel change of mOffset needed to reach the target.
        mScroller.startScroll(mLastX, 0, (int) (targetOffset - mOffset), 0, 1000);
        postInvalidate();
    }

    /**
     * One listener is kept; a later call replaces it.
     */
    public void setValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    /**
     * Width is taken as given; the height is the sum of the three bands whatever the height spec
     * asks.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        System.out.println("===text height2222===" + mBigTextHeight);

        // Top band: padding, big label, gap, bar stroke, and a further big-text height ending at
        // the notched line.
        mPart1Height = mTopBottomPadding + mBigTextHeight + mTextMargin + mBigLineWidth + mBigTextHeight;
        mPart2Height = mSmallTextHeight;
        mPart3Height = mTextMargin + mTextMargin + mMaxLineHeight + mLineWidth + mTextMargin + mSmallTextHeight + mTopBottomPadding;
        // Presses in the top band plus the small-text band never start a drag; onTouchEvent only
        // accepts the label tap targets there.
        mUntouchableRegion.set(0, 0, widthSize, mPart1Height + mSmallTextHeight);
        setMeasuredDimension(widthSize, Math.round(mPart1Height + mPart2Height + mPart3Height));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    /**
     * 画刻度线
     *
     * @param canvas
     */
    private void drawPart3(Canvas canvas) {
        // The origin moves to the vertical middle of the tallest tick, so each tick is drawn
        // symmetric about y 0.
        canvas.save();
        canvas.translate(0, mPart1Height + mPart2Height + mTextMargin + mMaxLineHeight / 2);

        //画刻度
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setColor(mGrayColor);
        mTextPaint.setTextSize(mSmallFontSize);

        //绘制值显示
        int startX = 0;  //线开始的位置
        startX = mWidth / 2;

        // Tick i sits i spacings right of the shifted centre; ticks outside the view are skipped,
        // but the loop still visits every tick.
        for (int i = 0; i < mTotalLine; i++) {
            float iLineX = startX + mOffset + mItemSpacing * i;
            if (iLineX < 0 || iLineX > mWidth) {
                continue;
            }
            float tempf = 0;
            //绘制刻度线
            if (i % 10 == 0) {  //画长线和显示文字
                // Every tenth tick is tallest, other multiples of five are middle height and the
                // rest short; multiples of five also get a label.
                tempf = mMaxLineHeight;
            } else if (i % 5 == 0) {  //画中间线和显示文字
                tempf = mMiddleLineHeight;
            } else {  //画短线
                tempf = mMinLineHeight;
            }

            float diff = Math.abs(iLineX - startX);

            // Bands compare the tick index with threshold minus range minimum. Example: min 0,
            // lower limit 40, normal 60 to 80, upper limit 100 give ticks 0-39 high-risk, 40-59
            // low-risk, 60-80 normal with both ends included, 81-100 low-risk and above 100
            // high-risk.
            if (i < mLimitMinValue - mMinValue) {
                mLinePaint.setColor(mHighRiskColor);
                mTextPaint.setColor(mHighRiskColor);
            } else if (i < mNormalMinValue - mMinValue) {
                mLinePaint.setColor(mLowRiskColor);
                mTextPaint.setColor(mLowRiskColor);
            } else if (i <= mNormalMaxValue - mMinValue) {
                mLinePaint.setColor(mNormalColor);
                mTextPaint.setColor(mNormalColor);
            } else if (i <= mLimitMaxValue - mMinValue) {
                mLinePaint.setColor(mLowRiskColor);
                mTextPaint.setColor(mLowRiskColor);
            } else {
                mLinePaint.setColor(mHighRiskColor);
                mTextPaint.setColor(mHighRiskColor);
            }

            canvas.drawLine(iLineX, -tempf / 2, iLineX, tempf / 2, mLinePaint);

            //文字的绘制
            if (i % 5 == 0) {
                // The label is the tick's value, minimum plus index, cast to int.
                canvas.drawText(String.valueOf((int) (mMinValue + i * mPerSpanValue)), iLineX, mMiddleLineHeight / 2 + mTextMargin * 2 + mSmallTextHeight, mTextPaint);
            }
        }

        // The baseline just under the tallest ticks spans the whole width and needs colour, width
        // and style reset because drawPart1 and drawPart2 leave this paint changed.
        mReferenceLinePaint.setColor(mGrayColor);
        mReferenceLinePaint.setStrokeWidth(mLineWidth);
        mReferenceLinePaint.setStyle(Paint.Style.STROKE);
        //绘制直线
        canvas.drawLine(0, mTextMargin + mMaxLineHeight / 2 + mLineWidth, mWidth, mTextMargin + mMaxLineHeight / 2 + mLineWidth, mReferenceLinePaint);

        canvas.restore();
    }

    /**
     * 画当前指标的虚线
     *
     * @param canvas
     */
    private void drawPart2(Canvas canvas) {
        // The origin is the view centre at mid-height of the middle band, where the marker
        // positions are fixed offsets.
        canvas.save();
        canvas.translate(mWidth / 2, mPart1Height + mPart2Height / 2);

        // Markers sit 10 and 5 ticks left and 5 and 10 ticks right of centre, the same distances
        // drawPart1, changePosition and the clamps use.
        float lowValueX = -10 * mItemSpacing;
        float normalMinX = -5 * mItemSpacing;
        float normalMaxX = 5 * mItemSpacing;
        float hightValueX = 10 * mItemSpacing;

        // Dash and gap lengths are raw pixels, not converted from dp.
        DashPathEffect mEffectst = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        mReferenceLinePaint.setPathEffect(mEffectst);

        // The pointer reaches from the middle band down to the foot of the tallest ticks, joining
        // the selected marker to the tick that holds its value.
        float lineLength = mPart2Height / 2 + mTextMargin + mMaxLineHeight;
        mReferenceLinePaint.setColor(mGrayColor);
        mReferenceLinePaint.setStrokeWidth(mLineWidth);
        mReferenceLinePaint.setStyle(Paint.Style.STROKE);
        switch (mCurrentPosition) {
            case 1:
                canvas.drawLine(lowValueX, 0, lowValueX, lineLength, mReferenceLinePaint);
                break;
            case 2:
                canvas.drawLine(normalMinX, 0, normalMinX, lineLength, mReferenceLinePaint);
                break;
            case 3:
                canvas.drawLine(normalMaxX, 0, normalMaxX, lineLength, mReferenceLinePaint);
                break;
            case 4:
                canvas.drawLine(hightValueX, 0, hightValueX, lineLength, mReferenceLinePaint);
                break;
            default:
                break;
        }
        // Cleared so the dash does not carry over to the ruler baseline or the next drawPart1.
        mReferenceLinePaint.setPathEffect(null);

        canvas.restore();
    }

    /**
     * 画指示器
     *
     * @param canvas
     */
    private void drawPart1(Canvas canvas) {
        // Marker x offsets from centre, matching drawPart2 and the clamps: lower limit ten ticks
        // left, normal minimum five left, normal maximum five right, upper limit ten right.
        float lowValueDiff = -10 * mItemSpacing;
        float normalMinDiff = -5 * mItemSpacing;
        float normalMaxDiff = 5 * mItemSpacing;
        float hightValueDiff = 10 * mItemSpacing;

        int startX;  //线开始的位置
        startX = mWidth / 2;

        mTextPaint.setTextSize(mBigFontSize);

        // Tap targets are as wide as this sample label at the big size, centred on each marker,
        // and reach from the top padding to the bottom of the top band.
        float textWidth = mTextPaint.measureText("999.8");
        float textHeight = mPart1Height;

        Paint mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mLimitMinClickRegion.set(startX + lowValueDiff - textWidth / 2, mTopBottomPadding, startX + lowValueDiff + textWidth / 2, textHeight);
        mNormalMinClickRegion.set(startX + normalMinDiff - textWidth / 2, mTopBottomPadding, startX + normalMinDiff + textWidth / 2, textHeight);
        mNormalMaxClickRegion.set(startX + normalMaxDiff - textWidth / 2, mTopBottomPadding, startX + normalMaxDiff + textWidth / 2, textHeight);
        mLimitMaxClickRegion.set(startX + hightValueDiff - textWidth / 2, mTopBottomPadding, startX + hightValueDiff + textWidth / 2, textHeight);

        //画字体
        canvas.save();

        // The origin now lies on the bar's centre line at the view centre; labels go above it and
        // knobs straddle it.
        canvas.translate(mWidth / 2, mTopBottomPadding + mBigTextHeight + mTextMargin + mBigLineWidth);
        //画大线
        mReferenceLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mReferenceLinePaint.setStrokeWidth(mBigLineWidth);

        // Outside the limit markers the bar fades from the high-risk colour to white towards each
        // edge; the shader is removed after the gradient so the plain colours set next take
        // effect.
        LinearGradient mLinearGradient = new LinearGradient(lowValueDiff, 0, -mWidth / 2, 0, mHighRiskColor, Color.WHITE, Shader.TileMode.MIRROR); //线性渐变，起点x，起点y，终点x，终点y

        mReferenceLinePaint.setShader(mLinearGradient);
        canvas.drawLine(lowValueDiff, 0 - 0, -mWidth / 2, 0 - 0, mReferenceLinePaint);
        mReferenceLinePaint.setShader(null);

        // Between markers the bar is solid: low-risk up to the normal minimum, the normal colour
        // between the normal bounds, low-risk again up to the upper limit.
        mReferenceLinePaint.setColor(mLowRiskColor);
        canvas.drawLine(lowValueDiff, 0 - 0, normalMinDiff, 0 - 0, mReferenceLinePaint);
        mReferenceLinePaint.setShader(null);

        mReferenceLinePaint.setColor(mNormalColor);
        canvas.drawLine(normalMinDiff, 0 - 0, normalMaxDiff, 0 - 0, mReferenceLinePaint);
        mReferenceLinePaint.setShader(null);

        mReferenceLinePaint.setColor(mLowRiskColor);
        canvas.drawLine(normalMaxDiff, 0 - 0, hightValueDiff, 0 - 0, mReferenceLinePaint);

        LinearGradient mLinearGradient2 = new LinearGradient(hightValueDiff, 0, mWidth / 2, 0, mHighRiskColor, Color.WHITE, Shader.TileMode.MIRROR); //线性渐变，起点x，起点y，终点x，终点y

        mReferenceLinePaint.setShader(mLinearGradient2);
        canvas.drawLine(hightValueDiff, 0 - 0, mWidth / 2, 0 - 0, mReferenceLinePaint);

        mReferenceLinePaint.setShader(null);
        // Back to 1 px; the notched line below sets its own width again.
        mReferenceLinePaint.setStrokeWidth(1);

        mTextPaint.setTextAlign(Paint.Align.CENTER);

        // Baseline for all labels: one gap plus the bar stroke above the bar's centre line.
        float tempTextMargin = -mTextMargin - mBigLineWidth;
        // The selected threshold's label uses the big font and the rest the small one; limits use
        // the low-risk colour and the normal bounds the normal colour, and the upper label reads
        // N/A when limitMaxValueEnable is false.
        switch (mCurrentPosition) {
            case 1:
                mTextPaint.setTextSize(mBigFontSize);
                mTextPaint.setColor(mLowRiskColor);
                canvas.drawText(String.valueOf(Math.round(mLimitMinValue)), lowValueDiff, tempTextMargin, mTextPaint);

                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mNormalColor);
                canvas.drawText(String.valueOf(Math.round(mNormalMinValue)), normalMinDiff, tempTextMargin, mTextPaint);

                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mNormalColor);
                canvas.drawText(String.valueOf(Math.round(mNormalMaxValue)), normalMaxDiff, tempTextMargin, mTextPaint);

                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mLowRiskColor);
                if (limitMaxValueEnable) {
                    canvas.drawText(String.valueOf(Math.round(mLimitMaxValue)), hightValueDiff, tempTextMargin, mTextPaint);
                } else {
                    canvas.drawText("N/A", hightValueDiff, tempTextMargin, mTextPaint);
                }
                break;
            case 2:
                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mLowRiskColor);
                canvas.drawText(String.valueOf(Math.round(mLimitMinValue)), lowValueDiff, tempTextMargin, mTextPaint);

                mTextPaint.setTextSize(mBigFontSize);
                mTextPaint.setColor(mNormalColor);
                canvas.drawText(String.valueOf(Math.round(mNormalMinValue)), normalMinDiff, tempTextMargin, mTextPaint);

                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mNormalColor);
                canvas.drawText(String.valueOf(Math.round(mNormalMaxValue)), normalMaxDiff, tempTextMargin, mTextPaint);

                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mLowRiskColor);
                if (limitMaxValueEnable) {
                    canvas.drawText(String.valueOf(Math.round(mLimitMaxValue)), hightValueDiff, tempTextMargin, mTextPaint);
                } else {
                    canvas.drawText("N/A", hightValueDiff, tempTextMargin, mTextPaint);
                }
                break;
            case 3:
                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mLowRiskColor);
                canvas.drawText(String.valueOf(Math.round(mLimitMinValue)), lowValueDiff, tempTextMargin, mTextPaint);

                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mNormalColor);
                canvas.drawText(String.valueOf(Math.round(mNormalMinValue)), normalMinDiff, tempTextMargin, mTextPaint);

                mTextPaint.setTextSize(mBigFontSize);
                mTextPaint.setColor(mNormalColor);
                canvas.drawText(String.valueOf(Math.round(mNormalMaxValue)), normalMaxDiff, tempTextMargin, mTextPaint);

                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mLowRiskColor);
                if (limitMaxValueEnable) {
                    canvas.drawText(String.valueOf(Math.round(mLimitMaxValue)), hightValueDiff, tempTextMargin, mTextPaint);
                } else {
                    canvas.drawText("N/A", hightValueDiff, tempTextMargin, mTextPaint);
                }
                break;
            case 4:
                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mLowRiskColor);
                canvas.drawText(String.valueOf(Math.round(mLimitMinValue)), lowValueDiff, tempTextMargin, mTextPaint);

                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mNormalColor);
                canvas.drawText(String.valueOf(Math.round(mNormalMinValue)), normalMinDiff, tempTextMargin, mTextPaint);

                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mNormalColor);
                canvas.drawText(String.valueOf(Math.round(mNormalMaxValue)), normalMaxDiff, tempTextMargin, mTextPaint);

                mTextPaint.setTextSize(mBigFontSize);
                mTextPaint.setColor(mLowRiskColor);
                if (limitMaxValueEnable) {
                    canvas.drawText(String.valueOf(Math.round(mLimitMaxValue)), hightValueDiff, tempTextMargin, mTextPaint);
                } else {
                    canvas.drawText("N/A", hightValueDiff, tempTextMargin, mTextPaint);
                }
                break;
            default:
                break;
        }

        // Knobs are 12 by 24 raw pixels with 12 px corners, filled white first and outlined in
        // grey after, so the outline lies on top.
        mIndicatorPaint.setStyle(Paint.Style.FILL);
        mIndicatorPaint.setColor(Color.WHITE);
        mIndicatorPaint.setStrokeWidth(2);

        RectF lowLimitRect = new RectF(lowValueDiff - 6, -12, lowValueDiff + 6, 12);
        canvas.drawRoundRect(lowLimitRect, 12, 12, mIndicatorPaint);

        RectF normalMinRect = new RectF(normalMinDiff - 6, -12, normalMinDiff + 6, 12);
        canvas.drawRoundRect(normalMinRect, 12, 12, mIndicatorPaint);

        RectF normalMaxRect = new RectF(normalMaxDiff - 6, -12, normalMaxDiff + 6, 12);
        canvas.drawRoundRect(normalMaxRect, 12, 12, mIndicatorPaint);

        RectF upperLimitRect = new RectF(hightValueDiff - 6, -12, hightValueDiff + 6, 12);
        canvas.drawRoundRect(upperLimitRect, 12, 12, mIndicatorPaint);

        mIndicatorPaint.setStyle(Paint.Style.STROKE);
        mIndicatorPaint.setColor(Color.parseColor("#979797"));
        canvas.drawRoundRect(lowLimitRect, 12, 12, mIndicatorPaint);
        canvas.drawRoundRect(normalMinRect, 12, 12, mIndicatorPaint);
        canvas.drawRoundRect(normalMaxRect, 12, 12, mIndicatorPaint);
        canvas.drawRoundRect(upperLimitRect, 12, 12, mIndicatorPaint);

        canvas.restore();

        //画箭头三角形
        canvas.save();
        // The origin moves to the bottom of the top band for the notched line.
        canvas.translate(mWidth / 2, mPart1Height);

        mReferenceLinePaint.setColor(mGrayColor);
        mReferenceLinePaint.setStrokeWidth(mLineWidth);
        mReferenceLinePaint.setStyle(Paint.Style.STROKE);
        Path mPath = new Path();
        // The path crosses the full width and, for positions 1 to 4, rises to a triangle apex
        // above the selected marker; any other position leaves a straight line.
        mPath.moveTo(-mWidth / 2, 0);
        //画箭头
        switch (mCurrentPosition) {
            case 1:
                mPath.lineTo(lowValueDiff - mTriangleWidth, 0);
                mPath.lineTo(lowValueDiff, -mTriangleHeight);
                mPath.lineTo(lowValueDiff + mTriangleWidth, 0);
                break;
            case 2:
                mPath.lineTo(normalMinDiff - mTriangleWidth, 0);
                mPath.lineTo(normalMinDiff, -mTriangleHeight);
                mPath.lineTo(normalMinDiff + mTriangleWidth, 0);
                break;
            case 3:
                mPath.lineTo(normalMaxDiff - mTriangleWidth, 0);
                mPath.lineTo(normalMaxDiff, -mTriangleHeight);
                mPath.lineTo(normalMaxDiff + mTriangleWidth, 0);
                break;
            case 4:
                mPath.lineTo(hightValueDiff - mTriangleWidth, 0);
                mPath.lineTo(hightValueDiff, -mTriangleHeight);
                mPath.lineTo(hightValueDiff + mTriangleWidth, 0);
                break;
            default:
                break;
        }

        mPath.lineTo(mWidth / 2, 0);
        canvas.drawPath(mPath, mReferenceLinePaint);

        canvas.restore();
    }

    /**
     * Draws the three bands top to bottom at the band heights onMeasure computed.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPart1(canvas);
        drawPart2(canvas);
        drawPart3(canvas);
    }

    /**
     * Presses in the top band either start a label tap or are refused; presses below drag the
     * ruler. Returning false on a press means the view gets no further events of that gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int currentX = (int) event.getX();
        // One tracker is obtained lazily and fed every event, so the release can work out a fling
        // speed.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastDownX = event.getX();
                mLastDownY = event.getY();
                // A new press halts any fling or switch animation where it stands.
                mScroller.forceFinished(true);

                //下限按钮
                if (mUntouchableRegion.contains(event.getX(), event.getY())) {
                    System.out.println("====stop touch===");
                    // Labels are tested left to right; normal maximum and upper limit accept a
                    // press only when enabled, and a press elsewhere in the top band is refused.
                    if (mLimitMinClickRegion.contains(event.getX(), event.getY())) {
                        isTriggerClicking = true;
                        mTriggerClickingPosition = 1;
                    } else if (mNormalMinClickRegion.contains(event.getX(), event.getY())) {
                        isTriggerClicking = true;
                        mTriggerClickingPosition = 2;
                    } else if (mNormalMaxClickRegion.contains(event.getX(), event.getY())) {
                        if (normalMaxValueEnable) {
                            isTriggerClicking = true;
                            mTriggerClickingPosition = 3;
                        } else {
                            return false;
                        }
                    } else if (mLimitMaxClickRegion.contains(event.getX(), event.getY())) {
                        if (limitMaxValueEnable) {
                            isTriggerClicking = true;
                            mTriggerClickingPosition = 4;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    mLastX = currentX;// 获取这次按压的位置
                    mMove = 0;// 每次按压都为0
                }
                mLastX = currentX;// 获取这次按压的位置
                break;
            case MotionEvent.ACTION_MOVE:
                // While a label is held the finger is only tracked, so the ruler stays still.
                if (isTriggerClicking) {
                    mLastX = currentX;
                    break;
                }
                // Example: moving from x 300 to 280 gives mMove 20, lowering mOffset by 20 px,
                // shifting the ticks left and raising the centre value.
                mMove = mLastX - currentX;// 移动了多少
                changeMoveAndValue();
                mLastX = currentX;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A label press ends here on release or cancel; it switches position only if the
                // finger stayed within the touch slop of the down point on both axes.
                if (isTriggerClicking) {
                    isTriggerClicking = false;
                    if (Math.abs(event.getX() - mLastDownX) < mTouchSlop && Math.abs(event.getY() - mLastDownY) < mTouchSlop) {
                        changePosition(mTriggerClickingPosition);
                    }
                    return false;
                }
                System.out.println("====stop touch22===");
                // The last movement is applied and snapped before the fling, because countMoveEnd
                // resets mLastX to 0, which is where the fling's Scroller begins.
                mMove = mLastX - currentX;
                countMoveEnd();
                countVelocityTracker();
                return false;
            default:
                mLastX = currentX;
                break;
        }

        return true;
    }

    /**
     * 当手指滑动后产生的速率
     */
    private void countVelocityTracker() {
        // Velocity is in pixels per second; a fling starts only above the platform minimum, from x
        // 0 with unbounded range, and computeScroll turns its steps into offset changes until a
        // clamp stops it.
        mVelocityTracker.computeCurrentVelocity(1000);// 1000：以一秒为单位
        float xVelocity = mVelocityTracker.getXVelocity();// 当手指抬起时的速度
        if (Math.abs(xVelocity) > mMinVelocity) {// 当速度大到一定值时滚动
            mScroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            // 只需要x轴方向的滚动，y轴范围都为0
        }
    }

    /**
     * Applies the last delta of a drag or scroll, clamps it, snaps to the nearest tick and reports
     * the value; here the range clamp does not stop the Scroller.
     */
    private void countMoveEnd() {
        mOffset -= mMove;// 当抬起时，这一小段位置的偏移量
        // Per-position clamps are skipped during a switch animation so the ruler can travel to its
        // target.
        if (!isSwitchingIndicator) {
            float limitMinLeft;
            float normalMinLeft;
            float normalMaxLeft;
            float limitMaxLeft;

            switch (mCurrentPosition) {
                case 1:
                    // Lower limit selected: mValue may not exceed normal minimum + 9, so the lower
                    // limit, mValue - 10, stays at most normal minimum - 1. Example: normal
                    // minimum 60 caps it at 59.
                    normalMinLeft = mNormalMinOffset - mItemSpacing * 9;

                    // 当所滚动的位置小于等于 普通下限 的左侧，矫正到普通下限的左侧
                    if (mOffset <= normalMinLeft) {
                        mOffset = normalMinLeft;
                        mMove = 0;
                        mScroller.forceFinished(true);
                    }
                    break;
                case 2:
                    // Normal minimum selected: mValue stays between lower limit + 6 and normal
                    // maximum + 4, so mValue - 5 stays strictly between them. Example: 40 and 80
                    // allow 41 to 79.
                    limitMinLeft = mLimitMinOffset - mItemSpacing * 6;
                    normalMaxLeft = mNormalMaxOffset - mItemSpacing * 4;

                    // 当所滚动的位置大于等于 下限 的边界，矫正到该边界
                    if (mOffset >= limitMinLeft) {
                        mOffset = limitMinLeft;
                        mMove = 0;
                        mScroller.forceFinished(true);
                    }
                    // 当所滚动的位置小于等于 达标上限 的边界，矫正到该边界
                    if (mOffset <= normalMaxLeft) {
                        mOffset = normalMaxLeft;
                        mMove = 0;
                        mScroller.forceFinished(true);
                    }
                    break;
                case 3:
                    // Normal maximum selected: mValue stays between normal minimum - 4 and upper
                    // limit - 6, so mValue + 5 runs from normal minimum + 1 to upper limit - 1.
                    normalMinLeft = mNormalMinOffset + mItemSpacing * 4;
                    limitMaxLeft = mLimitMaxOffset + mItemSpacing * 6;

                    // 当所滚动的位置大于等于 达标下限 的边界，矫正到该边界
                    if (mOffset >= normalMinLeft) {
                        mOffset = normalMinLeft;
                        mMove = 0;
                        mScroller.forceFinished(true);
                    }
                    // 当所滚动的位置小于等于 上限 的边界，矫正到该边界
                    if (mOffset <= limitMaxLeft) {
                        mOffset = limitMaxLeft;
                        mMove = 0;
                        mScroller.forceFinished(true);
                    }
                    break;
                case 4:
                    // Upper limit selected: mValue is at least normal maximum - 9, so the upper
                    // limit, mValue + 10, stays at least normal maximum + 1.
                    normalMaxLeft = mNormalMaxOffset + mItemSpacing * 9;

                    if (mOffset >= normalMaxLeft) {
                        mOffset = normalMaxLeft;
                        mMove = 0;
                        mScroller.forceFinished(true);
                    }
                    break;
                default:
                    break;
            }
        }

        // 当滚动的位置大于最后一个刻度，即滚过头，矫正回来
        if (mOffset <= mMaxOffset) {
            // Range clamp: the last tick and tick 0 are the furthest the ruler can go.
            mOffset = mMaxOffset;
        } else if (mOffset >= 0) {
            mOffset = 0;
        }

        // Reset to 0 because a fling started right after this call runs its Scroller from x 0.
        mLastX = 0;//回归0位置
        mMove = 0;
        // 根据当前的mOffset计算当前值
        mValue = mMinValue + (Math.round(Math.abs(mOffset) * 1.0f / mItemSpacing) * mPerSpanValue);
        // mValue is rounded to the nearest tick and mOffset rebuilt from it, so the ruler rests
        // exactly on a tick. Example: at 10 px spacing and min 0, mOffset -237 gives mValue 24 and
        // mOffset -240.
        mOffset = (mMinValue - mValue) / mPerSpanValue * mItemSpacing;
        notifyValueChange();
        postInvalidate();
    }

    /**
     * Applies one drag or Scroller step without snapping: mValue is rounded but mOffset keeps its
     * fractional position, and hitting either range end also stops the Scroller.
     */
    private void changeMoveAndValue() {
        mOffset -= mMove;// 随着手指的滑动一点一点的 偏移
        if (!isSwitchingIndicator) {
            float limitMinLeft;
            float normalMinLeft;
            float normalMaxLeft;
            float limitMaxLeft;

            switch (mCurrentPosition) {
                case 1:
                    normalMinLeft = mNormalMinOffset - mItemSpacing * 9;

                    // 当所滚动的位置小于等于 普通下限 的左侧，矫正到普通下限的左侧
                    if (mOffset <= normalMinLeft) {
                        mOffset = normalMinLeft;
                        mMove = 0;
                        mScroller.forceFinished(true);
                    }
                    break;
                case 2:
                    limitMinLeft = mLimitMinOffset - mItemSpacing * 6;
                    normalMaxLeft = mNormalMaxOffset - mItemSpacing * 4;

                    // 当所滚动的位置大于等于 下限 的边界，矫正到该边界
                    if (mOffset >= limitMinLeft) {
                        mOffset = limitMinLeft;
                        mMove = 0;
                        mScroller.forceFinished(true);
                    }
                    // 当所滚动的位置小于等于 达标上限 的边界，矫正到该边界
                    if (mOffset <= normalMaxLeft) {
                        mOffset = normalMaxLeft;
                        mMove = 0;
                        mScroller.forceFinished(true);
                    }
                    break;
                case 3:
                    normalMinLeft = mNormalMinOffset + mItemSpacing * 4;
                    limitMaxLeft = mLimitMaxOffset + mItemSpacing * 6;

                    // 当所滚动的位置大于等于 达标下限 的边界，矫正到该边界
                    if (mOffset >= normalMinLeft) {
                        mOffset = normalMinLeft;
                        mMove = 0;
                        mScroller.forceFinished(true);
                    }
                    // 当所滚动的位置小于等于 上限 的边界，矫正到该边界
                    if (mOffset <= limitMaxLeft) {
                        mOffset = limitMaxLeft;
                        mMove = 0;
                        mScroller.forceFinished(true);
                    }
                    break;
                case 4:
                    normalMaxLeft = mNormalMaxOffset + mItemSpacing * 9;

                    if (mOffset >= normalMaxLeft) {
                        mOffset = normalMaxLeft;
                        mMove = 0;
                        mScroller.forceFinished(true);
                    }
                    break;
                default:
                    break;
            }
        }

        // 当滚动的位置大于最后一个刻度，即滚过头，矫正回来
        if (mOffset <= mMaxOffset) {
            mOffset = mMaxOffset;
            mMove = 0;
            mScroller.forceFinished(true);
        } else if (mOffset >= 0) {
            mOffset = 0;
            mMove = 0;
            mScroller.forceFinished(true);
        }
        // 根据当前的mOffset计算当前值
        mValue = mMinValue + (Math.round(Math.abs(mOffset) * 1.0f / mItemSpacing) * mPerSpanValue);

        // The listener is told first, then the selected threshold follows the new centre value.
        notifyValueChange();
        postInvalidate();
    }

    //通知变化的刻度 回调
    private void notifyValueChange() {
        // The listener receives the centre value mValue, not the threshold being edited.
        if (null != mListener) {
            mListener.onValueChange(mValue);
        }
        recalculateIndicator();
    }

    /**
     * Derives the selected threshold from the centre value using its marker's tick distance, the
     * inverse of changePosition's target, and changes nothing during a switch animation. Example:
     * position 3 with mValue 75 sets the normal maximum to 80.
     */
    private void recalculateIndicator() {
        if (!isSwitchingIndicator) {
            switch (mCurrentPosition) {
                case 1:
                    mLimitMinValue = mValue - 10;
                    break;
                case 2:
                    mNormalMinValue = mValue - 5;
                    break;
                case 3:
                    mNormalMaxValue = mValue + 5;
                    break;
                case 4:
                    mLimitMaxValue = mValue + 10;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * While the Scroller runs, each redraw replays its motion as mMove deltas from mLastX; the
     * step that reaches the final x goes to countMoveEnd for the snap.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        // 判断Scroller是否执行完毕：
        if (mScroller.computeScrollOffset()) {
            if (mScroller.getCurrX() == mScroller.getFinalX()) {
                mMove = (mLastX - mScroller.getCurrX());
                countMoveEnd();
            } else {
                // Intermediate steps move without snapping and keep the Scroller's x as the next
                // starting point.
                int currentX = mScroller.getCurrX();
                mMove = (mLastX - currentX);
                changeMoveAndValue();
                mLastX = currentX;
            }
        } else {
            // Once the Scroller has stopped, finished or force-stopped, the switch flag clears so
            // the drag clamps and threshold updates apply again.
            isSwitchingIndicator = false;
        }
    }

    /**
     * 刻度变化回调
     */
    public interface OnValueChangeListener {
        /**
         * Receives the centre value after every drag or scroll step and after each snap.
         */
        void onValueChange(float value);
    }

}
