// Stand-in for the vertical variant of PageIndicatorView (com.rd, not served): the dots in a column.
package com.rd;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalPageIndicatorView extends PageIndicatorView {

    public VerticalPageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isVertical() {
        return true;
    }
}
