/*
 * Draws a horizontal reference bar centered in the view, marked with four threshold values of a
 * vital range: a low limit, a normal minimum, a normal maximum and a high limit. Callers pass the
 * thresholds through either initViewParam overload, which stores them as display strings and
 * requests a redraw. onDraw then places each value at a fixed offset from the horizontal center,
 * not at a position scaled by its number. The numeric getters parse those same strings back, and
 * onMeasure sets the height from the text and bar sizes that init computes once.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.eltetra.archerfish.entity.VitalRange;
import com.eltetra.archerfish.utils.VitalUtils;

public class DecimalRulerHeaderView extends View {

    /**
     * Placeholder shown for any threshold that is unset or absent; the getters turn it into 0.
     */
    private static final String NA = "N/A";
    private float mTopBottomPadding = 5.0f;

    private float mBigFontSize = 18f;
    private float mSmallFontSize = 12f;

    private float mTextMargin = 5;

    private float mLineWidth = 1;
    private float mBigLineWidth = 3;
    /**
     * Unit of horizontal spacing; markers sit 5 and 10 of these units on either side of the
     * center.
     */
    private float mItemSpacing = 10;
    private float mMaxLineHeight = 32f;
    private float mMiddleLineHeight = 24f;
    private float mMinLineHeight = 14f;
    private float mTriangleWidth = 7f;
    private float mTriangleHeight = 8f;

    /**
     * The threshold strings are drawn exactly as stored, so they should already be formatted in
     * the display unit.
     */
    private String mLimitMinValue = NA;
    private String mNormalMinValue = NA;
    private String mNormalMaxValue = NA;
    private String mLimitMaxValue = NA;

    private int mWidth;

    /**
     * Height of one line of text at the big font size, measured once in init and used both for the
     * measured height and for the bar's vertical position.
     */
    private float mBigTextHeight;

    private float mPart1Height;

    private int mNormalColor = Color.parseColor("#42D3FF");
    private int mLowRiskColor = Color.parseColor("#FBC02D");
    private int mHighRiskColor = Color.parseColor("#FF7800");
    private int mGrayColor = Color.parseColor("#D9D9D9");

    private Paint mTextPaint;
    private Paint mLinePaint;
    private Paint mReferenceLinePaint;
    private Paint mIndicatorPaint;

    public DecimalRulerHeaderView(Context context) {
        this(context, null);
    }

    public DecimalRulerHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so init runs exactly once per instance.
     */
    public DecimalRulerHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private float dip2px(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    private float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    private float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * Converts each dp or sp field to pixels in place, so it must run only once; a second call
     * would scale those fields again. The paints created here are reconfigured later while
     * drawing.
     */
    protected void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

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

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mSmallFontSize);
        mTextPaint.setTextSize(mBigFontSize);
        // The big-font height is captured before the paint's size changes again, so it stays fixed
        // whatever size the paint has when drawing.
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

    public void initViewParam(String limitMinValue, String normalMinValue, String normalMaxValue, String limitMaxValue) {
        this.mLimitMinValue = limitMinValue;
        this.mNormalMinValue = normalMinValue;
        this.mNormalMaxValue = normalMaxValue;
        this.mLimitMaxValue = limitMaxValue;
        invalidate();
    }

    /**
     * Formats each bound of the range in the given unit. The upper limit is shown only when the
     * range has an upper risk and reads N/A otherwise. A null range resets all four values to N/A.
     * invalidate schedules onDraw with the new strings.
     */
    public void initViewParam(VitalRange r, String curUnit) {
        if (r != null) {
            mLimitMinValue = VitalUtils.UI.getValueStringInCurrentUnit(r.risk_low, curUnit);
            mNormalMinValue = VitalUtils.UI.getValueStringInCurrentUnit(r.normal_low, curUnit);
            mNormalMaxValue = VitalUtils.UI.getValueStringInCurrentUnit(r.normal_high, curUnit);
            mLimitMaxValue = r.hasUpperRisk ? VitalUtils.UI.getValueStringInCurrentUnit(r.risk_high, curUnit) : NA;
        } else {
            mLimitMinValue = NA;
            mNormalMinValue = NA;
            mNormalMaxValue = NA;
            mLimitMaxValue = NA;
        }
        invalidate();
    }

    /**
     * Parses the stored string. N/A, or any other text Float cannot parse, returns 0, so a result
     * of 0 can mean either a real zero or no value.
     */
    public float getLimitMinValue() {
        try {
            return Float.valueOf(mLimitMinValue);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public float getNormalMinValue() {
        try {
            return Float.valueOf(mNormalMinValue);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public float getNormalMaxValue() {
        try {
            return Float.valueOf(mNormalMaxValue);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public float getLimitMaxValue() {
        try {
            return Float.valueOf(mLimitMaxValue);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mHeight = MeasureSpec.getSize(heightMeasureSpec);
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);

        // The requested height is ignored. The height is the top padding, two big-text heights,
        // the text margin and the bar width; at density 2.0 the padding and the margin are 10px
        // each and the bar is 6px.
        mPart1Height = mTopBottomPadding + mBigTextHeight + mTextMargin + mBigLineWidth + mBigTextHeight;

        setMeasuredDimension(mWidth, (int) (Math.round(mPart1Height)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The width is kept for drawPart1, which uses half of it as the horizontal center and as
        // the far end of the outer bar segments.
        mWidth = w;
    }

    private void drawPart1(Canvas canvas) {
        // Marker positions are fixed offsets from the center and do not depend on the values. With
        // 10dp spacing at density 2.0, the limits land at ±200px and the normal bounds at ±100px.
        float positionLimitMin = -mItemSpacing * 10;
        float positionNormalMin = -mItemSpacing * 5;
        float positionNormalMax = mItemSpacing * 5;
        float positionLimitMax = mItemSpacing * 10;

        canvas.save();
        // Moves the origin to the middle of the bar, below the text row, so every x below is
        // relative to the view's center and y 0 is the bar.
        canvas.translate(mWidth / 2, mTopBottomPadding + mBigTextHeight + mTextMargin + mBigLineWidth);
        mReferenceLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mReferenceLinePaint.setStrokeWidth(mBigLineWidth);
        // Each outer segment runs from its limit marker to the view's edge and fades from the
        // high-risk color to white. The shader is cleared before the solid segments, which would
        // otherwise be drawn with the gradient.
        LinearGradient mLinearGradient = new LinearGradient(positionLimitMin, 0, -mWidth / 2, 0, mHighRiskColor, Color.WHITE, Shader.TileMode.MIRROR);
        mReferenceLinePaint.setShader(mLinearGradient);
        canvas.drawLine(positionLimitMin, 0, -mWidth / 2, 0, mReferenceLinePaint);
        mReferenceLinePaint.setShader(null);
        mReferenceLinePaint.setColor(mLowRiskColor);
        canvas.drawLine(positionLimitMin, 0, positionNormalMin, 0, mReferenceLinePaint);
        mReferenceLinePaint.setShader(null);
        mReferenceLinePaint.setColor(mNormalColor);
        canvas.drawLine(positionNormalMin, 0, positionNormalMax, 0, mReferenceLinePaint);
        mReferenceLinePaint.setShader(null);
        mReferenceLinePaint.setColor(mLowRiskColor);
        canvas.drawLine(positionNormalMax, 0, positionLimitMax, 0, mReferenceLinePaint);
        mLinearGradient = new LinearGradient(positionLimitMax, 0, mWidth / 2, 0, mHighRiskColor, Color.WHITE, Shader.TileMode.MIRROR);
        mReferenceLinePaint.setShader(mLinearGradient);
        canvas.drawLine(positionLimitMax, 0, mWidth / 2, 0, mReferenceLinePaint);
        mReferenceLinePaint.setShader(null);
        mReferenceLinePaint.setStrokeWidth(1);

        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Text baselines sit the margin plus the bar width above the bar. The outer values use the
        // low-risk color and the inner ones the normal color, matching the segments beside them.
        float textOffsetY = -mTextMargin - mBigLineWidth;
        mTextPaint.setTextSize(mSmallFontSize);
        mTextPaint.setColor(mLowRiskColor);
        canvas.drawText(mLimitMinValue, positionLimitMin, textOffsetY, mTextPaint);
        mTextPaint.setColor(mNormalColor);
        canvas.drawText(mNormalMinValue, positionNormalMin, textOffsetY, mTextPaint);
        mTextPaint.setColor(mNormalColor);
        canvas.drawText(mNormalMaxValue, positionNormalMax, textOffsetY, mTextPaint);
        mTextPaint.setColor(mLowRiskColor);
        canvas.drawText(mLimitMaxValue, positionLimitMax, textOffsetY, mTextPaint);

        mIndicatorPaint.setStyle(Paint.Style.FILL);
        mIndicatorPaint.setColor(Color.WHITE);
        mIndicatorPaint.setStrokeWidth(2);

        // Each marker is a pill 12px wide and 24px tall in raw pixels, centered on the bar at its
        // position. All four are filled white first and then outlined in gray, so each outline
        // draws on top of its fill.
        RectF rectLimitMin = new RectF(positionLimitMin - 6, -12, positionLimitMin + 6, 12);
        canvas.drawRoundRect(rectLimitMin, 12, 12, mIndicatorPaint);

        RectF rectNormalMin = new RectF(positionNormalMin - 6, -12, positionNormalMin + 6, 12);
        canvas.drawRoundRect(rectNormalMin, 12, 12, mIndicatorPaint);

        RectF rectNormalMax = new RectF(positionNormalMax - 6, -12, positionNormalMax + 6, 12);
        canvas.drawRoundRect(rectNormalMax, 12, 12, mIndicatorPaint);

        RectF rectLimitMax = new RectF(positionLimitMax - 6, -12, positionLimitMax + 6, 12);
        canvas.drawRoundRect(rectLimitMax, 12, 12, mIndicatorPaint);

        mIndicatorPaint.setStyle(Paint.Style.STROKE);
        mIndicatorPaint.setColor(Color.parseColor("#979797"));
        canvas.drawRoundRect(rectLimitMin, 12, 12, mIndicatorPaint);
        canvas.drawRoundRect(rectNormalMin, 12, 12, mIndicatorPaint);
        canvas.drawRoundRect(rectNormalMax, 12, 12, mIndicatorPaint);
        canvas.drawRoundRect(rectLimitMax, 12, 12, mIndicatorPaint);


        // Undoes the translation so any later drawing on this canvas starts from the view's own
        // origin.
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPart1(canvas);
    }
}
