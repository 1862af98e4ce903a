/*
 * Turns the horizontal ViewPager into a vertical one by swapping the axes of each touch event
 * before the base class sees it.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 垂直滑动的ViewPager
 */

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new DefaultTransformer());
    }

    /**
     * Maps each coordinate proportionally onto the other axis and changes the event in place. In a
     * 1000×2000 view, (100, 500) becomes (250, 200), and applying the swap twice restores the
     * original point.
     */
    private MotionEvent swapTouchEvent(MotionEvent event) {
        float height = getHeight();
        float width = getWidth();

        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;

        event.setLocation(swappedX, swappedY);

        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The second swap undoes the first, so children that receive the event after interception
        // see their normal coordinates.
        boolean flag = super.onInterceptTouchEvent(swapTouchEvent(ev));
        swapTouchEvent(ev);
        return flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapTouchEvent(ev));
    }
}
