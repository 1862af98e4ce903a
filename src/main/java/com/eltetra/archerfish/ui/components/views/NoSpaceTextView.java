/*
 * A TextView that measures to exactly the font's ascent-to-descent height and draws its text on
 * one line from the left edge, leaving no extra space above or below. init reaches the
 * superclass's private text paint through reflection and turns off elegant text height. onMeasure
 * then sizes the view and onDraw places the baseline from that paint's font metrics.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

public class NoSpaceTextView extends TextView {
    private Paint mPaint;
    private float fontHeight;
    private CharSequence mText;

    public NoSpaceTextView(Context context) {
        this(context, null);
    }

    public NoSpaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoSpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The field lookups expect the runtime class's direct superclass to be TextView; a failed
        // lookup is caught and only printed.
        Class<?> textViewClass = this.getClass().getSuperclass();

        try {
            Field mTextPaintField = textViewClass.getDeclaredField("mTextPaint");
            mTextPaintField.setAccessible(true);
            mPaint = (Paint) mTextPaintField.get(NoSpaceTextView.this);
            mPaint.setElegantTextHeight(false);
            fontHeight = getFontHeight(mPaint);
            Field mTextField = textViewClass.getDeclaredField("mText");
            mTextField.setAccessible(true);
            mText = (CharSequence) mTextField.get(NoSpaceTextView.this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    protected float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMeas = MeasureSpec.getSize(widthMeasureSpec);

        // The height ignores the parent's spec: with an ascent of -20 and a descent of 5 the view
        // is 25 px tall, while the width takes the spec size in any mode.
        fontHeight = getFontHeight(getPaint());
        int heightMeas = (int) fontHeight;

        setMeasuredDimension(widthMeas, heightMeas);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Paint.FontMetrics fm = mPaint.getFontMetrics();

        String drawText = "" + getText();

        // A baseline at fontHeight minus descent equals the depth of the ascent, so with the same
        // metrics the text is drawn at y = 20 and its ascent touches the top edge.
        canvas.drawText(drawText,
                0, fontHeight - fm.descent, mPaint);
    }
}
