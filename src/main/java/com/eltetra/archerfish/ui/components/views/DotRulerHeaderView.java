/*
 * Draws a numbered row of evenly spaced dots from 0 up to a count, colored by the band each index
 * falls in: normal up to one index, low risk up to a second, and high risk after that.
 * initViewParam sets the count and the two band indices. onSizeChanged recomputes the spacing from
 * the laid-out width, so values given before layout still land in the right place once the size is
 * known. onDraw paints the number row first and the dot row below it, and onMeasure sizes the
 * height to fit both rows.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class DotRulerHeaderView extends View {
    private float mTopBottomPadding = 10.0f;

    private float mBigFontSize = 18f;
    private float mSmallFontSize = 14f;

    private float mTextMargin = 7;
    /**
     * Space above and below the dot row; that row's height is two of these plus the dot diameter.
     */
    private float mDotMargin = 15;
    private float mLineWidth = 1;
    private float mLeftRightPadding = 15;
    private float mDotRadius = 7;

    private int mWidth;
    private int mHeight;

    private float mSmallTextHeight;

    private float mPart1Height;
    private float mPart2Height;

    private int mNormalColor = Color.parseColor("#42D3FF");
    private int mLowRiskColor = Color.parseColor("#FBC02D");
    private int mHighRiskColor = Color.parseColor("#FF7800");
    private int mGrayColor = Color.parseColor("#D9D9D9");

    /**
     * Horizontal step between neighbouring dots: the width minus both side paddings, divided by
     * the dot count.
     */
    private float mItemWidth;
    private int mDotCount = 10;
    private int mNormalCurIndex;
    private int mLowRiskCurIndex;
    private float mNormalCurX;
    private float mLowRiskCurX;

    private Paint mTextPaint;
    private Paint mLinePaint;
    private Paint mReferenceLinePaint;
    private Paint mDotPaint;

    public DotRulerHeaderView(Context context) {
        super(context);
        init();
    }

    public DotRulerHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotRulerHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Converts the dp and sp fields in place, so it must run only once per instance; each
     * constructor calls it exactly once.
     */
    private void init() {
        //关闭硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mDotMargin = dip2px(mDotMargin);
        mLeftRightPadding = dip2px(mLeftRightPadding);
        mLineWidth = dip2px(mLineWidth);
        mDotRadius = dip2px(mDotRadius);
        mTextMargin = dip2px(mTextMargin);
        mSmallFontSize = sp2px(mSmallFontSize);
        mBigFontSize = sp2px(mBigFontSize);
        mTopBottomPadding = dip2px(mTopBottomPadding);
        System.out.println("===text size ===" + sp2px(mSmallFontSize));

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mSmallFontSize);
        mSmallTextHeight = getFontHeight(mTextPaint);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setColor(Color.GRAY);

        mDotPaint = new Paint();
        mDotPaint.setAntiAlias(true);
        mDotPaint.setColor(mNormalColor);
        mDotPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mReferenceLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mReferenceLinePaint.setStyle(Paint.Style.STROKE);
        mReferenceLinePaint.setStrokeWidth(3);
        mReferenceLinePaint.setColor(Color.RED);
    }

    /**
     * Spacing is recomputed from the current width, which is 0 before the first layout.
     * onSizeChanged repeats the computation with the stored count and indices, so calling this
     * early still draws correctly later. postInvalidate allows the call from a non-UI thread.
     */
    public void initViewParam(int normalIndex, int lowRiskIndex, int dotCount) {
        this.mDotCount = dotCount;
        mItemWidth = (mWidth - mLeftRightPadding * 2) / mDotCount;

        this.mNormalCurIndex = normalIndex;
        this.mLowRiskCurIndex = lowRiskIndex;
        this.mNormalCurX = mItemWidth * mNormalCurIndex + mLeftRightPadding;
        this.mLowRiskCurX = mItemWidth * mLowRiskCurIndex + mLeftRightPadding;
        postInvalidate();
    }

    public int getNormalIndex() {
        return mNormalCurIndex;
    }

    public int getLowRiskIndex() {
        return mLowRiskCurIndex;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
        // Example: a 1000px width, 45px side padding and 10 dots give (1000 - 90) / 10 = 91px per
        // step, which puts dot 10 at 45 + 910 = 955px.
        mItemWidth = (mWidth - mLeftRightPadding * 2) / mDotCount;

        this.mNormalCurX = mItemWidth * mNormalCurIndex + mLeftRightPadding;
        this.mLowRiskCurX = mItemWidth * mLowRiskCurIndex + mLeftRightPadding;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mHeight = MeasureSpec.getSize(heightMeasureSpec);
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);

        // The requested height is ignored. The height is a text row (padding, small-text height
        // and margin) plus a dot row (the dot diameter and a margin above and below).
        mPart1Height = mTopBottomPadding + mSmallTextHeight + mTextMargin;
        mPart2Height = mDotRadius * 2 + mDotMargin * 2;
        setMeasuredDimension(mWidth, (int) (Math.round(mPart1Height + mPart2Height)));
    }

    private void drawPart1(Canvas canvas) {
        canvas.save();
        // Translating by the padding plus the text height puts y 0 on the text baseline, so the
        // labels sit above it.
        canvas.translate(0, mTopBottomPadding + mSmallTextHeight);
        // The loop is inclusive and draws mDotCount + 1 labels. Index i is normal while i <=
        // mNormalCurIndex, low risk while i <= mLowRiskCurIndex, and high risk otherwise, so the
        // low-risk index is expected to be at least the normal one.
        for (int i = 0; i <= mDotCount; i++) {
            if (i <= mNormalCurIndex) {
                mTextPaint.setColor(mNormalColor);
            } else if (i <= mLowRiskCurIndex) {
                mTextPaint.setColor(mLowRiskColor);
            } else {
                mTextPaint.setColor(mHighRiskColor);
            }
            canvas.drawText(String.valueOf(i), mLeftRightPadding + mItemWidth * i, 0, mTextPaint);
        }
        canvas.restore();
    }

    private void drawPart2(Canvas canvas) {
        canvas.save();
        // Moves y 0 to the vertical middle of the dot row. The gray line is drawn across the full
        // width first so the dots paint over it.
        canvas.translate(0, mPart1Height + mPart2Height / 2);
        mLinePaint.setColor(mGrayColor);
        canvas.drawLine(0, 0, mWidth, 0, mLinePaint);
        for (int i = 0; i <= mDotCount; i++) {
            if (i <= mNormalCurIndex) {
                mDotPaint.setColor(mNormalColor);
            } else if (i <= mLowRiskCurIndex) {
                mDotPaint.setColor(mLowRiskColor);
            } else {
                mDotPaint.setColor(mHighRiskColor);
            }
            canvas.drawCircle(mLeftRightPadding + mItemWidth * i, 0, mDotRadius, mDotPaint);
        }
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPart1(canvas);
        drawPart2(canvas);
    }

    protected float dip2px(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    protected float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    protected float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Height runs from the ascent to the bottom, so it includes the space below the descent;
        // it sizes the label row.
        return fm.bottom - fm.ascent;
    }
}
