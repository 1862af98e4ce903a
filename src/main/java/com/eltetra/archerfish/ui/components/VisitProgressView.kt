/*
 * Draws a horizontal row of step icons, with the filled ones first and then the empty ones, and a
 * small round dot between each pair of neighbours. The counts come from XML attributes or from
 * updateProgress, which redraws. onMeasure and onDraw walk the same layout: each icon is as wide
 * as the fill bitmap and each link between icons takes gap, dot and gap, so the measured width
 * matches what is drawn.
 */
package com.eltetra.archerfish.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.eltetra.archerfish.R
import com.eltetra.archerfish.utils.CommonUtils

class VisitProgressView : View {
    private var fillMap: Bitmap? = null
    private var emptyMap: Bitmap? = null

    /**
     * Assigning these directly changes what the next draw shows without triggering one;
     * updateProgress invalidates but does not request layout, so a new width is only taken on a
     * later measure pass.
     */
    var fillCount = 0
    var emptyCount = 0

    /**
     * These start in sp units, and init replaces them with the result of CommonUtils.sp2px, so
     * after construction they hold pixels.
     */
    private var dotWidth = 5
    private var gapWidth = 5

    private lateinit var paint: Paint

    private var itemWidth = 0
    private var itemHeight = 0

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    fun updateProgress(fillCount: Int, emptyCount: Int) {
        this.fillCount = fillCount
        this.emptyCount = emptyCount
        invalidate()
    }

    fun init(attrs: AttributeSet?) {
        if (attrs != null) {

            val array = context.obtainStyledAttributes(attrs, R.styleable.VisitProgressView)
            fillCount = array.getInteger(R.styleable.VisitProgressView_vpv_fill_count, 0)
            emptyCount = array.getInteger(R.styleable.VisitProgressView_vpv_empty_count, 0)
            array.recycle()
        }

        initMap()

        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.color = Color.WHITE

        dotWidth = CommonUtils.sp2px(dotWidth)
        gapWidth = CommonUtils.sp2px(gapWidth)
    }

    private fun initMap() {
        // The bitmaps are decoded once; onDraw calls this again so that either one is reloaded if
        // it is still null.
        if (fillMap != null && emptyMap != null) {
            return
        }
        fillMap = BitmapFactory.decodeResource(context.resources, R.mipmap.icon_visit_step_fill)
        emptyMap = BitmapFactory.decodeResource(context.resources, R.mipmap.icon_visit_step_empty)
    }

    /**
     * The size is set from the counts alone and replaces what super.onMeasure set, so the parent's
     * specs are not applied. With icons 20 wide and dot and gap both 5, three filled icons give 60
     * + 10 + 20 = 90. Two empty icons then add 15 for the link plus 40 + 5 + 10, for 160 in all.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        itemWidth = fillMap?.width ?: 0
        itemHeight = fillMap?.height ?: 0

        var width = 0
        // filled steps
        if (fillCount > 0) {
            // one step
            width = if (fillCount == 1) {
                itemWidth
            } else {
                itemWidth * fillCount + (fillCount - 1) * dotWidth + (fillCount - 1) * (2 * gapWidth)
            }
        }

        // empty steps
        if (emptyCount > 0) {
            // circle
            if (fillCount > 0) {
                width += (dotWidth + 2 * gapWidth)
            }

            // one step
            width += if (emptyCount == 1) {
                itemWidth
            } else {
                itemWidth * emptyCount + (emptyCount - 1) * dotWidth + (emptyCount - 1) * (2 * gapWidth)
            }
        }

        setMeasuredDimension(width, itemHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (fillCount <= 0 && emptyCount <= 0) {
            return
        }

        initMap()

        var x = 0.0f
        // Dots are centred at half the icon height, with a diameter of dotWidth.
        val centerY = (itemHeight * 1.0f) / 2
        val radius = dotWidth * 1.0f / 2

        // Every icon except the last is followed by gap, dot and gap, which advances x by dotWidth
        // + 2 * gapWidth, the same amount onMeasure adds for each link.
        if (fillCount == 1) {
            canvas.drawBitmap(fillMap!!, 0.0f, 0.0f, paint)
            x += itemWidth
        } else if (fillCount > 1) {
            // visit step with fill
            for (s in 1..fillCount) {
                canvas.drawBitmap(fillMap!!, x, 0.0f, paint)
                x += itemWidth

                // draw circle
                if (s != fillCount) {
                    x += gapWidth
                    canvas.drawCircle(x + radius, centerY, radius, paint)
                    x += (dotWidth + gapWidth)
                }
            }
        }

        if (emptyCount > 0) {
            // circle
            if (fillCount > 0) {
                x += gapWidth
                canvas.drawCircle(x + radius, centerY, radius, paint)
                x += (dotWidth + gapWidth)
            }

            if (emptyCount == 1) {
                canvas.drawBitmap(emptyMap!!, x, 0.0f, paint)
            } else if (emptyCount >= 1) {
                // visit step with empty
                for (e in 1..emptyCount) {
                    canvas.drawBitmap(emptyMap!!, x, 0.0f, paint)
                    x += itemWidth

                    // draw circle
                    if (e != emptyCount) {
                        x += gapWidth
                        canvas.drawCircle(x + radius, centerY, radius, paint)
                        x += (dotWidth + gapWidth)
                    }
                }
            }
        }
    }
}
