package com.eltetra.apprtc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The tap-to-focus marker over the video: a square outline with short ticks on each side.
 * FocusOverlayManager moves, shows and hides it.
 */
public class FocusView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        float w = getWidth() - inset;
        float h = getHeight() - inset;
        float tick = Math.min(w, h) / 8;
        canvas.drawRect(inset, inset, w, h, paint);
        canvas.drawLine(w / 2, inset, w / 2, inset + tick, paint);
        canvas.drawLine(w / 2, h - tick, w / 2, h, paint);
        canvas.drawLine(inset, h / 2, inset + tick, h / 2, paint);
        canvas.drawLine(w - tick, h / 2, w, h / 2, paint);
    }
}
