package com.eltetra.archerfish.ui.components.views;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        float alpha = 0;

        // Fade the page out as it moves away from the center; pages beyond [-1,1] are hidden
        if (0 <= position && position <= 1) // [0,1]    (right out / left in)
            alpha = 1 - position;
        else if (-1 < position && position < 0) // (-1,0)    (left out / right in)
            alpha = position + 1;

        view.setAlpha(alpha);
        // Cancels the pager's horizontal offset and shifts the page by its height instead, so
        // pages slide vertically. At position 1 a page sits one height below.
        view.setTranslationX(view.getWidth() * -position);
        view.setTranslationY(view.getHeight() * position);
    }
}
