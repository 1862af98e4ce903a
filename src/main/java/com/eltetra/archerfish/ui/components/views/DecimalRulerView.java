/*
 * Draws a horizontally scrolling decimal ruler with ticks one tenth of a unit apart, under a
 * banner of four fixed markers labelled with a lower limit, a normal minimum, a normal maximum and
 * an upper limit. Only mOffset moves the ruler. The value under the centre line is derived from
 * it, and the marker chosen by mCurrentPosition (1 to 4) takes its threshold from that value, so
 * dragging the ruler edits one threshold at a time. Drags, the Scroller fling and the animated
 * switch started by changePosition all pass offset deltas through changeMoveAndValue while moving
 * and through countMoveEnd when they stop; these clamp, snap, notify the listener and redraw.
 * initViewParam sets the range, tick count and offsets that drawing and clamping read, so it must
 * run before the ruler shows anything.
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
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.core.view.ViewConfigurationCompat;

import com.eltetra.archerfish.common.Logger;

import java.math.BigDecimal;

public class DecimalRulerView extends AbstractRulerView {
    private final static Logger logger = new Logger("DecimalRulerView", false);
    /** 顶部与底部的padding值 */
    private float mTopBottomPadding = 5;
    /** 长刻度数字大小 */
    private float mBigFontSize = 18;
    /** 小刻度数字大小 */
    private float mSmallFontSize = 12;
    /** 上下之间的间隔值 */
    private float mTextMargin = 5;
    /** 直线宽度 */
    private float mLineWidth = 1f;
    /** 长刻度宽度 */
    private float mBigLineWidth = 3f;
    /** 刻度间距长 */
    private float mItemSpacing = 10;
    /** 每个长刻度间的差值 */
    private float mPerSpanValue = 1;
    /** 最高刻度线的高度 */
    private float mMaxLineHeight = 32;
    /** 中等刻度线的高度 */
    private float mMiddleLineHeight = 24;
    /** 最小刻度线的高度 */
    private float mMinLineHeight = 14;
    /** 控件宽度 */
    private int mWidth;
    /** 控件高度 */
    private int mHeight;
    /** 文字画笔 */
    private Paint mTextPaint;
    /** 线Paint */
    private Paint mLinePaint;
    /** 指示器画笔 */
    private Paint mReferenceLinePaint;
    /** 指示器画笔 */
    private Paint mIndicatorPaint;
    /** 刻度线总数 */
    private int mTotalLine;
    /** 第一部分的高度 */
    private float mPart1Height;
    /** 第二部分的高度 */
    private float mPart2Height;
    /** 第三部分的高度 */
    private float mPart3Height;
    /** 小字体的高度 */
    private float mSmallTextHeight;
    /** 大字体的高度 */
    private float mBigTextHeight;
    /** 控制滑动 */
    private Scroller mScroller;
    /** 速度追踪器 */
    private VelocityTracker mVelocityTracker;
    /** 最小速度 */
    private int mMinVelocity;
    /** 上一次的坐标X */
    private int mLastX;
    /**
     * Raw coordinates of the last ACTION_DOWN. On release, a label tap only counts if the finger
     * stayed within mTouchSlop of this point on both axes.
     */
    private float mLastDownX;
    private float mLastDownY;
    /** 速度追踪器的移动值 */
    private int mMove;
    /**
     * Horizontal pixel shift of the ruler. Tick i is drawn at i * mItemSpacing + mWidth / 2 +
     * mOffset, so 0 puts the minimum value under the centre, and the offset grows more negative as
     * the value rises.
     */
    private float mOffset;
    /**
     * Most negative allowed offset, which puts the last tick under the centre. mOffset is clamped
     * to the range mMaxOffset to 0.
     */
    private float mMaxOffset;
    /**
     * Half-width and height of the notch in the grey baseline under the selected marker. They are
     * given in dp and converted in init.
     */
    private float mTriangleWidth = 7;
    private float mTriangleHeight = 8;
    private OnValueChangeListener mListener;
    /**
     * Paging touch slop in pixels, used to tell a tap on a label from a drag.
     */
    private int mTouchSlop;
    /**
     * Offset at which each threshold would sit under the centre, (mMinValue - threshold) * 10 *
     * mItemSpacing. These are cached, refreshed only by initViewParam and changePosition, and the
     * drag clamps measure against them.
     */
    private float mLimitMinOffset = 0;
    private float mNormalMinOffset = 0;
    private float mNormalMaxOffset = 0;
    private float mLimitMaxOffset = 0;
    /**
     * Selected marker: 1 lower limit, 2 normal minimum, 3 normal maximum, 4 upper limit. It
     * decides which threshold follows the ruler, which label is drawn large, and where the notch
     * and the dashed line go.
     */
    private int mCurrentPosition = 2;
    /**
     * True from the start of a changePosition animation until computeScroll finds the Scroller
     * finished. While set, the clamps are skipped, thresholds are not rewritten from the value,
     * and changePosition calls that arrive before the Scroller finishes are ignored.
     */
    private boolean isSwitchingIndicator = false;

    private int mNormalColor = Color.parseColor("#42D3FF");
    private int mLowRiskColor = Color.parseColor("#FBC02D");
    private int mHighRiskColor = Color.parseColor("#FF7800");
    private int mGrayColor = Color.parseColor("#D9D9D9");

    /**
     * Hit areas of the four labels, rebuilt on each drawPart1 in view coordinates. A touch down
     * must land in one of them to start a tap.
     */
    private RectF mLimitMinClickRegion = new RectF();
    private RectF mNormalMinClickRegion = new RectF();
    private RectF mNormalMaxClickRegion = new RectF();
    private RectF mLimitMaxClickRegion = new RectF();

    /**
     * Strip across the top covering the banner and the gap row, set in onMeasure. Touches that
     * start here never scroll the ruler.
     */
    private RectF mUntouchableRegion = new RectF();

    /**
     * Set when a touch starts on a label. Moves are then ignored, and the release may select
     * mTriggerClickingPosition.
     */
    private boolean isTriggerClicking = false;

    private int mTriggerClickingPosition = 1;

    public DecimalRulerView(Context context) {
        this(context, null);
    }

    public DecimalRulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecimalRulerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    @Override
    protected void init() {
        // 关闭GPU加速
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        mScroller = new Scroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mMinVelocity = configuration.getScaledMinimumFlingVelocity();
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);

        // 初始化各项值
        mItemSpacing = dip2px(mItemSpacing);
        // The size fields hold dp or sp defaults and are replaced by pixel values in place, so
        // each conversion must happen once; running init again would scale them a second time.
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

        // The text paint measures both font heights here for the layout in onMeasure. The draw
        // methods set the text size before drawing any label.
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mSmallFontSize);
        mSmallTextHeight = getFontHeight(mTextPaint);

        mTextPaint.setTextSize(mBigFontSize);
        mBigTextHeight = getFontHeight(mTextPaint);
        mTextPaint.setTextSize(sp2px(mSmallFontSize));

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setColor(Color.GRAY);

        mReferenceLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mReferenceLinePaint.setStyle(Paint.Style.STROKE);
        mReferenceLinePaint.setStrokeWidth(3f);
        mReferenceLinePaint.setColor(Color.RED);

        mIndicatorPaint = new Paint();
        mIndicatorPaint.setAntiAlias(true);
    }

    /**
     * Stores the range and the four thresholds, then derives the tick count, the offset limit, the
     * centre offset and the cached threshold offsets from them.
     */
    @Override
    public void initViewParam(float minValue, float maxValue, float limitMinValue, float limitMaxValue, float normalMinValue,
                              float normalMaxValue) {

        mLimitMinValue = limitMinValue;
        mLimitMaxValue = limitMaxValue;
        mNormalMinValue = normalMinValue;
        mNormalMaxValue = normalMaxValue;
        // Starts half a unit above the normal minimum, the value position 2 derives it from, with
        // position 2 selected by default.
        mValue = normalMinValue + 0.5f;
        mMaxValue = maxValue;
        mMinValue = minValue;
        mPerSpanValue = 1;
        // One tick per tenth of a unit, counting both ends. For minValue 30 and maxValue 45 this
        // is (450 - 300) / 1 + 1 = 151 ticks; the int cast truncates any fractional remainder.
        mTotalLine = (int)((mMaxValue*10-mMinValue*10)/mPerSpanValue+1);
        // With 151 ticks and 30 px spacing this is -4500, the offset that centres the last tick.
        mMaxOffset = -(mTotalLine-1)*mItemSpacing;
        // Example: min 30, value 36.5 and spacing 30 px give (30 - 36.5) / 1 * 30 * 10 = -1950, so
        // tick 65 sits at the centre.
        mOffset = ((mMinValue-mValue)/mPerSpanValue)*mItemSpacing*10;
        mLimitMinOffset = ((mMinValue-mLimitMinValue)/mPerSpanValue)*mItemSpacing*10;
        mNormalMinOffset = ((mMinValue-mNormalMinValue)/mPerSpanValue)*mItemSpacing*10;
        mNormalMaxOffset = ((mMinValue-mNormalMaxValue)/mPerSpanValue)*mItemSpacing*10;
        mLimitMaxOffset = ((mMinValue-mLimitMaxValue)/mPerSpanValue)*mItemSpacing*10;
        invalidate();
        setVisibility(VISIBLE);
    }

    /**
     * Selects a marker and animates the ruler so its threshold lands under that marker. The lower
     * limit sits one unit left of centre, the normal minimum half a unit left, the normal maximum
     * half a unit right and the upper limit one unit right, the same distances
     * recalculateIndicator uses.
     */
    @Override
    public void changePosition(int position) {
        // A tap during a running switch animation is ignored. Otherwise any fling or other
        // Scroller motion is cut short before the new animation starts.
        if (isSwitchingIndicator) {
            if (!mScroller.isFinished()) {
                return;
            }
        }
        mScroller.forceFinished(true);

        // Thresholds may have moved while the previous marker was dragged, so the cached offsets
        // used by the clamps are rebuilt before the new marker is edited.
        mLimitMinOffset = ((mMinValue-mLimitMinValue)/mPerSpanValue)*mItemSpacing*10;
        mNormalMinOffset = ((mMinValue-mNormalMinValue)/mPerSpanValue)*mItemSpacing*10;
        mNormalMaxOffset = ((mMinValue-mNormalMaxValue)/mPerSpanValue)*mItemSpacing*10;
        mLimitMaxOffset = ((mMinValue-mLimitMaxValue)/mPerSpanValue)*mItemSpacing*10;

        mCurrentPosition = position;
        // Any position outside 1 to 4 leaves the target at 0, which scrolls the minimum value to
        // the centre.
        float targetOffset = 0;
        // Example for case 2 with min 30, normal minimum 36 and 30 px spacing: (30 - 36 - 0.5) *
        // 10 / 1 * 30 = -1950. That puts 36.5 at the centre and 36.0 five ticks to the left, under
        // the marker at midLeftSpace.
        switch (position) {
            case 1:
                targetOffset = (mMinValue - mLimitMinValue - 1) * 10 / mPerSpanValue * mItemSpacing;
                break;
            case 2:
                targetOffset = (mMinValue - mNormalMinValue - 0.5f) * 10 / mPerSpanValue * mItemSpacing;
                break;
            case 3:
                targetOffset = (mMinValue - mNormalMaxValue + 0.5f) * 10 / mPerSpanValue * mItemSpacing;
                break;
            case 4:
                targetOffset = (mMinValue - mLimitMaxValue + 1) * 10 / mPerSpanValue * mItemSpacing;
                break;
        }
        isSwitchingIndicator = true;
        // The Scroller starts at mLastX, so the first delta in computeScroll, mLastX - currX, is
        // zero. The distance is the offset still to travel, cast to whole pixels, covered over
        // 1000 ms.
        mScroller.startScroll(mLastX, 0, (int)(targetOffset - mOffset), 0, 1000);
        postInvalidate();
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取宽度
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The height is the sum of three bands: the banner with its labels and band line, a gap
        // one small text line tall, and the ruler with tick labels and margins. The width is taken
        // from the spec as given, and the draw passes read these part heights.
        mPart1Height = mTopBottomPadding + mBigTextHeight + mTextMargin + mBigLineWidth + mBigTextHeight;
        mPart2Height = mSmallTextHeight;
        mPart3Height = mSmallTextHeight + mTextMargin + mLineWidth + mMaxLineHeight + mTextMargin * 2 + mTopBottomPadding;
        // The untouchable strip covers the banner and the gap row, so drags only start on the
        // ruler band.
        mUntouchableRegion.set(0, 0, widthSize, mPart1Height + mSmallTextHeight);
        setMeasuredDimension(widthSize, Math.round(mPart1Height + mPart2Height + mPart3Height));

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // mWidth gives the centre and the edges used by all three draw passes.
        mWidth = w;
        mHeight = h;
    }

    /**
     * [绘制第一部分]
     *
     * @param canvas
     */
    private void drawPart1(Canvas canvas) {
        // The four markers sit at fixed distances of 10 and 5 tick spacings either side of the
        // centre, whatever the scroll. With 30 px spacing they are at -300, -150, 150 and 300 px.
        float leftSpace = -10 * mItemSpacing;
        float midLeftSpace = -5 * mItemSpacing;
        float midRightSpace = 5 * mItemSpacing;
        float rightSpace = 10 * mItemSpacing;

        mTextPaint.setTextSize(mBigFontSize);
        // Hit areas are as wide as the sample label at the large font, so they keep one size
        // whichever label is selected. They run from the top padding to the bottom of the banner.
        float longestWidth = mTextPaint.measureText("999.8");
        float clickableViewHeight = mPart1Height;

        Paint touchPaint = new Paint();
        touchPaint.setColor(Color.RED);
        touchPaint.setAntiAlias(true);
        touchPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Click regions are set in view coordinates, before the canvas is translated, because
        // onTouchEvent tests raw event coordinates against them.
        mLimitMinClickRegion.set(leftSpace + mWidth / 2 - longestWidth/2, mTopBottomPadding, mWidth / 2 + leftSpace + longestWidth/2, clickableViewHeight);
        mNormalMinClickRegion.set(mWidth / 2 + midLeftSpace - longestWidth/2, mTopBottomPadding, mWidth / 2 + midLeftSpace + longestWidth/2, clickableViewHeight);
        mNormalMaxClickRegion.set(mWidth / 2 + midRightSpace - longestWidth/2, mTopBottomPadding, mWidth / 2 + midRightSpace + longestWidth/2, clickableViewHeight);
        mLimitMaxClickRegion.set(mWidth / 2 + rightSpace - longestWidth/2, mTopBottomPadding, mWidth / 2 + rightSpace + longestWidth/2, clickableViewHeight);

        canvas.save();
        // The origin moves to the middle of the band line, below the top padding, one large text
        // line and the text margin. Labels are drawn above it and the marker pills straddle it.
        canvas.translate(mWidth / 2, mTopBottomPadding + mBigTextHeight + mTextMargin + mBigLineWidth);

        mReferenceLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mReferenceLinePaint.setStrokeWidth(mBigLineWidth);

        // Each outer segment fades from the high-risk colour at the outer marker to white at the
        // view edge.
        LinearGradient linearGradient1 = new LinearGradient(leftSpace, 0, -mWidth / 2, 0, mHighRiskColor, Color.WHITE, Shader.TileMode.MIRROR);
        mReferenceLinePaint.setShader(linearGradient1);
        canvas.drawLine(leftSpace, 0, -mWidth / 2, 0, mReferenceLinePaint);
        mReferenceLinePaint.setShader(null);

        // The inner segments are solid: low-risk between the outer and inner markers on each side,
        // and normal between the two inner markers.
        mReferenceLinePaint.setColor(mLowRiskColor);
        canvas.drawLine(leftSpace, 0, midLeftSpace, 0, mReferenceLinePaint);
        mReferenceLinePaint.setShader(null);

        mReferenceLinePaint.setColor(mNormalColor);
        canvas.drawLine(midLeftSpace, 0, midRightSpace, 0, mReferenceLinePaint);
        mReferenceLinePaint.setShader(null);

        mReferenceLinePaint.setColor(mLowRiskColor);
        canvas.drawLine(midRightSpace, 0, rightSpace, 0, mReferenceLinePaint);

        LinearGradient linearGradient2 = new LinearGradient(rightSpace, 0, mWidth / 2, 0, mHighRiskColor, Color.WHITE, Shader.TileMode.MIRROR);
        mReferenceLinePaint.setShader(linearGradient2);
        canvas.drawLine(rightSpace, 0, mWidth / 2, 0, mReferenceLinePaint);
        mReferenceLinePaint.setShader(null);

        mReferenceLinePaint.setStrokeWidth(1);

        mTextPaint.setTextAlign(Paint.Align.CENTER);

        // Labels share one baseline just above the band line. The selected marker's threshold uses
        // the large font and the others the small font; limits are drawn in the low-risk colour
        // and normal bounds in the normal colour.
        float labelTextTop = -mTextMargin - mBigLineWidth;
        switch (mCurrentPosition) {
            case 1:
                mTextPaint.setTextSize(mBigFontSize);
                mTextPaint.setColor(mLowRiskColor);
                // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so each threshold is shown rounded
                // to one decimal place.
                canvas.drawText("" + new BigDecimal(mLimitMinValue).setScale(1, 4).floatValue(), leftSpace, labelTextTop, mTextPaint);
                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mNormalColor);
                canvas.drawText("" + new BigDecimal(mNormalMinValue).setScale(1, 4).floatValue(), midLeftSpace, labelTextTop, mTextPaint);
                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mNormalColor);
                canvas.drawText("" + new BigDecimal(mNormalMaxValue).setScale(1, 4).floatValue(), midRightSpace, labelTextTop, mTextPaint);
                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mLowRiskColor);
                canvas.drawText("" + new BigDecimal(mLimitMaxValue).setScale(1, 4).floatValue(), rightSpace, labelTextTop, mTextPaint);
                break;
            case 2:
                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mLowRiskColor);
                canvas.drawText("" + new BigDecimal(mLimitMinValue).setScale(1, 4).floatValue(), leftSpace, labelTextTop, mTextPaint);
                mTextPaint.setTextSize(mBigFontSize);
                mTextPaint.setColor(mNormalColor);
                canvas.drawText("" + new BigDecimal(mNormalMinValue).setScale(1, 4).floatValue(), midLeftSpace, labelTextTop, mTextPaint);
                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mNormalColor);
                canvas.drawText("" + new BigDecimal(mNormalMaxValue).setScale(1, 4).floatValue(), midRightSpace, labelTextTop, mTextPaint);
                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mLowRiskColor);
                canvas.drawText("" + new BigDecimal(mLimitMaxValue).setScale(1, 4).floatValue(), rightSpace, labelTextTop, mTextPaint);
                break;
            case 3:
                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mLowRiskColor);
                canvas.drawText("" + new BigDecimal(mLimitMinValue).setScale(1, 4).floatValue(), leftSpace, labelTextTop, mTextPaint);
                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mNormalColor);
                canvas.drawText("" + new BigDecimal(mNormalMinValue).setScale(1, 4).floatValue(), midLeftSpace, labelTextTop, mTextPaint);
                mTextPaint.setTextSize(mBigFontSize);
                mTextPaint.setColor(mNormalColor);
                canvas.drawText("" + new BigDecimal(mNormalMaxValue).setScale(1, 4).floatValue(), midRightSpace, labelTextTop, mTextPaint);
                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mLowRiskColor);
                canvas.drawText("" + new BigDecimal(mLimitMaxValue).setScale(1, 4).floatValue(), rightSpace, labelTextTop, mTextPaint);
                break;
            case 4:
                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mLowRiskColor);
                canvas.drawText("" + new BigDecimal(mLimitMinValue).setScale(1, 4).floatValue(), leftSpace, labelTextTop, mTextPaint);
                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mNormalColor);
                canvas.drawText("" + new BigDecimal(mNormalMinValue).setScale(1, 4).floatValue(), midLeftSpace, labelTextTop, mTextPaint);
                mTextPaint.setTextSize(mSmallFontSize);
                mTextPaint.setColor(mNormalColor);
                canvas.drawText("" + new BigDecimal(mNormalMaxValue).setScale(1, 4).floatValue(), midRightSpace, labelTextTop, mTextPaint);
                mTextPaint.setTextSize(mBigFontSize);
                mTextPaint.setColor(mLowRiskColor);
                canvas.drawText("" + new BigDecimal(mLimitMaxValue).setScale(1, 4).floatValue(), rightSpace, labelTextTop, mTextPaint);
                break;
        }

        mIndicatorPaint.setStyle(Paint.Style.FILL);
        mIndicatorPaint.setColor(Color.WHITE);
        mIndicatorPaint.setStrokeWidth(2);
        // Each marker is a white pill 12 px wide and 24 px tall centred on the band line, filled
        // first and then outlined in grey. These sizes are raw pixels, not converted from dp.
        float flagHeigt = 12;
        float lengthBetweenTwoBand =12;
        RectF rectf1 = new RectF(leftSpace - lengthBetweenTwoBand / 2, -flagHeigt, leftSpace + lengthBetweenTwoBand / 2, flagHeigt);
        canvas.drawRoundRect(rectf1, flagHeigt, flagHeigt, mIndicatorPaint);
        RectF rectf2 = new RectF(midLeftSpace - lengthBetweenTwoBand / 2, -flagHeigt, midLeftSpace + lengthBetweenTwoBand / 2, flagHeigt);
        canvas.drawRoundRect(rectf2, flagHeigt, flagHeigt, mIndicatorPaint);
        RectF rectf3 = new RectF(midRightSpace - lengthBetweenTwoBand / 2, -flagHeigt, midRightSpace + lengthBetweenTwoBand / 2, flagHeigt);
        canvas.drawRoundRect(rectf3, flagHeigt, flagHeigt, mIndicatorPaint);
        RectF rectf4 = new RectF(rightSpace - lengthBetweenTwoBand / 2, -flagHeigt, rightSpace + lengthBetweenTwoBand / 2, flagHeigt);
        canvas.drawRoundRect(rectf4, flagHeigt, flagHeigt, mIndicatorPaint);
        mIndicatorPaint.setStyle(Paint.Style.STROKE);
        mIndicatorPaint.setColor(Color.parseColor("#979797"));

        canvas.drawRoundRect(rectf1, flagHeigt, flagHeigt, mIndicatorPaint);
        canvas.drawRoundRect(rectf2, flagHeigt, flagHeigt, mIndicatorPaint);
        canvas.drawRoundRect(rectf3, flagHeigt, flagHeigt, mIndicatorPaint);
        canvas.drawRoundRect(rectf4, flagHeigt, flagHeigt, mIndicatorPaint);

        canvas.restore();

        // The second pass draws the grey baseline at the bottom of the banner as one edge-to-edge
        // path with an upward triangular notch under the selected marker. A position outside 1 to
        // 4 leaves it a straight line.
        canvas.save();
        canvas.translate(mWidth / 2, mPart1Height);

        mReferenceLinePaint.setColor(mGrayColor);
        mReferenceLinePaint.setStrokeWidth(mLineWidth);
        mReferenceLinePaint.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        path.moveTo(-mWidth / 2, 0);
        switch (mCurrentPosition) {
            case 1:
                path.lineTo(leftSpace - mTriangleWidth, 0);
                path.lineTo(leftSpace, -mTriangleHeight);
                path.lineTo(leftSpace + mTriangleWidth, 0);
                break;
            case 2:
                path.lineTo(midLeftSpace - mTriangleWidth, 0);
                path.lineTo(midLeftSpace, -mTriangleHeight);
                path.lineTo(midLeftSpace + mTriangleWidth, 0);
                break;
            case 3:
                path.lineTo(midRightSpace - mTriangleWidth, 0);
                path.lineTo(midRightSpace, -mTriangleHeight);
                path.lineTo(midRightSpace + mTriangleWidth, 0);
                break;
            case 4:
                path.lineTo(rightSpace - mTriangleWidth, 0);
                path.lineTo(rightSpace, -mTriangleHeight);
                path.lineTo(rightSpace + mTriangleWidth, 0);
                break;
        }
        path.lineTo(mWidth / 2, 0);
        canvas.drawPath(path, mReferenceLinePaint);
        canvas.restore();
    }

    /**
     * [绘制第二部分--滑块指示器]
     *
     * @param canvas
     */
    private void drawPart2(Canvas canvas) {
        canvas.save();
        canvas.translate(mWidth / 2, mPart1Height +  mPart2Height / 2);

        float leftSpace = -10 * mItemSpacing;
        float midLeftSpace = -5 * mItemSpacing;
        float midRightSpace = 5 * mItemSpacing;
        float rightSpace = 10 * mItemSpacing;

        // A dashed line drops from the middle of the gap row into the ruler below the selected
        // marker. It points at the tick whose value is the selected threshold.
        float[] pllPattern = {5.0f, 5.0f, 5.0f, 5.0f};
        DashPathEffect pllPathEffect = new DashPathEffect(pllPattern, 1);
        mReferenceLinePaint.setPathEffect(pllPathEffect);
        mReferenceLinePaint.setColor(mGrayColor);
        mReferenceLinePaint.setStrokeWidth(mLineWidth);
        mReferenceLinePaint.setStyle(Paint.Style.STROKE);
        float dashLineHeight = mTextMargin + mMaxLineHeight + mPart2Height / 2;
        switch (mCurrentPosition) {
            case 1:
                canvas.drawLine(leftSpace, 0, leftSpace, dashLineHeight, mReferenceLinePaint);
                break;
            case 2:
                canvas.drawLine(midLeftSpace, 0, midLeftSpace, dashLineHeight, mReferenceLinePaint);
                break;
            case 3:
                canvas.drawLine(midRightSpace, 0, midRightSpace, dashLineHeight, mReferenceLinePaint);
                break;
            case 4:
                canvas.drawLine(rightSpace, 0, rightSpace, dashLineHeight, mReferenceLinePaint);
                break;
        }
        // The path effect is cleared because mReferenceLinePaint is shared with drawPart1 and with
        // the baseline in drawPart3, which must stay solid.
        mReferenceLinePaint.setPathEffect(null);
        canvas.restore();
    }

    /**
     * [绘制第三部分--标尺]
     *
     * @param canvas
     */
    private void drawPart3(Canvas canvas) {
        canvas.save();
        // The origin is the vertical middle of the tallest tick, so each tick is drawn
        // symmetrically about y = 0.
        canvas.translate(0, mPart1Height + mPart2Height + mTextMargin + mMaxLineHeight / 2);
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setColor(mGrayColor);
        float textBaseLineY = mTextMargin + mSmallTextHeight;
        mTextPaint.setTextSize(mSmallFontSize);
        for (int i = 0; i < mTotalLine; i++) {
            float lineHeight;
            float lineX = i * mItemSpacing + mWidth / 2 + mOffset;
            // Ticks outside 0 to mWidth are skipped, so only the visible window of the range is
            // drawn.
            if (lineX < 0 || lineX > mWidth) {
                continue;
            }
            // Every tenth tick is a whole unit and gets the tallest line; every fifth is a half
            // unit and gets the middle height.
            switch (i % 10) {
                case 0:
                    lineHeight = mMaxLineHeight;
                    break;
                case 5:
                    lineHeight = mMiddleLineHeight;
                    break;
                default:
                    lineHeight = mMinLineHeight;
                    break;
            }

            int offset = (int)(Math.abs(lineX - mWidth / 2));
            // Tick colour follows the thresholds in tick units. With min 30, lower limit 35 and
            // normal minimum 36, ticks 0 to 49 are high-risk and ticks 50 to 59 are low-risk. The
            // normal band and the upper low-risk band include their end ticks.
            if(i < ((mLimitMinValue-mMinValue)*10)) {
                mLinePaint.setColor(mHighRiskColor);
                mTextPaint.setColor(mHighRiskColor);
            } else if(i < ((mNormalMinValue-mMinValue)*10)) {
                mLinePaint.setColor(mLowRiskColor);
                mTextPaint.setColor(mLowRiskColor);
            } else if(i <= ((mNormalMaxValue-mMinValue)*10)) {
                mLinePaint.setColor(mNormalColor);
                mTextPaint.setColor(mNormalColor);
            } else if(i <= ((mLimitMaxValue-mMinValue)*10)) {
                mLinePaint.setColor(mLowRiskColor);
                mTextPaint.setColor(mLowRiskColor);
            } else {
                mLinePaint.setColor(mHighRiskColor);
                mTextPaint.setColor(mHighRiskColor);
            }
            canvas.drawLine(lineX, -lineHeight / 2, lineX, lineHeight / 2, mLinePaint);
            if (i % 10 == 0) {
                // Only whole-unit ticks get a label, cast to int, so with min 30 tick 20 reads 32;
                // the cast drops any fraction.
                int currentValue = (int) (mMinValue + i * mPerSpanValue/10);
                canvas.drawText(String.valueOf(currentValue), lineX, textBaseLineY + mMiddleLineHeight / 2 + mTextMargin , mTextPaint);
            }
        }

        mReferenceLinePaint.setColor(mGrayColor);
        mReferenceLinePaint.setStrokeWidth(mLineWidth);
        mReferenceLinePaint.setStyle(Paint.Style.STROKE);
        // A grey line across the full width, a text margin plus a line width below the lower end
        // of the tallest tick.
        canvas.drawLine(0, mTextMargin + mMaxLineHeight / 2 + mLineWidth, mWidth, mTextMargin + mMaxLineHeight / 2 + mLineWidth, mReferenceLinePaint);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Banner, gap line and ruler are drawn in that order, and each pass saves and restores its
        // own canvas transform.
        drawPart1(canvas);
        drawPart2(canvas);
        drawPart3(canvas);
    }

    /**
     * Separates taps on the four labels from drags on the ruler. A down in the top strip either
     * starts a tap or is declined, and a down below it starts a drag whose moves scroll the ruler.
     * The release either selects a marker or settles the ruler and starts a fling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int currentX = (int) event.getX();
        // The VelocityTracker is obtained on the first event and reused for later gestures; it
        // collects the events that the release uses to measure fling speed.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastDownX = event.getX();
                mLastDownY = event.getY();
                // A new touch stops any fling or switch animation in progress.
                mScroller.forceFinished(true);

                if (mUntouchableRegion.contains(event.getX(), event.getY())) {
                    System.out.println("====stop touch===");
                    if (mLimitMinClickRegion.contains(event.getX(), event.getY())) {
                        isTriggerClicking = true;
                        mTriggerClickingPosition = 1;
                    } else if (mNormalMinClickRegion.contains(event.getX(), event.getY())) {
                        isTriggerClicking = true;
                        mTriggerClickingPosition = 2;
                    } else if (mNormalMaxClickRegion.contains(event.getX(), event.getY())) {
                        isTriggerClicking = true;
                        mTriggerClickingPosition = 3;
                    } else if (mLimitMaxClickRegion.contains(event.getX(), event.getY())) {
                        isTriggerClicking = true;
                        mTriggerClickingPosition = 4;
                    } else {
                        // Returning false for a down elsewhere in the strip declines the gesture,
                        // so this view receives none of its later events.
                        return false;
                    }
                    mLastX = currentX;
                    break;
                } else {
                    mLastX = currentX;
                }
                mLastX = currentX;
                mMove = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // During a tap, moves only track the finger, and the ruler stays still.
                if (isTriggerClicking) {
                    mLastX = currentX;
                    break;
                }
                // mMove is the leftward distance since the last event, and changeMoveAndValue
                // subtracts it from mOffset. At 30 px spacing, dragging left by 30 px lowers the
                // offset by 30 and raises the value by one tick.
                mMove = mLastX - currentX;
                changeMoveAndValue();
                mLastX = currentX;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isTriggerClicking) {
                    isTriggerClicking = false;
                    // The tap counts only if the release lies within mTouchSlop of the down point
                    // on both axes.
                    if(Math.abs(event.getX()-mLastDownX)<mTouchSlop && Math.abs(event.getY()-mLastDownY)<mTouchSlop) {
                        changePosition(mTriggerClickingPosition);
                    }
                    return false;
                }
                System.out.println("====stop touch22===");
                mMove = 0;
                // countMoveEnd must run before the fling. It snaps the ruler and sets mLastX to 0,
                // the start x the fling uses, so the first delta in computeScroll is zero.
                countMoveEnd();
                countVelocityTracker();
                return false;
            default:
                // Other actions only update mLastX, so the next move is measured from here.
                mLastX = currentX;
                break;
        }
        return true;
    }

    /**
     * Flings only above the system minimum speed. A positive velocity, a rightward swipe, drives
     * currX upward, which raises mOffset and lowers the value. The fling is unbounded on x; the
     * clamps in changeMoveAndValue stop it by forcing the Scroller to finish.
     */
    private void countVelocityTracker() {
        mVelocityTracker.computeCurrentVelocity(1000);//1000 代表每秒运动的像素数
        float xVelocity = mVelocityTracker.getXVelocity();//水平方向速度,正为向右滑,负为左滑
        if (Math.abs(xVelocity) > mMinVelocity) {
            mScroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
    }

    /**
     * [手指抬起时, 调整刻度尺到正确位置]
     */
    private void countMoveEnd() {
        // Applies the last pending delta, then enforces the same per-marker limits as
        // changeMoveAndValue, clamps to the ruler's range and snaps to the nearest tick.
        float temp = mOffset - mMove;
        mOffset = temp;

        if(!isSwitchingIndicator) {
            // The limits keep the selected threshold at least one tick, 0.1, away from its
            // neighbours. For position 1, an offset at or below mNormalMinOffset minus 9 spacings
            // means value >= normal minimum + 0.9, so the lower limit, value - 1, stays at least
            // 0.1 below the normal minimum.
            switch (mCurrentPosition) {
                case 1:
                    float adjustMinOffset = mNormalMinOffset - mItemSpacing*0.9f*10;
                    if (temp <= adjustMinOffset) {
                        mOffset = adjustMinOffset;
                        mMove = 0;
                        mScroller.forceFinished(true);
                    }
                    break;
                case 2:
                    // For position 2 the value is held between lower limit + 0.6 and normal
                    // maximum + 0.4, so the normal minimum, value - 0.5, stays between lower limit
                    // + 0.1 and normal maximum - 0.1. A smaller offset means a larger value, which
                    // is why the comparisons run the other way.
                    float adjustMinOffset2 = mLimitMinOffset - mItemSpacing*0.6f*10;
                    float adjustMaxOffset2 = mNormalMaxOffset - mItemSpacing*0.4f*10;
                    if (temp >= adjustMinOffset2) {
                        mOffset = adjustMinOffset2;
                        mMove = 0;
                        mScroller.forceFinished(true);
                    }
                    if (mOffset <= adjustMaxOffset2) {
                        mOffset = adjustMaxOffset2;
                        mMove = 0;
                        mScroller.forceFinished(true);
                    }
                    break;
                case 3:
                    // This mirrors case 2. The value is held between normal minimum - 0.4 and
                    // upper limit - 0.6, so the normal maximum, value + 0.5, stays between normal
                    // minimum + 0.1 and upper limit - 0.1.
                    float adjustMinOffset3 = mNormalMinOffset + mItemSpacing*0.4f*10;
                    float adjustMaxOffset3 = mLimitMaxOffset + mItemSpacing*0.6f*10;
                    if (temp >= adjustMinOffset3) {
                        mOffset = adjustMinOffset3;
                        mMove = 0;
                        mScroller.forceFinished(true);


                    }
                    if (mOffset <= adjustMaxOffset3) {
                        mOffset = adjustMaxOffset3;
                        mMove = 0;
                        mScroller.forceFinished(true);
                    }
                    break;
                case 4:
                    // For position 4 the value cannot drop below normal maximum - 0.9, so the
                    // upper limit, value + 1, stays at least 0.1 above the normal maximum.
                    float adjustMaxOffset4 = mNormalMaxOffset + mItemSpacing*0.9f*10;
                    if (temp >= adjustMaxOffset4) {
                        mOffset = adjustMaxOffset4;
                        mMove = 0;
                        mScroller.forceFinished(true);
                    }
                    break;
                default:
                    break;
            }
        }

        // The range clamp comes after the marker limits, so it wins when the two disagree.
        if (mOffset <= mMaxOffset) {
            mOffset = mMaxOffset;
        } else if (mOffset >= 0) {
            mOffset = 0;
        }

        // mLastX is reset to 0 to match the start x of a fling begun right after this call.
        mLastX = 0;
        mMove = 0;

        // To snap, the offset is rounded to a whole tick and rebuilt from the value. With 30 px
        // spacing and offset -95, 95 / 30 rounds to 3, so the value becomes min + 0.3 and the
        // offset -90.
        mValue = mMinValue + Math.round(Math.abs(mOffset) * 1 / mItemSpacing)*mPerSpanValue/10;
        mOffset=((mMinValue-mValue)*10/mPerSpanValue)*mItemSpacing;
        notifyValueChange();
        postInvalidate();
    }

    /**
     * [滑动时，同时改变刻度尺和数字值]
     */
    private void changeMoveAndValue() {
        // Runs on each drag move and each animation frame. Unlike countMoveEnd it does not snap,
        // so while the ruler rests between ticks the value reports the nearest tick.
        float temp = mOffset - mMove;
        mOffset = temp;

        if(!isSwitchingIndicator) {
            switch (mCurrentPosition) {
                case 1:
                    float adjustMinOffset = mNormalMinOffset - mItemSpacing*0.9f*10;
                    if (temp <= adjustMinOffset) {
                        mOffset = adjustMinOffset;
                        mMove = 0;
                        mScroller.forceFinished(true);
                    }
                    break;
                case 2:
                    float adjustMinOffset2 = mLimitMinOffset - mItemSpacing*0.6f*10;
                    float adjustMaxOffset2 = mNormalMaxOffset - mItemSpacing*0.4f*10;
                    if (temp >= adjustMinOffset2) {
                        mOffset = adjustMinOffset2;
                        mMove = 0;
                        mScroller.forceFinished(true);
                    }
                    if (mOffset <= adjustMaxOffset2) {
                        mOffset = adjustMaxOffset2;
                        mMove = 0;
                        mScroller.forceFinished(true);
                    }
                    break;
                case 3:
                    float adjustMinOffset3 = mNormalMinOffset + mItemSpacing*0.4f*10;
                    float adjustMaxOffset3 = mLimitMaxOffset + mItemSpacing*0.6f*10;
                    if (temp >= adjustMinOffset3) {
                        mOffset = adjustMinOffset3;
                        mMove = 0;
                        mScroller.forceFinished(true);
                    }
                    if (mOffset <= adjustMaxOffset3) {
                        mOffset = adjustMaxOffset3;
                        mMove = 0;
                        mScroller.forceFinished(true);
                    }
                    break;
                case 4:
                    float adjustMaxOffset4 = mNormalMaxOffset + mItemSpacing*0.9f*10;
                    if (temp >= adjustMaxOffset4) {
                        mOffset = adjustMaxOffset4;
                        mMove = 0;
                        mScroller.forceFinished(true);
                    }
                    break;
                default:
                    break;
            }
        }

        // Reaching either end of the ruler also stops the Scroller, which ends a fling there.
        if (mOffset <= mMaxOffset) {
            mOffset = mMaxOffset;
            mMove = 0;
            mScroller.forceFinished(true);
        } else if (mOffset >= 0) {
            mOffset = 0;
            mMove = 0;
            mScroller.forceFinished(true);
        }
        // Example: offset -1960 at 30 px spacing gives 65.33, which rounds to 65 ticks. With min
        // 30 the value reads 36.5 while the ruler is drawn 10 px past that tick.
        mValue = mMinValue + Math.round(Math.abs(mOffset) * 1 / mItemSpacing)*mPerSpanValue/10;

        notifyValueChange();
        postInvalidate();
    }

    /**
     * Called on every move and every settle, so the listener receives intermediate values during
     * drags and animations as well as the snapped value at the end.
     */
    private void notifyValueChange() {
        if (mListener != null) {
            mListener.onValueChange(mValue);
        }

        recalculateIndicator();
    }

    /**
     * Keeps the selected threshold at a fixed distance from the centre value, one unit for the
     * limits and half a unit for the normal bounds, which is where its marker sits. It is skipped
     * during a switch so the animated scroll does not rewrite the newly selected threshold.
     */
    private void recalculateIndicator() {
        if(isSwitchingIndicator) {
            return;
        }
        switch (mCurrentPosition) {
            case 1:
                mLimitMinValue = mValue - 1;
                break;
            case 2:
                mNormalMinValue = mValue - 0.5f;
                break;
            case 3:
                mNormalMaxValue = mValue + 0.5f;
                break;
            case 4:
                mLimitMaxValue = mValue + 1;
                break;
        }

    }

    /**
     * Drives both the fling and the switch animation, turning the Scroller's movement since mLastX
     * into a delta on each frame. The frame where currX equals the final x goes through
     * countMoveEnd to snap and notify. A later call finds the Scroller done and clears
     * isSwitchingIndicator.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            //computeScrollOffset 返回 true: 滚动没有结束
            int currX = mScroller.getCurrX();
            if (currX == mScroller.getFinalX()) {
                mMove = mLastX - currX;
                countMoveEnd();//手指离开屏幕时候，fling 可以执行到这
            } else {
                mMove = mLastX - currX;
                changeMoveAndValue();
                mLastX = currX;
            }
        } else {
            //滚动已结束
            isSwitchingIndicator = false;
        }
    }

    /**
     * Receives the centre value in value units, such as 36.5, not pixels.
     */
    public interface OnValueChangeListener {
        void onValueChange(float value);
    }
}
