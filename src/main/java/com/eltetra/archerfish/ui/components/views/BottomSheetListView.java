/*
 * Makes a list that keeps touch gestures from being taken over by its parent once it has scrolled
 * off its top. Each touch first checks the list's own scroll position and, if it has scrolled,
 * tells the parent to stop intercepting before normal list handling runs.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class BottomSheetListView extends ListView {

    public BottomSheetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Keep the parent from intercepting while the list can scroll
        if (canScrollVertically(this)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    /**
     * A null or empty list reports false; otherwise the result is true exactly when the first row
     * is not flush at position 0, since atEnd can only be true when notAtTop already is.
     */
    public boolean canScrollVertically(AbsListView listView) {

        if (listView == null || listView.getChildCount() <= 0) {
            return false;
        }

        // First Visible not on top
        boolean notAtTop;
        if (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0) {
            notAtTop = false;
        } else {
            notAtTop = true;
        }

        // Last visible on end
        boolean atEnd;
        if (notAtTop && listView.getLastVisiblePosition() == listView.getChildCount()) {
            atEnd = true;
        } else {
            atEnd = false;
        }

        return notAtTop || atEnd;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Always intercept touch events
        return true;
    }

}
