/*
 * Lets the user long-press a list row and drag it to a new place. A down event on a row arms a 100
 * ms timer. If the finger has not moved past the touch slop by then, mLongClickRunnable snapshots
 * the row into a floating ImageView added through WindowManager, hides the row and sets isDrag.
 * Later move events go to onDragStart, which moves the floating image, scrolls near the edges and
 * reorders mListData as the finger crosses rows; up or cancel calls onDragStop. Call setListData
 * after the adapter is set, since it reads the adapter, which must be a BaseAdapter.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Collections;
import java.util.List;

public class DragListView extends ListView {

    private boolean isDrag = false;
    /**
     * Pixels scrolled per move event while the finger is in the top or bottom quarter.
     */
    private int speed = 20;
    private Handler mHandler = new Handler();
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowLayoutParams;

    private Bitmap mDragBmp;

    /**
     * mPoint2ItemTop is the distance from the touch to the top of the pressed row, and mOffset2Top
     * is the list's offset from the screen top. Together they keep the floating image's top at the
     * same offset under the finger.
     */
    private int mPoint2ItemTop;
    private int mOffset2Top;
    /**
     * Quarter and three-quarter heights of the list; drag positions above the first or below the
     * second make onDragStart scroll.
     */
    private int mDownScrollBorder;
    private int mUpScrollBorder;

    private View mSelectedItemView;
    private BaseAdapter mAdapter;

    private ImageView mDragImg;

    /**
     * Press time in milliseconds before a row becomes draggable.
     */
    private long mLongClickTime = 100;

    private int mDownX;
    private int mDownY;
    private int mSelectedPosition;

    /**
     * List reordered in place during a drag; the new order only shows if the adapter reads from
     * this same list.
     */
    private List<?> mListData;

    private Vibrator mVibrator;

    public DragListView(Context context) {
        super(context);
        init();
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setListData(List<?> listData) {
        this.mListData = listData;
        mAdapter = (BaseAdapter) getAdapter();
    }

    private void init() {
        mAdapter = (BaseAdapter) getAdapter();
        mVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                mDownX = (int) ev.getX();
                mDownY = (int) ev.getY();
                mSelectedPosition = pointToPosition(mDownX, mDownY);

                // A touch outside every row is left to ListView and arms no drag.
                if (mSelectedPosition == INVALID_POSITION) {
                    return super.onTouchEvent(ev);
                }

                // Child views are indexed from the first visible row, so the adapter position is
                // offset by getFirstVisiblePosition.
                mSelectedItemView = getChildAt(mSelectedPosition - getFirstVisiblePosition());

                mHandler.postDelayed(mLongClickRunnable, mLongClickTime);

                mPoint2ItemTop = mDownY - mSelectedItemView.getTop();
                // Example: list top at screen y 200, touch at 350 within the list, row top at 320.
                // Then mPoint2ItemTop is 30 and mOffset2Top is 200, so the image's window y is 350
                // - 30 + 200 = 520, the row's screen top.
                mOffset2Top = (int) (ev.getRawY() - mDownY);

                mDownScrollBorder = getHeight() / 4;
                mUpScrollBorder = getHeight() * 3 / 4;

                break;

            case MotionEvent.ACTION_MOVE:

                // While dragging, the event is consumed and not passed to ListView, so the list
                // does not scroll with the finger.
                if (isDrag) {
                    mDownX = (int) ev.getX();
                    mDownY = (int) ev.getY();
                    onDragStart();
                    return true;
                } else if (Math.abs(ev.getY() - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mHandler.removeCallbacks(mLongClickRunnable);
                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Cancels a pending long press, so a quick tap never starts a drag.
                mHandler.removeCallbacks(mLongClickRunnable);

                if (isDrag) {
                    onDragStop();
                    isDrag = false;
                }

                break;
        }

        return super.onTouchEvent(ev);
    }

    private Runnable mLongClickRunnable = new Runnable() {
        @Override
        public void run() {
            mVibrator.vibrate(40);
            createDragImage();
            if (mSelectedItemView != null)
                mSelectedItemView.setVisibility(INVISIBLE);
            isDrag = true;
        }
    };

    private void createDragImage() {

        mSelectedItemView.setDrawingCacheEnabled(true);
        Bitmap drawingCache = mSelectedItemView.getDrawingCache();
        // Copies the drawing cache so the cache can be released right after.
        Bitmap bitmap = Bitmap.createBitmap(drawingCache);

        mSelectedItemView.setDrawingCacheEnabled(false);
        mSelectedItemView.destroyDrawingCache();
        mSelectedItemView.setDrawingCacheEnabled(false);

        mWindowLayoutParams = new WindowManager.LayoutParams();
        mWindowLayoutParams.format = PixelFormat.RGBA_8888;
        mWindowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        mWindowLayoutParams.width = LayoutParams.WRAP_CONTENT;
        mWindowLayoutParams.height = LayoutParams.WRAP_CONTENT;
        // FLAG_NOT_TOUCHABLE lets touches pass through the floating image to the list below.
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                    | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        mWindowLayoutParams.x = 0;
        mWindowLayoutParams.y = mDownY - mPoint2ItemTop + mOffset2Top;


        mDragImg = new ImageView(getContext());

        // item snapshot with a 20px gradient shadow above and below
        mDragBmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + 40, Bitmap.Config.ARGB_8888);
        Canvas dragBmpCanvas = new Canvas(mDragBmp);
        // The row pixels start 20 px down. The bands above and below fade between two translucent
        // colours, darker next to the row.
        dragBmpCanvas.drawBitmap(bitmap, 0, 20, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setShader(new LinearGradient(0,0,0,20, 0x22ffffff, 0x66000000, Shader.TileMode.CLAMP));
        dragBmpCanvas.drawRect(0,0,bitmap.getWidth(),20, paint);
        // Moves past the row so the second band is drawn below it, with the gradient reversed.
        dragBmpCanvas.translate(0, bitmap.getHeight() + 20);
        paint.setShader(new LinearGradient(0,0,0,20, 0x66000000, 0x22ffffff, Shader.TileMode.CLAMP));
        dragBmpCanvas.drawRect(0,0,bitmap.getWidth(),20, paint);
        mDragImg.setImageBitmap(mDragBmp);


        mWindowManager.addView(mDragImg, mWindowLayoutParams);
    }

    private void onDragStart() {

        // Skipped once onDragStop has removed the image.
        if (mWindowLayoutParams != null && mDragImg != null) {
            mWindowLayoutParams.x = 0;
            mWindowLayoutParams.y = mDownY - mPoint2ItemTop + mOffset2Top;
            mWindowManager.updateViewLayout(mDragImg, mWindowLayoutParams);
        }

        int scrollY = 0;
        // Below three quarters of the height the list scrolls by speed pixels toward later rows;
        // above one quarter it scrolls toward earlier rows.
        if (mDownY > mUpScrollBorder) {
            scrollY = speed;
        } else if (mDownY < mDownScrollBorder) {
            scrollY = -speed;
        }
        smoothScrollBy(scrollY, 0);

        int temPosition = pointToPosition(mDownX, mDownY);

        // Acts only when the finger is over a valid row other than the one being dragged.
        if (temPosition != mSelectedPosition && temPosition != INVALID_POSITION) {

            if (mListData != null) {
                // Adjacent swaps carry the dragged element to the new position and shift the ones
                // between by one. Moving from 2 to 5 swaps 2 with 3, then 3 with 4, then 4 with 5,
                // so the old elements 3, 4 and 5 end up at 2, 3 and 4.
                if (mSelectedPosition < temPosition) {
                    for (int i = mSelectedPosition; i < temPosition; i++) {
                        Collections.swap(mListData, i, i + 1);
                    }
                } else if (mSelectedPosition > temPosition) {
                    for (int i = mSelectedPosition; i > temPosition; i--) {
                        Collections.swap(mListData, i, i - 1);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            // Shows the old row again and hides the row that now holds the dragged element, so the
            // gap follows the finger.
            View item = getChildAt(mSelectedPosition - getFirstVisiblePosition());
            if (item != null)
                item.setVisibility(VISIBLE);

            item = getChildAt(temPosition - getFirstVisiblePosition());
            if (item != null)
                item.setVisibility(INVISIBLE);

            mSelectedPosition = temPosition;
        }
    }

    private void onDragStop() {
        // Shows the row at the final position again and removes the floating image. mDragImg is
        // cleared, so onDragStart skips its window update until a new drag creates an image.
        View item = getChildAt(mSelectedPosition - getFirstVisiblePosition());
        if (item != null)
            item.setVisibility(VISIBLE);
        if (mWindowLayoutParams != null && mDragImg != null) {
            mWindowManager.removeView(mDragImg);
            mDragImg = null;
        }
    }
}
