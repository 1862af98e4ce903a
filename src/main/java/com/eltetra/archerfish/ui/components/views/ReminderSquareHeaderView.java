/*
 * Draws a column of centred text labels whose rows line up with the squares of ReminderSquareView.
 * setEntity adds labels and triggers layout; onMeasure takes the widest label as the width, uses
 * the square view's height formula, and stores the baseline offset that onDraw uses, so drawing
 * depends on a prior measure pass.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.eltetra.archerfish.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ReminderSquareHeaderView extends View {

    public static int COLOR_LABEL = 0xff9B9B9B;
    
    public static int SQUARE_WIDTH = CommonUtils.dp2px(20);
    public static int SQUARE_SPACE = CommonUtils.dp2px(8);

    private String label = "";
    private List<String> data = new ArrayList<>();

    private Paint mLabelPaint;

    private int mTextHeight;

    public ReminderSquareHeaderView(Context context) {
        this(context, null);
    }

    public ReminderSquareHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReminderSquareHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        init();
    }

    private void init() {
        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelPaint.setColor(COLOR_LABEL);
        mLabelPaint.setTextSize(CommonUtils.sp2px(11));
        mLabelPaint.setStrokeWidth(0.5f);
        mLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Appends to the labels already held rather than replacing them; a null list is ignored.
     */
    public void setEntity(List<String> data) {
        if (data != null) {
            this.data.addAll(data);
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        // Without labels the width falls back to one square plus its gap.
        if (data.isEmpty()) {
            width = SQUARE_WIDTH + SQUARE_SPACE;
        } else {
            for (String label : data) {
                int w = (int) Math.ceil(mLabelPaint.measureText(label));
                width = Math.max(width, w);
            }
        }

        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        mTextHeight = (int) Math.ceil((-fm.ascent - fm.descent) / 2);

        int h = (int) (Math.abs(fm.top) + Math.abs(fm.bottom));
        // Matches ReminderSquareView's formula of n squares, n + 1 gaps and one text line: three
        // labels with SQUARE_WIDTH 40, SQUARE_SPACE 16 and a 25 px line give 120 + 64 + 25 = 209
        // px.
        setMeasuredDimension(width, SQUARE_WIDTH * data.size() + SQUARE_SPACE
                        * (data.size() + 1) + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!data.isEmpty()) {
            float offsetX = getMeasuredWidth() * 1f / 2;
            // Row i is centred at SQUARE_WIDTH / 2 + i × (SQUARE_WIDTH + SQUARE_SPACE), the
            // vertical centre of square i in ReminderSquareView.
            float offsetY = 0 + SQUARE_WIDTH * 1f / 2;

            for (String label : data) {
                canvas.save();
                canvas.translate(offsetX, offsetY);
                // mTextHeight shifts the baseline so the glyphs are vertically centred on the
                // translated point.
                canvas.drawText(label, 0, mTextHeight, mLabelPaint);
                offsetY += SQUARE_WIDTH + SQUARE_SPACE;
                canvas.restore();
            }
        }
    }

}
