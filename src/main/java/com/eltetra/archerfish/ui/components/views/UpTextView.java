/*
 * Shows a count-up or count-down by animating an integer through the text and reporting each
 * intermediate value to the caller.
 */
package com.eltetra.archerfish.ui.components.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import io.reactivex.functions.Consumer;

public class UpTextView extends AppCompatTextView {

    private ValueAnimator objectAnimator;
    private static final int DURATION = 500;

    public UpTextView(Context context) {
        super(context);
    }

    public UpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Cancels any animation still running, so two counts never write the text at the same time. It
     * then animates from oldNum to nowNum over 500 ms with ease-in-out timing; for example, 3 to 8
     * passes through the values between and ends at 8. Exceptions thrown by progressCallback are
     * caught and printed, so the animation keeps going.
     */
    public void showNumberWithAnimation(int oldNum, int nowNum, Consumer<Integer> progressCallback) {
        if (objectAnimator != null && objectAnimator.isRunning()) {
            objectAnimator.cancel();
        }
        objectAnimator = ValueAnimator.ofInt(oldNum, nowNum);
        objectAnimator.setDuration(DURATION);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.addUpdateListener(animation -> {
            Object animatedValue = animation.getAnimatedValue();
            this.setText(animatedValue.toString());
            try {
                progressCallback.accept((Integer) animatedValue);
            }catch (Exception e) {
                e.printStackTrace();
            }
        });
        objectAnimator.start();
    }
}
