/*
 * Draws a vertical strip of rounded squares, one per Entity, coloured by type, with an optional
 * dot under each and a triangle marker with a text label after the last. setEntity copies the
 * entries and requests layout; onMeasure sets the width to one square plus a gap and the height
 * from the count and one text line, and stores the baseline offset that onDraw uses. One paint and
 * one RectF are reconfigured for every square.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.eltetra.archerfish.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ReminderSquareView extends View {

    public static int COLOR_LABEL = 0xff6C6C6C;
    public static int COLOR_OUTLINE = 0xffDDDDDD;
    public static int COLOR_TYPE_YES = 0xff45ACFC;
    public static int COLOR_TYPE_NO = 0xffFE777A;
    public static int COLOR_TYPE_NO_DATA = 0xffF8F8F8;

    public static int TYPE_YES = 1;
    public static int TYPE_NO = 2;
    public static int TYPE_MISSED = 3;
    public static int TYPE_NO_DATA = 4;

    public static int SQUARE_WIDTH = CommonUtils.dp2px(20);
    public static int SQUARE_SPACE = CommonUtils.dp2px(8);

    private String label = "";
    private List<Entity> data = new ArrayList<>();

    private Paint mLabelPaint;
    private Paint mSquarePaint;
    private Paint mDotPaint;

    private int mViewWidth;
    private int mViewHeight;
    private int mTextHeight;

    private float radius = CommonUtils.dp2px(2);
    private float dotRadius = 3f;
    private RectF rectF = new RectF();

    public ReminderSquareView(Context context) {
        this(context, null);
    }

    public ReminderSquareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReminderSquareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        init();
    }

    private void init() {
        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelPaint.setColor(COLOR_LABEL);
        mLabelPaint.setTextSize(CommonUtils.sp2px(9));
        mLabelPaint.setStrokeWidth(1f);
        mLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);

        mSquarePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSquarePaint.setStrokeWidth(2f);
        mSquarePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setStrokeWidth(1f);
        mDotPaint.setColor(COLOR_TYPE_YES);
        mDotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * A null list is ignored; otherwise the entries replace the current ones and the view is
     * re-measured, since the height grows with the count.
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
     * Stores the text only; it appears on the next draw pass.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = SQUARE_WIDTH + SQUARE_SPACE;

        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        mTextHeight = (int) Math.ceil((-fm.ascent - fm.descent) / 2);
        int h = (int) (Math.abs(fm.top) + Math.abs(fm.bottom));
        // Three entries with SQUARE_WIDTH 40, SQUARE_SPACE 16 and a 25 px text line give 120 + 64
        // + 25 = 209 px.
        setMeasuredDimension(width, SQUARE_WIDTH * data.size() + SQUARE_SPACE * (data.size() + 1) + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!data.isEmpty()) {
            // Squares start half a gap in from the left and at the top, while the dot and marker
            // use the view's horizontal centre.
            float offsetX = SQUARE_SPACE * 1f / 2;
            float offsetY = 0;
            float offsetDotX = getMeasuredWidth() * 1f / 2.f;
            float offsetDotY = SQUARE_SPACE * 1f / 2;

            for (Entity d : data) {
                rectF.left = offsetX;
                rectF.top = offsetY;
                rectF.right = offsetX + SQUARE_WIDTH;
                rectF.bottom = offsetY + SQUARE_WIDTH;

                // A type outside the four constants keeps whatever colour and style the previous
                // square left on the paint.
                if (d.type == TYPE_MISSED) {
                    mSquarePaint.setColor(COLOR_OUTLINE);
                    mSquarePaint.setStyle(Paint.Style.STROKE);
                } else if (d.type == TYPE_NO) {
                    mSquarePaint.setColor(COLOR_TYPE_NO);
                    mSquarePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                } else if (d.type == TYPE_YES) {
                    mSquarePaint.setColor(COLOR_TYPE_YES);
                    mSquarePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                } else if (d.type == TYPE_NO_DATA) {
                    mSquarePaint.setColor(COLOR_TYPE_NO_DATA);
                    mSquarePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                }

                canvas.drawRoundRect(rectF, radius, radius, mSquarePaint);

                // The dot sits half a gap below the square's bottom, inside the gap before the
                // next square.
                if (d.hasDot) {
                    canvas.drawCircle(offsetDotX, offsetY + offsetDotY + SQUARE_WIDTH,
                            dotRadius, mDotPaint);
                }
                // Each row advances one square plus one gap, so after the loop offsetY is n ×
                // (SQUARE_WIDTH + SQUARE_SPACE).
                offsetY += SQUARE_WIDTH + SQUARE_SPACE;
            }

            // triangle marker with the label below the last square
            if (!TextUtils.isEmpty(label)) {
                float l = SQUARE_SPACE * 0.6f;
                Path p = new Path();
                // Upward triangle starting 0.2 of a gap below that point, 0.6 of a gap tall and 14
                // px wide, filled with the label colour.
                offsetY += SQUARE_SPACE * 0.2f;
                p.moveTo(offsetDotX, offsetY);
                p.lineTo(offsetDotX - 7, offsetY + l);
                p.lineTo(offsetDotX + 7, offsetY + l);
                p.close();
                mLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawPath(p, mLabelPaint);

                // Skips the rest of the gap plus half a gap more, then draws the label vertically
                // centred on that point.
                offsetY += SQUARE_SPACE * 0.8f + SQUARE_SPACE * 0.5f;
                canvas.translate(offsetDotX, offsetY);
                canvas.drawText(label, 0, mTextHeight, mLabelPaint);
            }
        }
    }

    /**
     * Equality and hashing use only alertTime, so two entries with the same alert time but a
     * different type or dot count as equal in lists and hash sets.
     */
    public static class Entity {
        public boolean hasDot = false;
        public int type;
        public double alertTime;
        public double completeTime;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Entity entity = (Entity) o;

            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // agrees with the bit-based hash below.
            return Double.compare(entity.alertTime, alertTime) == 0;

        }

        @Override
        public int hashCode() {
            int result;
            long temp;
            temp = Double.doubleToLongBits(alertTime);
            // Folds the 64 bits of alertTime into an int by XORing the high half into the low
            // half.
            result = (int) (temp ^ (temp >>> 32));
            return result;
        }
    }

}
