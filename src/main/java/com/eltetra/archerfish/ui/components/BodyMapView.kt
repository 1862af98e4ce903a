/*
 * Draws a front or back body image scaled to fit the view and overlays circular hot spots that
 * toggle selection when tapped. Region centres and radii are stored as fractions of a 722x1790
 * image, so they follow the image at whatever size it is drawn. calculateBitmapRect turns the view
 * size into bitmapRect, which onDraw uses to place the image and circles and handleTouch uses to
 * map a tap back to fractions. It must rerun whenever the size or side changes. Selection lives in
 * the shared region list and reaches the optional listener only on taps.
 */
package com.eltetra.archerfish.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import com.eltetra.archerfish.R
import com.eltetra.archerfish.common.Logger
import kotlin.math.pow
import kotlin.math.sqrt

class BodyMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val logger = Logger(javaClass.simpleName, false)

    enum class BodySide {
        FRONT, BACK
    }

    // Bitmap resources
    private lateinit var frontBitmap: Bitmap
    private lateinit var backBitmap: Bitmap

    // Current state
    var currentSide = BodySide.FRONT
        /**
         * Callers can read the side but change it only through toggleSide or setSide, which also
         * recompute the layout.
         */
        private set
    /**
     * Screen-space rectangle of the drawn image. It stays empty until onSizeChanged first runs
     * calculateBitmapRect, so taps before layout fall outside it and are ignored.
     */
    private val bitmapRect = RectF()
    private var scaleFactor = 1f

    // Regions data class
    data class BodyRegion(
        val id: String,
        val side: BodySide,
        val x: Float,
        val y: Float,
        val radiusX: Float,
        var isSelected: Boolean = false
    )

    // All regions from both sides
    private val allRegions = mutableListOf<BodyRegion>()

    // Get current side regions
    private val visibleRegions: List<BodyRegion>
        get() = allRegions.filter { it.side == currentSide }

    // Paint objects
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = resources.getColor(R.color.colorPrimary, null);
        style = Paint.Style.FILL
    }
    private val deselectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(250, 232, 211)
        style = Paint.Style.FILL
    }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(250, 232, 211)
        style = Paint.Style.STROKE
    }

    // Listener interface
    interface OnRegionSelectedListener {
        fun onRegionSelected(regionId: String, isSelected: Boolean)
    }

    private var regionSelectedListener: OnRegionSelectedListener? = null

    /**
     * Bitmaps must be loaded here because onSizeChanged and onDraw read them through lateinit
     * properties that throw if they are still unset.
     */
    init {
        initializeBitmaps()
        initializeRegions()
    }

    /**
     * Takes mutable ARGB_8888 copies of the two mipmap drawables. A missing drawable makes !!
     * throw, and any exception replaces both sides with flat grey bitmaps of the same 722x1790
     * size that the region fractions assume.
     */
    private fun initializeBitmaps() {
        try {
            frontBitmap =
                ResourcesCompat.getDrawable(resources, R.mipmap.body_front, null)!!
                    .toBitmap().copy(Bitmap.Config.ARGB_8888, true)
            backBitmap = ResourcesCompat.getDrawable(resources, R.mipmap.body_back, null)!!
                .toBitmap().copy(Bitmap.Config.ARGB_8888, true)
        } catch (e: Exception) {
            // Fallback to colored bitmaps if images are not found
            frontBitmap = createColorBitmap(Color.LTGRAY)
            backBitmap = createColorBitmap(Color.DKGRAY)
        }
    }

    private fun createColorBitmap(color: Int): Bitmap {
        return Bitmap.createBitmap(722, 1790, Bitmap.Config.ARGB_8888).apply {
            Canvas(this).drawColor(color)
        }
    }

    /**
     * Region positions are pixel coordinates in a 722x1790 image, divided down to fractions. Each
     * radius is 15 px as a fraction of the width, about 0.0208. For example, A03 at (358, 158)
     * becomes (0.4958, 0.0883). The list is cleared first, so a repeated call does not duplicate
     * regions.
     */
    private fun initializeRegions() {
        allRegions.clear()
        // Coordinates for front side
        val frontRegionsPos = listOf(
            PointF(318f, 75f) to "A01-A", PointF(395f, 75f) to "A01-B", PointF(399f, 187f) to "A02-A",
            PointF(320f, 187f) to "A02-B", PointF(358f, 158f) to "A03", PointF(440f, 146f) to "A04-A",
            PointF(274f, 147f) to "A04-B", PointF(358f, 251f) to "A05", PointF(502f, 310f) to "A06-A",
            PointF(219f, 310f) to "A06-B", PointF(556f, 458f) to "A07-A", PointF(603f, 721f) to "A07-B",
            PointF(162f, 458f) to "A07-C", PointF(130f, 721f) to "A07-D", PointF(591f, 611f) to "A08-A",
            PointF(130f, 610f) to "A08-B", PointF(624f, 826f) to "A09-A", PointF(101f, 814f) to "A09-B",
            PointF(641f, 915f) to "A10-A", PointF(75f, 906f) to "A10-B", PointF(464f, 496f) to "A11-A",
            PointF(269f, 496f) to "A11-B", PointF(282f, 656f) to "A12-A", PointF(364f, 656f) to "A12-B",
            PointF(446f, 656f) to "A12-C", PointF(282f, 752f) to "A12-D", PointF(364f, 752f) to "A12-E",
            PointF(446f, 752f) to "A12-F", PointF(282f, 852f) to "A12-G", PointF(364f, 853f) to "A12-H",
            PointF(446f, 852f) to "A12-I", PointF(485f, 1062f) to "A13-A", PointF(261f, 1058f) to "A13-B",
            PointF(498f, 1215f) to "A14-A", PointF(236f, 1215f) to "A14-B", PointF(510f, 1400f) to "A15-A",
            PointF(236f, 1400f) to "A15-B", PointF(523f, 1595f) to "A16-A", PointF(223f, 1595f) to "A16-B",
            PointF(569f, 1671f) to "A17-A", PointF(172f, 1684f) to "A17-B")

        val backRegionsPos = listOf(
            PointF(358f, 100f) to "B01", PointF(358f, 250f) to "B02", PointF(454f, 436f) to "B03-A",
            PointF(273f, 436f) to "B03-B", PointF(362f, 518f) to "B04", PointF(366f, 768f) to "B05-A",
            PointF(447f, 752f) to "B05-B", PointF(280f, 752f) to "B05-C", PointF(456f, 886f) to "B06-A",
            PointF(280f, 886f) to "B06-B", PointF(466f, 1084f) to "B07-A", PointF(262f, 1084f) to "B07-B",
            PointF(488f, 1266f) to "B08-A", PointF(246f, 1266f) to "B08-B", PointF(518f, 1398f) to "B09-A",
            PointF(220f, 1398f) to "B09-B"
        )

        frontRegionsPos.forEach { (xy, id) ->
            allRegions.add(BodyRegion(id, BodySide.FRONT, xy.x / 722, xy.y / 1790, 15f/722))
        }

        backRegionsPos.forEach { (xy, id) ->
            allRegions.add(BodyRegion(id, BodySide.BACK, xy.x / 722, xy.y / 1790, 15f / 722))
        }
    }

    /**
     * Every size change, including the first layout, must recompute bitmapRect, or drawing and hit
     * testing would use the old placement.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        calculateBitmapRect()
    }

    /**
     * Fits the current side's bitmap inside the view without distortion and centres it. For a
     * 722x1790 bitmap in a 1080x1920 view, the width ratio is 1.496 and the height ratio is 1.073.
     * The smaller ratio wins, giving a 774.4x1920 rect that starts at left 152.8 and top 0.
     */
    private fun calculateBitmapRect() {
        val bitmap = if (currentSide == BodySide.FRONT) frontBitmap else backBitmap
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        val bitmapWidth = bitmap.width.toFloat()
        val bitmapHeight = bitmap.height.toFloat()

        // Calculate scale to fit while maintaining aspect ratio
        scaleFactor = minOf(viewWidth / bitmapWidth, viewHeight / bitmapHeight)
        val scaledWidth = bitmapWidth * scaleFactor
        val scaledHeight = bitmapHeight * scaleFactor

        // Center the bitmap
        val left = (viewWidth - scaledWidth) / 2
        val top = (viewHeight - scaledHeight) / 2
        bitmapRect.set(left, top, left + scaledWidth, top + scaledHeight)
    }

    /**
     * Stretches the image into bitmapRect, then draws one circle per region of the current side at
     * its fraction of the rect. The radius is scaled by width only, so the circles stay round.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val bitmap = if (currentSide == BodySide.FRONT) frontBitmap else backBitmap
        // Draw bitmap
        canvas.drawBitmap(bitmap, null, bitmapRect, bitmapPaint)

        // Draw selectable regions as circles
        visibleRegions.forEach { region ->
            val circleX = bitmapRect.left + bitmapRect.width() * region.x
            val circleY = bitmapRect.top + bitmapRect.height() * region.y
            val radius = bitmapRect.width() * region.radiusX

            // Draw filled circle
            val paint = if (region.isSelected) selectedPaint else deselectedPaint
            // Selection shows only as fill colour, read fresh from each region on every draw.
            canvas.drawCircle(circleX, circleY, radius, paint)
        }
    }

    /**
     * ACTION_DOWN is consumed and toggles at once, so a region changes on finger-down. Other
     * actions go to the default View handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                handleTouch(event.x, event.y)
                true
            }

            else -> super.onTouchEvent(event)
        }
    }

    private fun handleTouch(touchX: Float, touchY: Float) {
        // A disabled view ignores taps but still draws the current selection.
        if (!isEnabled) return
        // Taps in the margins around the centred image never match a region.
        if (!bitmapRect.contains(touchX, touchY)) return

        // Convert touch coordinates to normalized coordinates
        val normalizedX = (touchX - bitmapRect.left) / bitmapRect.width()
        // This reverses the placement from calculateBitmapRect. In the 774.4x1920 rect from left
        // 152.8, a tap at (536.8, 158) gives about 0.4959 and 0.0823.
        val normalizedY = (touchY - bitmapRect.top) / bitmapRect.height()
        logger.d("normalizedX=$normalizedX|normalizedY=$normalizedY")
        // Find touched region
        val touchedRegion = visibleRegions.firstOrNull { region ->
            val dx = normalizedX - region.x
            // Scaling the y gap by height over width puts both gaps in units of the rect width,
            // the same units as radiusX, so the hit zone is a true circle on screen.
            val dy = (normalizedY - region.y) * bitmapRect.height() / bitmapRect.width()
            // A tap counts within twice the drawn radius, 30 px in image terms, so the target is
            // larger than the circle. Where zones overlap, the first region in list order wins.
            val distance = sqrt(dx.pow(2) + dy.pow(2))
            // Check if touch is within twice the circle radius
            distance <= region.radiusX * 2
        }

        touchedRegion?.let { region ->
            region.isSelected = !region.isSelected
            invalidate()
            regionSelectedListener?.onRegionSelected(region.id, region.isSelected)
        }
    }

    // Public APIs
    fun toggleSide() {
        // The rect is recomputed because the two bitmaps need not share a size. Unlike setSide,
        // this always redraws.
        currentSide = when (currentSide) {
            BodySide.FRONT -> BodySide.BACK
            BodySide.BACK -> BodySide.FRONT
        }
        calculateBitmapRect()
        invalidate()
    }

    fun setSide(side: BodySide) {
        if (currentSide != side) {
            currentSide = side
            calculateBitmapRect()
            invalidate()
        }
    }

    /**
     * Covers both sides, not only the visible one.
     */
    fun getSelectedRegions(): Set<String> {
        return allRegions.filter { it.isSelected }.map { it.id }.toSet()
    }

    /**
     * Replaces the whole selection on both sides. Ids not listed are cleared, unknown ids are
     * ignored, and the listener is not called.
     */
    fun setSelectedRegions(ids: Set<String>) {
        allRegions.forEach { region ->
            region.isSelected = ids.contains(region.id)
        }
        invalidate()
    }

    /**
     * Clears both sides without notifying the listener.
     */
    fun clearSelection() {
        allRegions.forEach { region ->
            region.isSelected = false
        }
        invalidate()
    }

    /**
     * Only one listener is kept, so setting another replaces it.
     */
    fun setOnRegionSelectedListener(listener: OnRegionSelectedListener) {
        regionSelectedListener = listener
    }
}
