/*
 * Draws one vertical column of bar slots, one per Entity, with an optional dot under each bar and
 * a triangle marker and date label under the last one. setEntity copies entities into a list;
 * onMeasure derives text metrics and the slot height from the paints and constants, and onDraw
 * reuses those values, so it relies on a prior measure pass. A data bar's height is its value as a
 * fraction of maxData, anchored to the slot's bottom; the other types fill the whole slot with a
 * white-to-grey gradient, and missed ones also get an outline. The square paint, RectF and Path
 * are shared across entries and reset per step.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.eltetra.archerfish.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ReminderBarView extends View {

    public static int COLOR_LABEL = 0xff6C6C6C;
    public static int COLOR_NUMBER_LABEL = 0xff9B9B9B;
    public static int COLOR_OUTLINE = 0xffDDDDDD;
    public static int COLOR_TYPE_DATA = 0xff45ACFC;
    public static int COLOR_TYPE_NO_DATA = 0xffF8F8F8;

    public static int TYPE_DATA = 1;
    public static int TYPE_MISSED = 2;
    public static int TYPE_NO_DATA = 3;

    private Paint mDateLabelPaint;
    private Paint mNumberLabelPaint;
    private Paint mSquarePaint;
    private Paint mDotPaint;
    /**
     * Diagonal gradient over one full slot from white to COLOR_TYPE_NO_DATA; CLAMP extends the end
     * colours outside that box.
     */
    private LinearGradient mLinearGradient;

    public static int SQUARE_HEIGHT = CommonUtils.dp2px(85);
    public static int SQUARE_WIDTH = CommonUtils.dp2px(20);
    public static int SQUARE_SPACE = CommonUtils.dp2px(8);

    private int mDateTextHeight;
    private int mDateTextRealHeight;
    private int mNumberTextHeight;
    private int mNumberTextRealHeight;

    private int oneEntityHeight;

    private String label = "Oct 10";

    private List<Entity> data = new ArrayList<>();
    private float radius = CommonUtils.dp2px(2);
    private float dotRadius = 3f;
    private RectF rectF = new RectF();
    /**
     * Per-corner radii as x/y pairs in Path order: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners;
    /**
     * Reused for every rounded bar and reset after each draw, otherwise later outlines would also
     * contain the earlier rectangles.
     */
    private Path path;

    public ReminderBarView(Context context) {
        this(context, null);
    }

    public ReminderBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReminderBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        init();
    }

    private void init() {
        mDateLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDateLabelPaint.setColor(COLOR_LABEL);
        mDateLabelPaint.setTextSize(CommonUtils.sp2px(9));
        mDateLabelPaint.setStrokeWidth(1f);
        mDateLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mDateLabelPaint.setTextAlign(Paint.Align.CENTER);

        mNumberLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNumberLabelPaint.setColor(COLOR_NUMBER_LABEL);
        mNumberLabelPaint.setTextSize(CommonUtils.sp2px(11));
        mNumberLabelPaint.setStrokeWidth(0.5f);
        mNumberLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mNumberLabelPaint.setTextAlign(Paint.Align.CENTER);

        mSquarePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSquarePaint.setStrokeWidth(2f);
        mSquarePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mSquarePaint.setDither(true);

        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setStrokeWidth(1f);
        mDotPaint.setColor(COLOR_TYPE_DATA);
        mDotPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mLinearGradient  = new LinearGradient(0,0, SQUARE_WIDTH, SQUARE_HEIGHT,
                0xffffffff, COLOR_TYPE_NO_DATA, Shader.TileMode.CLAMP);

        // only the top corners are rounded
        corners = new float[] { radius, radius, radius, radius, 0, 0, 0, 0 };

        path = new Path();

        {
            // Seeds three sample entries, one of each type, which stay until setEntity receives a
            // non-null list.
            Entity e;

            e = new Entity();
            e.hasDot = true;
            e.type = TYPE_NO_DATA;
            data.add(e);

            e = new Entity();
            e.hasDot = true;
            e.type = TYPE_MISSED;
            data.add(e);

            e = new Entity();
            e.hasDot = true;
            e.type = TYPE_DATA;
            e.data = 3;
            data.add(e);
        }
    }

    /**
     * A null list is ignored and keeps the current entries; otherwise the contents replace them
     * and layout is redone, since the height scales with the count.
     */
    public void setEntity(List<Entity> entity) {
        if (entity != null) {
            data.clear();
            data.addAll(entity);
            requestLayout();
            invalidate();
        }
    }

    /**
     * Only stores the text; no redraw is requested, so it shows on the next draw pass.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is fixed at one bar plus one gap, leaving half a gap on each side of the bar.
        int width = SQUARE_WIDTH + SQUARE_SPACE;

        Paint.FontMetrics fm = mDateLabelPaint.getFontMetrics();
        mDateTextHeight = (int) Math.ceil((-fm.ascent - fm.descent) / 2);
        mDateTextRealHeight = (int) (Math.abs(fm.top) + Math.abs(fm.bottom));

        fm = mNumberLabelPaint.getFontMetrics();
        mNumberTextHeight = (int) Math.ceil((-fm.ascent - fm.descent) / 2);
        mNumberTextRealHeight = (int) (Math.abs(fm.top) + Math.abs(fm.bottom));

        oneEntityHeight = mNumberTextRealHeight + SQUARE_HEIGHT + SQUARE_SPACE + SQUARE_SPACE;
        // Height is one date line plus a slot per entity: with a 30 px number line, SQUARE_HEIGHT
        // 170 and SQUARE_SPACE 16 each slot is 232 px, so three entities under a 25 px date line
        // need 721 px.
        setMeasuredDimension(width, mDateTextRealHeight + oneEntityHeight * data.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!data.isEmpty()) {
            float offsetX = getMeasuredWidth() * 1f / 2.f;
            float offsetY = 0;
            float padding = SQUARE_SPACE * 1f / 2;
            int index = 0;
            for (Entity e : data) {
                // Top of the bar area, leaving one number line above it for the value text.
                float y = offsetY + mNumberTextRealHeight;

                // The shader is cleared first because the previous entity may have left the
                // gradient set, and a set shader overrides the paint colour.
                mSquarePaint.setShader(null);
                if (e.type == TYPE_NO_DATA) {
                    mSquarePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    canvas.save();
                    canvas.translate(padding, y);
                    mSquarePaint.setShader(mLinearGradient);
                    canvas.drawRect( 0, 0, SQUARE_WIDTH, SQUARE_HEIGHT, mSquarePaint);
                    canvas.restore();

                } else if (e.type == TYPE_MISSED) {
                    mSquarePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    canvas.save();
                    canvas.translate(padding, y);
                    mSquarePaint.setShader(mLinearGradient);
                    canvas.drawRect( 0, 0, SQUARE_WIDTH, SQUARE_HEIGHT, mSquarePaint);
                    mSquarePaint.setShader(null);
                    mSquarePaint.setStyle(Paint.Style.STROKE);
                    mSquarePaint.setColor(COLOR_OUTLINE);

                    rectF.left = 0;
                    rectF.top = 0;
                    rectF.right = SQUARE_WIDTH;
                    rectF.bottom = SQUARE_HEIGHT;

                    // The rounded outline is stroked over the gradient fill, so a missed slot
                    // looks like an empty slot with a border.
                    path.addRoundRect(rectF, corners, Path.Direction.CW);
                    canvas.drawPath(path, mSquarePaint);
                    canvas.restore();
                    path.reset();
                } else if (e.type == TYPE_DATA) {
                    mSquarePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    canvas.save();
                    // Value as a share of maxData scaled to the slot, so data 3 of maxData 5 gives
                    // 0.6 × SQUARE_HEIGHT; the translation then drops the origin by the unused
                    // part so the bar grows up from the slot's bottom.
                    float h = e.data * 1f / e.maxData * SQUARE_HEIGHT;
                    canvas.translate(padding, y + (SQUARE_HEIGHT - h));
                    float w = mNumberLabelPaint.measureText(""+e.data);
                    // Negative y puts the value text above the bar's top edge, inside the number
                    // line reserved above the slot.
                    canvas.drawText("" + e.data, offsetX - w/2, -mNumberTextHeight, mNumberLabelPaint);
                    mSquarePaint.setColor(COLOR_TYPE_DATA);

                    rectF.left = 0;
                    rectF.top = 0;
                    rectF.right = SQUARE_WIDTH;
                    rectF.bottom = h;

                    path.addRoundRect(rectF, corners, Path.Direction.CW);
                    canvas.drawPath(path, mSquarePaint);
                    canvas.restore();
                    path.reset();
                }

                // y now marks the slot's bottom, and the dot is centred half a gap below it.
                y += SQUARE_HEIGHT;

                if (e.hasDot) {
                    canvas.drawCircle(offsetX, y + padding, dotRadius, mDotPaint);
                }

                offsetY = y + SQUARE_SPACE;

                // the last bar gets a small triangle marker with the date label below it
                if (index == data.size() - 1 && !TextUtils.isEmpty(label)) {
                    float l = SQUARE_SPACE * 0.6f;
                    Path p = new Path();
                    // Upward triangle starting 0.2 of a gap below the slot, 0.6 of a gap tall and
                    // 14 px wide.
                    offsetY += SQUARE_SPACE * 0.2f;
                    p.moveTo(offsetX, offsetY);
                    p.lineTo(offsetX - 7, offsetY + l);
                    p.lineTo(offsetX + 7, offsetY + l);
                    p.close();

                    mDateLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    canvas.drawPath(p, mDateLabelPaint);

                    // Moves past the triangle and half a date line further down, then draws the
                    // text centred on that point; the translate is not undone, and nothing is
                    // drawn after the last entity.
                    offsetY += SQUARE_SPACE * 0.8f + mDateTextRealHeight * 0.5f;
                    canvas.translate(offsetX, offsetY);
                    canvas.drawText(label, 0, mDateTextHeight, mDateLabelPaint);
                } else {
                    // Together with the gap added above, this gives the two gaps counted in
                    // oneEntityHeight, so the next slot starts exactly one slot lower.
                    offsetY += SQUARE_SPACE;
                }

                index++;
            }
        }
    }

    /**
     * Input for one slot: type picks one of the TYPE_ constants, data and maxData size a TYPE_DATA
     * bar, and hasDot adds the dot below it; this view does not read the time fields.
     */
    public static class Entity {
        public boolean hasDot = false;
        public int type;
        public int data = -1;
        public int maxData;
        public double alertTime;
        public double completeTime;
    }

}
