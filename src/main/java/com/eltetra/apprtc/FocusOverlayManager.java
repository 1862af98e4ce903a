package com.eltetra.apprtc;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Shows the focus marker centred on a tapped point of the preview, keeps it inside the preview,
 * shrinks it in as the focus runs and hides it again after a while.
 */
public class FocusOverlayManager {
    private static final long HIDE_DELAY_MS = 1500;

    private final FocusView focusView;
    private final Handler handler;
    private final Runnable hideFocus;
    private int previewWidth;
    private int previewHeight;

    public FocusOverlayManager(FocusView focusView, Looper looper) {
        this.focusView = focusView;
        handler = new Handler(looper);
        hideFocus = () -> focusView.setVisibility(View.INVISIBLE);
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    /**
     * x and y are screen coordinates inside the preview.
     */
    public void startFocus(float x, float y) {
        float halfWidth = focusView.getWidth() / 2f;
        float halfHeight = focusView.getHeight() / 2f;
        float centerX = Math.max(halfWidth, Math.min(x, previewWidth - halfWidth));
        float centerY = Math.max(halfHeight, Math.min(y, previewHeight - halfHeight));
        focusView.animate().cancel();
        focusView.setScaleX(1f);
        focusView.setScaleY(1f);
        int[] location = new int[2];
        focusView.getLocationOnScreen(location);
        focusView.setTranslationX(focusView.getTranslationX() + centerX - halfWidth - location[0]);
        focusView.setTranslationY(focusView.getTranslationY() + centerY - halfHeight - location[1]);
        handler.removeCallbacks(hideFocus);
        focusView.animate().cancel();
        focusView.setScaleX(1.5f);
        focusView.setScaleY(1.5f);
        focusView.setVisibility(View.VISIBLE);
        focusView.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        handler.postDelayed(hideFocus, HIDE_DELAY_MS);
    }
}
