/*
 * Draws a vertical A to Z index strip and turns touches on it into letter selections. The touch's
 * y position is mapped to one of 26 equal slots. When the slot changes, the letter's index goes
 * into currentIndex, is reported through the optional LetterCallback and is highlighted on the
 * next draw. Lifting or cancelling the touch clears the selection and restores the free
 * background, so onTouchEvent and onDraw share currentIndex as their selection state.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eltetra.archerfish.R;

public class LetterIndexBarView extends View {

    private Paint paint = null;
    // 显示大写字母：源
    private String letters[] = new String[26];


    /**
     * Index of the highlighted letter, or -1 when no finger is down; onDraw paints that letter in
     * the primary color with fake bold.
     */
    private int currentIndex = -1;
    private LetterCallback mCallback;
    public interface LetterCallback{
        void onIndex(int index, String letter);

        /**
         * Called with true on every touch event before release, including each move, and with
         * false on up or cancel.
         */
        void isPress(boolean isPress);
    }

    public LetterIndexBarView(Context context) {
        super(context);
        init();
    }

    public LetterIndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LetterIndexBarView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        initLetterArray();
        setBackgroundResource(R.drawable.shape_letter_free);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(25f);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setLetterCallback(LetterCallback callback){
        mCallback = callback;
    }

    private void initLetterArray() {
        int start = 'A';
        int end = 'Z';

        // Fills all 26 slots, because 'A' through 'Z' are 26 consecutive character codes; index
        // advances alongside the character code.
        for (int i = start, index = 0; i <= end; i++, index++) {
            letters[index] = String.valueOf((char) i);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();
        // Integer division gives each letter an equal slot, and its baseline sits at the bottom of
        // that slot; with a height of 520, slots are 20 px and 'C' (i = 2) has its baseline at 60.
        int singleHeight = height / letters.length;

        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.WHITE);
            paint.setFakeBoldText(false);
            if (currentIndex == i) {
                paint.setColor(getResources().getColor(R.color.colorPrimary));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            float yPos = singleHeight * (i + 1);
            canvas.drawText(letters[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldIndex = currentIndex;
        // Scales the touch's share of the height to a slot and truncates it; with a height of 520
        // and y = 130 this is 6.5, cast to 6, the letter G. A y less than one slot above the top
        // also truncates to 0, while results below 0 or of 26 and more fail the range check below.
        final int index = (int) (y / getHeight() * letters.length);

        // Every action except ACTION_UP and ACTION_CANCEL, including moves, keeps the pressed state and background.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            if (null != mCallback){
                mCallback.isPress(true);
            }
            setBackgroundResource(R.drawable.shape_letter_press);
            // The callback fires only when the slot changes, so moving within one letter does not
            // repeat onIndex.
            if (oldIndex != index) {
                if (index >= 0 && index < letters.length) {
                    currentIndex = index;
                    System.out.println("current index: " + currentIndex);
                    if (null != mCallback) {
                        mCallback.onIndex(currentIndex, letters[currentIndex]);
                    }
                    invalidate();
                }
            }
        } else {
            if (null != mCallback){
                mCallback.isPress(false);
            }
            setBackgroundResource(R.drawable.shape_letter_free);
            // Resetting to -1 lets the next press on the same letter fire onIndex again.
            currentIndex = -1;
            invalidate();
        }
        // Consuming every event keeps the later move and up events of the gesture coming to this
        // view.
        return true;
    }
}
