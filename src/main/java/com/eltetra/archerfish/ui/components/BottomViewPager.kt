package com.eltetra.archerfish.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.ViewPager

/**
 * Custom ViewPager that handles measuring fragment height
 */
class BottomViewPager : ViewPager {
    /**
     * Set through measureCurrentView; while null, onMeasure keeps the standard ViewPager
     * measuring.
     */
    private var currentView: View? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        currentView?.let {
            // I found height of the current view to measure the bottom view pager
            it.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val height = it.measuredHeight
            // EXACTLY makes the pager as tall as the current page. Measuring that page with
            // UNSPECIFIED height gives its full content height.
            heightSpec = MeasureSpec.makeMeasureSpec(if (height > 0) height else 0, MeasureSpec.EXACTLY)
        } ?: run {
            // If no view found, call the super implementation
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            // Returning here keeps super.onMeasure from running a second time with the original
            // spec.
            return
        }

        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    fun measureCurrentView(currentView: View) {
        this.currentView = currentView
        // Triggers onMeasure again so the pager resizes to the new page.
        requestLayout()
    }

    /**
     * A spec of 0 is UNSPECIFIED in both dimensions, so this is the view's natural height,
     * unbounded by the pager's width.
     */
    fun measureFragment(view: View?): Int {
        // no view, no height
        if (view == null) {
            return 0
        } else {
            // found view, measure it to find height
            view.measure(0, 0)
            return view.measuredHeight
        }
    }
}
