/*
 * Draws a column of text labels, one per entry, placed to line up with the bar slots of
 * ReminderBarView: each label is centred horizontally on the line where that view's bar for the
 * same row ends. setEntity stores the labels and asks for a new layout and redraw. onMeasure takes
 * the widest label as the width and computes the text metrics that onDraw later reads, so a
 * measure pass has to run before drawing.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.eltetra.archerfish.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ReminderBarHeaderView extends View {

    public static int COLOR_NUMBER_LABEL = 0xff9B9B9B;

    private Paint mDateLabelPaint;
    private Paint mNumberLabelPaint;
    private Paint mSquarePaint;
    private Paint mDotPaint;

    public static int SQUARE_HEIGHT = CommonUtils.dp2px(85);
    public static int SQUARE_WIDTH = CommonUtils.dp2px(20);
    public static int SQUARE_SPACE = CommonUtils.dp2px(8);

    private int mDateTextHeight;
    private int mDateTextRealHeight;
    private int mNumberTextHeight;
    private int mNumberTextRealHeight;

    private int oneEntityHeight;

    private Drawable mBarDividerDrawable;

    private List<String> labels = new ArrayList<>();

    public ReminderBarHeaderView(Context context) {
        this(context, null);
    }

    public ReminderBarHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReminderBarHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        init();
    }

    private void init() {
        mDateLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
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
        mDotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Replaces the labels with the given list's contents; requestLayout is needed because both
     * width and height depend on the labels.
     */
    public void setEntity(List<String> entity) {
        labels.clear();
        labels.addAll(entity);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        // With no labels the width falls back to one bar plus its gap, while the height shrinks to
        // only the date line.
        if (labels.isEmpty()) {
            width = SQUARE_WIDTH + SQUARE_SPACE;
        } else {
            for (String l : labels) {
                int w = (int) Math.ceil(mNumberLabelPaint.measureText(l));
                width = Math.max(width, w);
            }
        }
        Paint.FontMetrics fm = mDateLabelPaint.getFontMetrics();
        // Half of the ascent's size minus the descent is the baseline offset that puts the glyphs'
        // vertical centre on the y given to drawText; the full top-to-bottom line height is what
        // each row reserves.
        mDateTextHeight = (int) Math.ceil((-fm.ascent - fm.descent) / 2);
        mDateTextRealHeight = (int) (Math.abs(fm.top) + Math.abs(fm.bottom));

        fm = mNumberLabelPaint.getFontMetrics();
        mNumberTextHeight = (int) Math.ceil((-fm.ascent - fm.descent) / 2);
        mNumberTextRealHeight = (int) (Math.abs(fm.top) + Math.abs(fm.bottom));

        // Same slot formula as ReminderBarView, so equal entry counts give equal heights: with a
        // 30 px number line, SQUARE_HEIGHT 170 and SQUARE_SPACE 16 a slot is 232 px, and three
        // labels under a 25 px date line give 721 px.
        oneEntityHeight = mNumberTextRealHeight + SQUARE_HEIGHT + SQUARE_SPACE + SQUARE_SPACE;
        setMeasuredDimension(width, mDateTextRealHeight + oneEntityHeight * labels.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!labels.isEmpty()) {
            float offsetX = getMeasuredWidth() * 1f / 2;
            float offsetY = 0;

            for (String label : labels) {
                canvas.save();
                // Moves to the horizontal centre and down to the bottom of this row's bar area, so
                // the label is centred on that line; save/restore keeps each translation from
                // adding to the next.
                canvas.translate(offsetX, offsetY + mNumberTextRealHeight + SQUARE_HEIGHT);
                canvas.drawText(label, 0, mNumberTextHeight, mNumberLabelPaint);
                canvas.restore();
                offsetY += oneEntityHeight;
            }
        }
    }

}
