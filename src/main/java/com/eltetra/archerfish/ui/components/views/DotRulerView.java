/*
 * Draws a horizontal scale of mDotCount + 1 numbered dots, split into three colour bands by two
 * draggable handles, and lets the user move each handle to a whole step. Each handle keeps two
 * values. Its live pixel x (mNormalCurX or mLowRiskCurX) is used for drawing. Its step index is
 * used for colouring and returned by the getters, with x = index * mItemWidth + mLeftRightPadding.
 * onMeasure sets the three row heights, onSizeChanged and initParam derive step width and handle
 * positions, and calculateIndicatorRegion turns positions into touch hit boxes. A touch picks a
 * handle and moves it within clamps, then on release animates it onto the nearest step and
 * rebuilds the hit boxes.
 */
package com.eltetra.archerfish.ui.components.views;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.eltetra.archerfish.R;

public class DotRulerView extends View {

    /**
     * mTextPaint is shared by every label; drawPart1 changes its colour and size for each label it
     * draws.
     */
    private Paint mTextPaint;
    private Paint mLinePaint;
    private Paint mDotPaint;
    private Paint mReferenceLinePaint;

    /**
     * Both handles decode the same resource, and drawing and hit boxes use the normal bitmap's
     * size for both.
     */
    private Bitmap mNormalDragHandleBMP;
    private Bitmap mLowRiskDragHandleBMP;

    /**
     * mDragHandleRect is the source rectangle covering the whole bitmap; mDragHandleDstRect is
     * reused as each handle's scaled target in drawPart3.
     */
    private Rect mDragHandleRect;
    private Rect mDragHandleDstRect;

    /**
     * Pixel distance between neighbouring dots, (width - 2 * mLeftRightPadding) / mDotCount.
     */
    private float mItemWidth;
    /**
     * These dimensions start in dp or sp and are replaced by pixel values in init, which every
     * constructor calls.
     */
    private float mTextMargin = 7;
    private float mSmallTextHeight;

    private float mTopBottomPadding = 10;
    private float mBigFontSize = 18;
    private float mSmallFontSize = 14;

    /**
     * Heights of the label row, the dot band and the handle row, stacked top to bottom; set in
     * onMeasure and used for all vertical placement and for the hit boxes.
     */
    private float mPart1Height;
    private float mPart2Height;
    private float mPart3Height;

    private float mDotMargin = 15;
    private float mLineWidth = 1;
    private float mLeftRightPadding = 15;
    private float mDotRadius = 7;

    private int mNormalColor = Color.parseColor("#42D3FF");
    private int mLowRiskColor = Color.parseColor("#FBC02D");
    private int mHighRiskColor = Color.parseColor("#FF7800");
    private int mGrayColor = Color.parseColor("#D9D9D9");
    private int mWidth;
    private int mHeight;

    /**
     * Number of steps; the ruler shows mDotCount + 1 dots labelled 0 to mDotCount.
     */
    private int mDotCount = 10;

    /**
     * Live handle x positions in view pixels; they sit between steps only during a drag or a snap
     * animation.
     */
    private float mNormalCurX;
    private float mLowRiskCurX;

    /**
     * Snapped step indices; the drag clamps keep mNormalCurIndex at least one below
     * mLowRiskCurIndex.
     */
    private int mNormalCurIndex;
    private int mLowRiskCurIndex;

    private ValueAnimator animator;

    /**
     * Chooses which handle the current gesture and the snap animation act on; set on ACTION_DOWN
     * and read by the animator's update listener.
     */
    private boolean isNormalHandleIndicator = false;
    /**
     * Touch hit boxes around each handle. They stay where they are during a drag and a snap, and
     * are rebuilt by calculateIndicatorRegion afterwards.
     */
    private RectF mNormalHandleIndicatorRegion = new RectF();
    private RectF mLowRiskHandleIndicatorRegion = new RectF();

    private TimeInterpolator timeInterpolator = new DecelerateInterpolator();

    public DotRulerView(Context context) {
        super(context);
        init();
    }

    public DotRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mNormalDragHandleBMP = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_drag_handle);
        mLowRiskDragHandleBMP = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_drag_handle);

        mDragHandleRect = new Rect(0, 0, mNormalDragHandleBMP.getWidth(), mNormalDragHandleBMP.getHeight());
        mDragHandleDstRect = new Rect();

        // Converts dp defaults to pixels; with a density of 3, mLeftRightPadding goes from 15 to
        // 45.
        mDotMargin = dip2px(mDotMargin);
        mLeftRightPadding = dip2px(mLeftRightPadding);
        mLineWidth = dip2px(mLineWidth);
        mDotRadius = dip2px(mDotRadius);
        mTextMargin = dip2px(mTextMargin);

        mSmallFontSize = sp2px(mSmallFontSize);
        mBigFontSize = sp2px(mBigFontSize);
        mTopBottomPadding = dip2px(mTopBottomPadding);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mSmallFontSize);
        // Full height of a small label, used for the label row height and as the baseline offset
        // in drawPart1.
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
     * Stores both handle indices and the step count, then places the handles on their steps. It
     * uses mWidth from the last onSizeChanged; before the view is sized mWidth is 0, and
     * onSizeChanged later recomputes the positions from the stored indices. Indices are taken as
     * given, without the clamps the drag applies.
     */
    public void initParam(int normalCurIndex, int lowRiskCurIndex, int mDotCount) {
        this.mNormalCurIndex = normalCurIndex;
        this.mLowRiskCurIndex = lowRiskCurIndex;

        this.mDotCount = mDotCount;

        // Example: width 1000, padding 45 and 10 steps give (1000 - 90) / 10 = 91 px per step, so
        // index 3 sits at 3 * 91 + 45 = 318.
        mItemWidth = (mWidth - 2 * mLeftRightPadding) / mDotCount;

        mNormalCurX = mNormalCurIndex * mItemWidth + mLeftRightPadding;
        mLowRiskCurX = mLowRiskCurIndex * mItemWidth + mLeftRightPadding;

        calculateIndicatorRegion();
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
        mWidth = w;
        mHeight = h;
        mItemWidth = (w - 2 * mLeftRightPadding) / mDotCount;

        mNormalCurX = mNormalCurIndex * mItemWidth + mLeftRightPadding;
        mLowRiskCurX = mLowRiskCurIndex * mItemWidth + mLeftRightPadding;
        calculateIndicatorRegion();
    }

    /**
     * Builds each handle's hit box. Horizontally it spans the drawn handle width (twice the bitmap
     * width) plus 15 px on each side, centred on the handle x. Vertically it runs from the top of
     * the handle row, text margin included, to the bottom of the doubled-height bitmap, matching
     * where drawPart3 draws it.
     */
    private void calculateIndicatorRegion() {

        // Given in raw pixels, not converted from dp.
        float indicatorDistance = 15f;

        float centerX;
        float w, h;

        centerX = mNormalCurX;

        w = mNormalDragHandleBMP.getWidth();
        h = mNormalDragHandleBMP.getHeight() * 2;

        mNormalHandleIndicatorRegion.left = centerX - w - indicatorDistance;
        mNormalHandleIndicatorRegion.right = centerX + w + indicatorDistance;
        // Uses the part heights from onMeasure; before the first measure they are 0.
        mNormalHandleIndicatorRegion.top = mPart1Height + mPart2Height;
        mNormalHandleIndicatorRegion.bottom = mPart1Height + mPart2Height + mTextMargin + h;

        centerX = mLowRiskCurX;

        mLowRiskHandleIndicatorRegion.left = centerX - w - indicatorDistance;
        mLowRiskHandleIndicatorRegion.right = centerX + w + indicatorDistance;
        mLowRiskHandleIndicatorRegion.top = mPart1Height + mPart2Height;
        mLowRiskHandleIndicatorRegion.bottom = mPart1Height + mPart2Height + mTextMargin + h;


        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        mPart1Height = mTopBottomPadding + mSmallTextHeight + mTextMargin;
        mPart2Height = mDotRadius * 2 + mDotMargin * 2;
        // The handle bitmap is drawn at twice its size, so its row reserves double the bitmap
        // height.
        mPart3Height = mTextMargin + mNormalDragHandleBMP.getHeight() * 2;

        height = (int) Math.round(mPart1Height + mPart2Height + mPart3Height);

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // end() jumps a running snap to its final step and fires onAnimationEnd, which
                // rebuilds the hit boxes before the hit test below.
                if (animator != null && animator.isRunning()) {
                    animator.end();
                }

                // The normal box is tested first, so where the two boxes overlap the normal handle
                // is chosen.
                if (mNormalHandleIndicatorRegion.contains(event.getX(), event.getY())) {
                    isNormalHandleIndicator = true;
                } else if (mLowRiskHandleIndicatorRegion.contains(event.getX(), event.getY())) {
                    isNormalHandleIndicator = false;
                } else {
                    // Returning false on the down event means the view gets no further events of
                    // this gesture.
                    return false;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (isNormalHandleIndicator) {

                    // The handle follows the finger freely between steps; only the index below is
                    // snapped.
                    mNormalCurX = event.getX();

                    // keep the normal handle at least one step left of the low-risk index
                    if (mNormalCurX >= (mLowRiskCurIndex - 1) * mItemWidth + mLeftRightPadding) {
                        // Example: with mLowRiskCurIndex 5, step 91 and padding 45, x is held at
                        // or below 4 * 91 + 45 = 409.
                        mNormalCurX = (mLowRiskCurIndex - 1) * mItemWidth + mLeftRightPadding;
                    }
                    if (mNormalCurX < mLeftRightPadding) {
                        mNormalCurX = mLeftRightPadding;
                    }

                    // The index tracks the nearest step while dragging, so label sizes and band
                    // colours update live.
                    mNormalCurIndex = (int) Math.round((mNormalCurX - mLeftRightPadding) / mItemWidth);

                } else {

                    mLowRiskCurX = event.getX();

                    // keep the low-risk handle at least one step right of the normal index
                    if (mLowRiskCurX <= (mNormalCurIndex + 1) * mItemWidth + mLeftRightPadding) {
                        mLowRiskCurX = (mNormalCurIndex + 1) * mItemWidth + mLeftRightPadding;
                    }
                    // The right limit is the last dot, mDotCount steps from the left padding.
                    if (mLowRiskCurX > mDotCount * mItemWidth + mLeftRightPadding) {
                        mLowRiskCurX = mDotCount * mItemWidth + mLeftRightPadding;
                    }

                    mLowRiskCurIndex = (int) Math.round((mLowRiskCurX - mLeftRightPadding) / mItemWidth);
                }

                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                float endX;

                if (isNormalHandleIndicator) {

                    // Example: x 300 with step 91 and padding 45 gives round(255 / 91) =
                    // round(2.80) = 3, so the handle animates to 3 * 91 + 45 = 318.
                    mNormalCurIndex = (int) Math.round((mNormalCurX - mLeftRightPadding) / mItemWidth);
                    endX = mNormalCurIndex * mItemWidth + mLeftRightPadding;

                    initAnimator(mNormalCurX, endX);
                } else {
                    mLowRiskCurIndex = (int) Math.round((mLowRiskCurX - mLeftRightPadding) / mItemWidth);
                    endX = mLowRiskCurIndex * mItemWidth + mLeftRightPadding;

                    initAnimator(mLowRiskCurX, endX);
                }

                break;
        }

        return true;
    }

    /**
     * Animates the active handle's x from start to end over 200 ms with deceleration. A running
     * animator is cancelled and restarted with the new values and keeps its listeners; otherwise a
     * new one is built. The update listener writes to whichever handle isNormalHandleIndicator
     * names at each frame.
     */
    private void initAnimator(float start, float end) {

        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator.setFloatValues(start, end);
            animator.start();
        } else {
            animator = ValueAnimator.ofFloat(start, end).setDuration(200);
            animator.setInterpolator(timeInterpolator);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (isNormalHandleIndicator) {
                        mNormalCurX = (float) animation.getAnimatedValue();
                    } else {
                        mLowRiskCurX = (float) animation.getAnimatedValue();
                    }
                    invalidate();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Once the handle reaches its step, the hit boxes are rebuilt so later touches
                    // find it.
                    calculateIndicatorRegion();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rows are drawn top to bottom; drawPart3 runs last, so its dashed lines are drawn over
        // the dot band.
        drawPart1(canvas);
        drawPart2(canvas);
        drawPart3(canvas);
    }

    private void drawPart3(Canvas canvas) {
        canvas.save();
        // Moves the origin to the top of the handle bitmaps; negative y reaches up into the dot
        // band.
        canvas.translate(0, mPart1Height + mPart2Height + mTextMargin);

        // One dashed vertical line per handle, starting 5 px above the handles and as tall as the
        // dot band.
        DashPathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        mLinePaint.setPathEffect(effect);
        canvas.drawLine(
                mNormalCurX,
                -5,
                mNormalCurX,
                -(mPart2Height + 5),
                mLinePaint);
        canvas.drawLine(
                mLowRiskCurX,
                -5,
                mLowRiskCurX,
                -(mPart2Height + 5),
                mLinePaint);

        // mLinePaint is shared with the solid lines in drawPart2, so the dash effect is cleared
        // before the next frame uses it.
        mLinePaint.setPathEffect(null);

        // The target is twice the bitmap width and height, centred on the handle x and starting at
        // the row top; calculateIndicatorRegion uses the same extent.
        mDragHandleDstRect.left = -mNormalDragHandleBMP.getWidth() + (int) mNormalCurX;
        mDragHandleDstRect.top = 0;
        mDragHandleDstRect.right = +mNormalDragHandleBMP.getWidth() + (int) mNormalCurX;
        mDragHandleDstRect.bottom = mNormalDragHandleBMP.getHeight() * 2;
        canvas.drawBitmap(mNormalDragHandleBMP, mDragHandleRect, mDragHandleDstRect, null);

        // Reuses the same rectangle and the normal bitmap's size for the low-risk handle.
        mDragHandleDstRect.left = -mNormalDragHandleBMP.getWidth() + (int) mLowRiskCurX;
        mDragHandleDstRect.top = 0;
        mDragHandleDstRect.right = +mNormalDragHandleBMP.getWidth() + (int) mLowRiskCurX;
        mDragHandleDstRect.bottom =  mNormalDragHandleBMP.getHeight() * 2;
        canvas.drawBitmap(mLowRiskDragHandleBMP, mDragHandleRect, mDragHandleDstRect, null);

        canvas.restore();
    }

    private void drawPart1(Canvas canvas) {
        canvas.save();
        // Moves the origin to the label baseline, one small text height below the top padding.
        canvas.translate(0, mTopBottomPadding + mSmallTextHeight);

        for (int i = 0; i <= mDotCount; i++) {

            // Bands are inclusive. Indices up to mNormalCurIndex take the normal colour, those up
            // to mLowRiskCurIndex the low-risk colour, and the rest the high-risk colour. With
            // indices 3 and 6 of 10 steps, labels 0 to 3, 4 to 6 and 7 to 10 form the three bands.
            if (i <= mNormalCurIndex) {
                mTextPaint.setColor(mNormalColor);
            } else if (i <= mLowRiskCurIndex) {
                mTextPaint.setColor(mLowRiskColor);
            } else {
                mTextPaint.setColor(mHighRiskColor);
            }

            // The two labels under the handles are drawn in the larger font.
            if (i == mNormalCurIndex || i == mLowRiskCurIndex) {
                mTextPaint.setTextSize(mBigFontSize);
            } else {
                mTextPaint.setTextSize(mSmallFontSize);
            }
            canvas.drawText(String.valueOf(i), i * mItemWidth + mLeftRightPadding, 0, mTextPaint);

        }

        canvas.restore();
    }

    private void drawPart2(Canvas canvas) {
        canvas.save();
        // Moves the origin to the vertical centre of the dot band, so dots sit at y 0 and the
        // border lines at plus and minus half the band.
        canvas.translate(0, mPart1Height + mPart2Height / 2.0f);

        canvas.drawLine(0, -mPart2Height / 2.0f, mWidth, -mPart2Height / 2.0f, mLinePaint);

        for (int i = 0; i <= mDotCount; i++) {

            if (i <= mNormalCurIndex) {
                mDotPaint.setColor(mNormalColor);
            } else if (i <= mLowRiskCurIndex) {
                mDotPaint.setColor(mLowRiskColor);
            } else {
                mDotPaint.setColor(mHighRiskColor);
            }

            canvas.drawCircle(i * mItemWidth + mLeftRightPadding, 0, mDotRadius, mDotPaint);
        }

        canvas.drawLine(0, mPart2Height / 2.0f, mWidth, mPart2Height / 2.0f, mLinePaint);
        canvas.restore();
    }

    protected float dip2px(float dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getResources().getDisplayMetrics());
    }

    protected float sp2px(float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }

    /**
     * Returns the height from the top of the ascent to the bottom; ascent is negative, so
     * subtracting it adds its size.
     */
    protected float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.ascent;
    }
}
