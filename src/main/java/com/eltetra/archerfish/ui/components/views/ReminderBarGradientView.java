/*
 * Measures a vertical stack of lineSize entries below a date label band and draws a thin divider
 * across each entry. Each entry holds a number label line, a square area and two spacings.
 * onMeasure derives the text heights from the paints' font metrics and the total height from
 * lineSize. onDraw steps down one entry height per line to place each divider. setLineSize sets
 * the count that the next measure and draw use.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.utils.CommonUtils;

public class ReminderBarGradientView extends View {
    public ReminderBarGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        init();
    }

    public ReminderBarGradientView(Context context) {
        this(context, null);
    }

    public ReminderBarGradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Drawable mBarDividerDrawable;
    public static int COLOR_NUMBER_LABEL = 0xFF9B9B9B;


    private Paint mDateLabelPaint;
    private Paint mNumberLabelPaint;
    private Paint mSquarePaint;
    private Paint mDotPaint;

    /**
     * Square sizes are converted from dp once, when the class is initialized, and every instance
     * shares them.
     */
    public static int SQUARE_HEIGHT = CommonUtils.dp2px(85);
    public static int SQUARE_WIDTH = CommonUtils.dp2px(20);
    public static int SQUARE_SPACE = CommonUtils.dp2px(8);

    private int mNumberTextHeight;
    private int mDateTextHeight;
    private int mNumberTextRealHeight;
    private int mDateTextRealHeight;

    /**
     * Number of stacked entries; with 0 the view is only as tall as the date label band and draws
     * no dividers.
     */
    private int lineSize = 0;
    private int oneEntityHeight;

    private void init() {
        mBarDividerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.bar_divider_line);
        mDateLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDateLabelPaint.setTextSize(CommonUtils.sp2px(9));
        mDateLabelPaint.setStrokeWidth(1);
        mDateLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mDateLabelPaint.setTextAlign(Paint.Align.CENTER);

        mNumberLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNumberLabelPaint.setColor(COLOR_NUMBER_LABEL);
        mNumberLabelPaint.setTextSize(CommonUtils.sp2px(11));
        mNumberLabelPaint.setStrokeWidth(0.5f);
        mNumberLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mNumberLabelPaint.setTextAlign(Paint.Align.CENTER);

        mSquarePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSquarePaint.setStrokeWidth(2);
        mSquarePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mSquarePaint.setDither(true);

        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setStrokeWidth(1);
        mDotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        System.out.println("widthSize====" + specWidthSize);
        Paint.FontMetrics fontMetrics = mDateLabelPaint.getFontMetrics();
        // Half of the ascent's depth minus the descent, rounded up, is the distance from a line's
        // vertical center down to its baseline; the RealHeight values hold the full top-to-bottom
        // line height.
        mDateTextHeight = (int) Math.ceil((-fontMetrics.ascent - fontMetrics.descent) / 2);
        mDateTextRealHeight = (int) (Math.abs(fontMetrics.top) + Math.abs(fontMetrics.bottom));

        Paint.FontMetrics numberFontMetrics = mNumberLabelPaint.getFontMetrics();
        mNumberTextHeight = (int) Math.ceil((-numberFontMetrics.ascent - numberFontMetrics.descent) / 2);
        mNumberTextRealHeight = (int) (Math.abs(numberFontMetrics.top) + Math.abs(numberFontMetrics.bottom));

        // Each entry stacks the number label line, the square and two spacings. The total height
        // is the date band plus lineSize entries, so a lineSize of 3 adds three entry heights to
        // the date band.
        oneEntityHeight = mNumberTextRealHeight + SQUARE_HEIGHT + SQUARE_SPACE + SQUARE_SPACE;
        setMeasuredDimension(specWidthSize, mDateTextRealHeight + (oneEntityHeight * lineSize));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (lineSize > 0) {
            // The divider is two pixels tall and spans the measured width; its bounds are set once
            // and reused for every line.
            mBarDividerDrawable.setBounds(0, 0, getMeasuredWidth(), 2);
            int dateTextWidth = getMeasuredWidth();
            float dateTextOffset = 0;
            for (int i = 0; i < lineSize; i++) {
                canvas.save();
                // Each divider sits just below its entry's number label and square. Entry i is
                // shifted down by i entry heights, so the second divider is exactly one entry
                // height below the first. save and restore undo the translation before the next
                // line.
                canvas.translate(0, dateTextOffset + mNumberTextRealHeight + SQUARE_HEIGHT);
                mBarDividerDrawable.draw(canvas);
                canvas.restore();
                dateTextOffset += oneEntityHeight;
            }
        }
    }
}
