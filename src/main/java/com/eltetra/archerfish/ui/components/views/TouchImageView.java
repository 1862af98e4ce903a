package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView with pinch zoom and drag. Zoom 1 is the image at its base size (intrinsic size for
 * CENTER, fitted into the view for the other scale types); a tap is reported as a click.
 */
public class TouchImageView extends AppCompatImageView {

    private final Matrix mMatrix = new Matrix();
    private ScaleType mBaseType; // set from XML before the field initialisers run; null means fit
    private float mMinZoom = 1f, mMaxZoom = 3f, mZoom = 1f;
    private float mTransX, mTransY;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAround(mZoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                mTransX -= dx;
                mTransY -= dy;
                apply();
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != ScaleType.MATRIX) {
            mBaseType = scaleType;
        }
        super.setScaleType(ScaleType.MATRIX);
        reset();
    }

    public void setMinZoom(float min) {
        mMinZoom = min;
    }

    public void setMaxZoom(float max) {
        mMaxZoom = max;
    }

    public float getCurrentZoom() {
        return mZoom;
    }

    public void setZoom(float zoom) {
        zoomAround(zoom, getWidth() / 2f, getHeight() / 2f);
    }

    /** Puts the point (focusX, focusY), given as fractions of the image size, at the view centre. */
    public void setScrollPosition(float focusX, float focusY) {
        Drawable d = getDrawable();
        if (d == null) return;
        float s = baseScale(d) * mZoom;
        mTransX = getWidth() / 2f - focusX * d.getIntrinsicWidth() * s;
        mTransY = getHeight() / 2f - focusY * d.getIntrinsicHeight() * s;
        apply();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private void reset() {
        Drawable d = getDrawable();
        if (d == null || mMatrix == null) return;
        mZoom = 1f;
        float s = baseScale(d);
        mTransX = (getWidth() - d.getIntrinsicWidth() * s) / 2f;
        mTransY = (getHeight() - d.getIntrinsicHeight() * s) / 2f;
        apply();
    }

    private float baseScale(Drawable d) {
        if (mBaseType == ScaleType.CENTER || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        return Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
    }

    private void zoomAround(float zoom, float fx, float fy) {
        zoom = Math.max(mMinZoom, Math.min(mMaxZoom, zoom));
        float r = zoom / mZoom;
        mTransX = fx - (fx - mTransX) * r;
        mTransY = fy - (fy - mTransY) * r;
        mZoom = zoom;
        apply();
    }

    /** Keeps the image inside the view (centred on an axis where it is smaller than the view). */
    private void apply() {
        Drawable d = getDrawable();
        if (d == null) return;
        float s = baseScale(d) * mZoom;
        float w = d.getIntrinsicWidth() * s, h = d.getIntrinsicHeight() * s;
        mTransX = w <= getWidth() ? (getWidth() - w) / 2f : Math.max(getWidth() - w, Math.min(0, mTransX));
        mTransY = h <= getHeight() ? (getHeight() - h) / 2f : Math.max(getHeight() - h, Math.min(0, mTransY));
        mMatrix.setScale(s, s);
        mMatrix.postTranslate(mTransX, mTransY);
        setImageMatrix(mMatrix);
    }
}
