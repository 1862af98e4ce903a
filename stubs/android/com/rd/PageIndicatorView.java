// Stand-in for the PageIndicatorView library (com.rd), which is not served: a row of dots, the
// selected one filled, following a bound ViewPager.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius, mSpacing;
    private int mCount, mSelection;
    private ViewPager mViewPager;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mSpacing = 8 * density;
    }

    protected boolean isVertical() {
        return false;
    }

    public void setCount(int count) {
        mCount = count;
        mSelection = Math.min(mSelection, Math.max(0, count - 1));
        requestLayout();
        invalidate();
    }

    /** Follows the pager's page count and selection until releaseViewPager. */
    public void setViewPager(ViewPager pager) {
        releaseViewPager();
        mViewPager = pager;
        pager.addOnPageChangeListener(this);
        if (pager.getAdapter() != null) {
            setCount(pager.getAdapter().getCount());
        }
        setSelection2(pager.getCurrentItem());
    }

    public void releaseViewPager() {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
            mViewPager = null;
        }
    }

    /** Selects a dot at once (no animation). */
    public void setSelection2(int position) {
        mSelection = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setSelection2(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int length = (int) (mCount * 2 * mRadius + Math.max(0, mCount - 1) * mSpacing) + 1;
        int thickness = (int) (2 * mRadius) + 1;
        setMeasuredDimension(resolveSize(isVertical() ? thickness : length, widthMeasureSpec),
                resolveSize(isVertical() ? length : thickness, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mCount; i++) {
            float along = mRadius + i * (2 * mRadius + mSpacing);
            mPaint.setColor(i == mSelection ? Color.WHITE : 0x66FFFFFF);
            if (isVertical()) {
                canvas.drawCircle(getWidth() / 2f, along, mRadius, mPaint);
            } else {
                canvas.drawCircle(along, getHeight() / 2f, mRadius, mPaint);
            }
        }
    }
}
