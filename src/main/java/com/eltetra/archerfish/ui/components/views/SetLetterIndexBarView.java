/*
 * Shows a vertical column of letters and reports which one the finger is over. setLetters adds
 * entries and requests a layout. onMeasure then calls calculateFontHeight to fit one row per
 * letter into the available height, either by shrinking the font or by adding padding, and may
 * also shrink the view's height to fit the rows. onDraw and onTouchEvent share height, fontHeight
 * and the same centred start offset, so a touched Y maps to the row drawn there. LetterCallback
 * receives the press state on every touch event, and the index and text of a letter when the
 * touched row changes.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltetra.archerfish.R;

import java.util.ArrayList;
import java.util.List;

public class SetLetterIndexBarView extends View {
    private List<String> letters = new ArrayList<>();
    private Paint paint = null;
    /**
     * Row currently highlighted and reported. -1 means none, and it is reset to -1 when the finger
     * lifts.
     */
    private int currentIndex = -1;
    /**
     * Height of one row in pixels, including the 4 px spacing and any padding added in
     * calculateFontHeight.
     */
    private float fontHeight;
    private float height;
    private float width;
    private LetterCallback mCallback;

    /**
     * Font size in sp. calculateFontHeight lowers this field in place, so a reduction carries over
     * into later measures.
     */
    private float fontSize = 12;

    public SetLetterIndexBarView(Context context) {
        super(context);
        init();
    }

    public SetLetterIndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SetLetterIndexBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.shape_letter_free);

        // Converts the sp size to pixels with the system display metrics, so the text follows the
        // user's font scale.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                fontSize,
                Resources.getSystem().getDisplayMetrics());
        System.out.println("===font size===" + textSize);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Appends to the existing list rather than replacing it, and ignores null. requestLayout makes
     * onMeasure recompute the row height for the new count.
     */
    public void setLetters(List<String> data) {
        if (data != null) {
            letters.addAll(data);
            System.out.println("===size===" + letters.size());
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the spec sizes directly, whatever the mode, as the space available for the rows.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        System.out.println("=====size===3333===" + height);

        calculateFontHeight();
        // Rows plus a 30 px margin: 26 rows of 42 px gives 1122. The view is shrunk to this only
        // when it is smaller than the available height, and height is updated so drawing and touch
        // centre on the smaller size. Otherwise the size from super.onMeasure stands.
        int realHeight = (int) Math.ceil(fontHeight * letters.size() + 30);
        if (realHeight < height) {
            setMeasuredDimension((int) width, Math.round(realHeight));
            height = realHeight;
            System.out.println("=====size===4444===" + height);
            invalidate();
        }
    }

    /**
     * Sets fontHeight for the current paint size. If all rows fit, the spare ratio height /
     * (fontHeight * count) is floored, capped at 5 and added as pixels to each row: 1000 px for 10
     * rows of 40 px gives 2.5, so each row becomes 42 px. If they don't fit, the font drops by one
     * sp and the method recurses, stopping at 1 sp.
     */
    private void calculateFontHeight() {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        this.fontHeight = fontMetrics.descent - fontMetrics.ascent + 4;

        System.out.println("===font height111111====" + fontHeight);

        if (!letters.isEmpty()) {
            if (fontHeight * letters.size() < height) {
                float frePadding = (height / (fontHeight * letters.size()));
                float minPadding = 5;
                if (frePadding > minPadding) {
                    frePadding = minPadding;
                } else {
                    frePadding = (float) Math.floor(frePadding);
                }
                fontHeight += frePadding;
            } else if (fontSize > 1) {
                // 减少字号
                fontSize -= 1;
                // Rows don't fit: drop one sp and recompute, down to 1 sp. The recursive call
                // resets fontHeight from the new metrics.
                float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        fontSize,
                        Resources.getSystem().getDisplayMetrics());
                paint.setTextSize(textSize);
                calculateFontHeight();
            }
        }

        invalidate();

        System.out.println("===font height====" + fontHeight);
    }

    public void setLetterCallback(LetterCallback callback) {
        mCallback = callback;
    }

    public interface LetterCallback {
        void onIndex(int index, String content);
        void isPress(boolean isPress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        System.out.println("=====size===5555===" + height);
        if (!letters.isEmpty()) {
            // Centres the block of rows vertically. onTouchEvent uses the same offset.
            float painStartY = (height - letters.size() * fontHeight) / 2;
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float textHeight = fontMetrics.descent - fontMetrics.ascent;
            System.out.println("===start y====" + painStartY + "===" + textHeight);
            for (int i=0 ; i<letters.size() ; i++) {
                // Colour and bold are reset for every letter because one Paint is shared, and the
                // previous letter may have been the highlighted one.
                paint.setColor(Color.WHITE);
                paint.setFakeBoldText(false);
                if (currentIndex == i) {
                    paint.setColor(getResources().getColor(R.color.colorPrimary));
                    paint.setFakeBoldText(true);

                }
                // Centres each letter horizontally using its measured width.
                float x = width / 2 - paint.measureText(letters.get(i))/2;
                // Simplifies to painStartY + i * fontHeight + textHeight, so each baseline sits
                // one text height below the top of its row.
                float y =  painStartY + (i + 1) * fontHeight - (fontHeight - textHeight);

                canvas.drawText(letters.get(i), x, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters there are no rows to hit, so the event goes to the default handling.
        if (letters.isEmpty()) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        float touchY = event.getY();
        float startY = (height - letters.size() * fontHeight) / 2;

        // Dividing by the row height gives the row under the finger. A position below the last row
        // gives an index past the end, which the range check below ignores, so the previous
        // highlight stays.
        int currentPressIndex = (int) ((touchY - startY) / fontHeight);
        if (currentPressIndex < 0) {
            currentPressIndex = 0;
        }

        // Release or cancel clears the highlight. Every other action counts as pressed.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mCallback != null) {
                mCallback.isPress(false);
            }
            // The idle background drawable marks the released state. Every other action sets the
            // press drawable.
            setBackgroundResource(R.drawable.shape_letter_free);
            currentIndex = -1;
            invalidate();
        } else {
            if (mCallback != null) {
                mCallback.isPress(true);
            }
            setBackgroundResource(R.drawable.shape_letter_press);
            // onIndex fires only when the row changes, so moving within one row doesn't repeat the
            // callback.
            if (currentIndex != currentPressIndex) {
                if (currentPressIndex >= 0 && currentPressIndex < letters.size()) {
                    currentIndex = currentPressIndex;
                    System.out.println("current index: " + currentIndex);

                    if (mCallback != null) {
                        mCallback.onIndex(currentIndex, letters.get(currentIndex));
                    }
                    invalidate();
                }
            }
        }
        // Returning true keeps this view receiving the move and up events of the gesture.
        return true;
    }
}
