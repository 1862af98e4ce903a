/*
 * Draws a horizontal strip of BAR_COUNT numbered bars that starts at the view's right edge and
 * runs leftward, and lets the user drag and fling it sideways. onTouchEvent moves the content with
 * scrollBy while the finger is down and starts a Scroller fling on release. computeScroll then
 * applies each fling step with scrollTo and requests another frame until the Scroller finishes.
 * Bars sit at negative x from the bottom-right corner, so the hidden ones come into view as the
 * scroll value goes negative. The VelocityTracker is kept across gestures and released only in
 * onDetachedFromWindow.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.eltetra.archerfish.common.Logger;

import java.util.Random;

public class ReminderStatisticsView extends View {
    private Logger logger = new Logger(getClass().getSimpleName(), false);
    private Scroller mScroller;
    private Paint barPaint;
    private Paint textPaint;
    /**
     * Pixel gap between neighbouring bars. Together with barWidth each bar takes a pitch of 85 px.
     */
    private float barMargin = 35;
    private float barWidth = 50;
    private int barColor = Color.parseColor("#42a5f5");
    private int textColor = Color.parseColor("#FFFFFF");
    private int touchSlop;

    private static final int BAR_COUNT = 60;
    private int viewWidth = 0;
    private int viewHeight = 0;

    /**
     * Total width of all bars and gaps. It is set in onMeasure and read as the fling bound in
     * onTouchEvent.
     */
    private float contentWidth;
    private int lastX = 0;
    private int downX = 0;

    private float minVelocity;
    /**
     * Upper limit passed to computeCurrentVelocity so a measured velocity never exceeds the
     * platform maximum.
     */
    private int maxFlintVelocity;
    private VelocityTracker velocityTracker;

    private Random random;

    public ReminderStatisticsView(Context context) {
        super(context);
        init(context, null);
    }

    public ReminderStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ReminderStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mScroller = new Scroller(context);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(barColor);
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextSize(30);
        textPaint.setStrokeWidth(1);

        final ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        // get touch slop, the distance that separates a touch from a drag
        touchSlop = viewConfiguration.getScaledPagingTouchSlop();
        // get min fling velocity
        minVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        // get max fling velocity
        maxFlintVelocity = viewConfiguration.getScaledMaximumFlingVelocity();

        random = new Random();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 60 bars of 50 px plus 59 gaps of 35 px gives 5065 px. The height is fixed at 300 px
        // whatever the measure specs are.
        contentWidth = barWidth * BAR_COUNT + ((BAR_COUNT - 1) * barMargin);
        setMeasuredDimension((int)Math.ceil(contentWidth),
                300);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is obtained on the first event and then reused for later gestures.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int eventX = (int) event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any running fling so the finger takes over from the current scroll
                // position.
                mScroller.forceFinished(true);
                downX = eventX;
                lastX = eventX;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving right gives a negative delta, which lowers scrollX and brings
                // bars on the left into view. lastX is updated on each move so every step scrolls
                // only the new distance.
                int disX = lastX - eventX;
                logger.i("===" + event.getX() + "==" + event.getRawX() + "====" + disX);
                scrollBy(disX, 0);	// 滚动使用scrollBy
                lastX = eventX;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                logger.i("==up==" + getScrollX() + "===" + eventX);
                // Velocity is measured in pixels per 500 ms. A fling starts only above the system
                // minimum; otherwise the content stays where the drag left it.
                velocityTracker.computeCurrentVelocity(500, maxFlintVelocity);
                float xVelocity = velocityTracker.getXVelocity();
                if (Math.abs(xVelocity) > minVelocity) {
                    logger.i("====start==" + xVelocity);
                    // Velocity is negated because scrollX moves opposite to the finger. X is
                    // limited to the part of the strip beyond the view's width and Y is locked at 0.
                    mScroller.fling(getScrollX(), 0, (int) -xVelocity, 0, Math.min(0, viewWidth - (int) contentWidth), 0, 0, 0); // 执行快速滑动
                }
                // Requests a draw, which makes the framework call computeScroll and start stepping
                // the fling.
                invalidate();
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Called by the framework while drawing. As long as computeScrollOffset reports a running
     * fling, the view jumps to the Scroller's current position and invalidates, so this repeats
     * every frame until the fling ends.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            logger.i("0000===" + mScroller.getCurrX() + "===" + getScrollX() + "==" + mScroller.getFinalX());
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Draws each bar as a full-height rectangle measured leftward from the bottom-right corner,
     * with its index as a label 50 px above the bottom. Bar i spans x from -(85 * i) - 50 to -(85
     * * i); for i = 2 that is -220 to -170. The i == 0 branch draws the same rectangle the general
     * formula gives for i = 0.
     */
    private void drawBar(Canvas canvas) {
        canvas.save();
        // Moving the origin to the bottom-right corner makes every coordinate below a negative
        // offset. restore undoes this so later drawing isn't shifted.
        canvas.translate(viewWidth, viewHeight);
        for (int i=0 ; i<BAR_COUNT ; i++) {
            if (i == 0 ) {
                canvas.drawRect(-barWidth, -viewHeight, 0, 0, barPaint);
                canvas.drawText("" + i, -barWidth, -50, textPaint);
                continue;
            }
            canvas.drawRect(-(barWidth + barMargin) * i - barWidth, -viewHeight, -(barWidth + barMargin) * i, 0, barPaint);
            canvas.drawText("" + i, -(barWidth + barMargin) * i - barWidth, -50, textPaint);
        }

        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the whole view with a translucent tint before the bars are drawn.
        canvas.drawColor(Color.parseColor("#22FF0000"));
        drawBar(canvas);
    }
}
