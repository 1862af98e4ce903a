/*
 * A ViewPager that reports it cannot scroll horizontally in either direction, so any scroll check
 * against it treats it as fixed.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ChildViewPager extends ViewPager {

    public ChildViewPager(Context context) {
        super(context);
    }
    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //禁止水平滚动
    public boolean canScrollHorizontally(int direction) {
        return false;
    }
}
