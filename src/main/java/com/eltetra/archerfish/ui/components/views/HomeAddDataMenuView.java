/*
 * Shows a full-screen menu of vital types over a blurred snapshot of the screen, and starts an
 * entry activity for the tapped type. open() snapshots and blurs the given decor view into this
 * view's background, adds this view on top, animates it in and reloads the grid from the preferred
 * vitals. close() plays the reverse animations and removes this view from the same decor view once
 * the button rotation ends. The state listener hears onOpened or onClosed only when each rotation
 * finishes.
 */
package com.eltetra.archerfish.ui.components.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.databinding.AddMenuBinding;
import com.eltetra.archerfish.ui.add_data.AddDataActivity;
import com.eltetra.archerfish.ui.add_data.AddEcgDataActivity;
import com.eltetra.archerfish.utils.CommonUtils;
import com.eltetra.archerfish.utils.ImageUtils;
import com.eltetra.archerfish.utils.VitalUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class HomeAddDataMenuView extends RelativeLayout {

    public interface StateListener {
        void onOpened();
        void onClosed();
    }

    /**
     * Length in milliseconds of the slide and fade animations. The button rotation runs 250 ms, so
     * its end callbacks fire about 50 ms after these finish.
     */
    private static final int ANIM_DURATION = 200;
    private final StateListener stateListener;
    private AddMenuBinding binding;
    private DataItemAdapter mAddAdapter;

    public HomeAddDataMenuView(final Context context, StateListener stateListener) {
        super(context);
        init(context);
        this.stateListener = stateListener;
    }

    private void init(final Context context) {
        binding = AddMenuBinding.inflate(LayoutInflater.from(context), this, true);
        mAddAdapter = new DataItemAdapter();
        binding.itemGrid.setAdapter(mAddAdapter);
        
        // Posted so the insets are read once the view is in a window; if none are available the
        // padding stays as it is. Left, top and right padding are replaced by the insets, while
        // the bottom inset is added to the existing bottom padding, e.g. 20 px padding plus a 48
        // px bar gives 68 px.
        this.post(() -> {
            WindowInsets insets = this.getRootWindowInsets();
            if (insets != null) {
                int bottomPadding = this.getPaddingBottom();
                this.setPadding(
                    insets.getSystemWindowInsetLeft(),
                    insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(),
                    bottomPadding + insets.getSystemWindowInsetBottom()
                );
            }
        });
        
        // Consume clicks so they don't reach the views underneath
        this.setOnClickListener(v -> {
        });

        // Setup adapter
        mAddAdapter = new DataItemAdapter();
        binding.itemGrid.setAdapter(mAddAdapter);

        // Each grid item is a vital type string. "ecg" opens its own activity; any other type
        // opens the generic entry screen with the type passed as an extra.
        binding.itemGrid.setOnItemClickListener((parent, view, position, id) -> {
            String item = (String) mAddAdapter.getItem(position);
            Intent intent;
            if ("ecg".equals(item)) 
                intent = new Intent(context, AddEcgDataActivity.class);
            else {
                intent = new Intent(context, AddDataActivity.class);
                intent.putExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE", item);
            }
            context.startActivity(intent);
        });
    }

    /**
     * Pass the same decor view that close() will later receive, since close removes this view from
     * it.
     */
    public void open(final ViewGroup decorView) {
        
        addToDecorView(decorView);
        
        // Clears leftover view animations, including the fill-after state that close() leaves on
        // the grid and this view, so the slide and fade start from their first frame.
        binding.fab2.clearAnimation();
        binding.itemGrid.clearAnimation();
        this.clearAnimation();

        // The button turns from 0 to 135 degrees, and only when that ends does it start acting as
        // the close button and the listener hear onOpened.
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(binding.fab2, "rotation", 0f, 135f);
        rotateAnim.setDuration(250);
        rotateAnim.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
            @Override public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.fab2.setOnClickListener(v -> {
                    close(decorView);
                });
                if (stateListener != null) {
                    stateListener.onOpened();
                }
            }
        });
        rotateAnim.start();

        binding.itemGrid.startAnimation(createTranslationInAnimation());
        this.startAnimation(createAlphaInAnimation());

        // Reloads the items on every open, so changes to the preferred vitals show up without
        // recreating this view.
        updateMenu();
    }

    public void close(final ViewGroup decorView) {
        binding.fab2.clearAnimation();
        binding.itemGrid.clearAnimation();
        this.clearAnimation();

        // The rotation back to 0 degrees ends after the fades; its end notifies onClosed first and
        // then detaches this view.
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(binding.fab2, "rotation", 135f, 0f);
        rotateAnim.setDuration(250);
        rotateAnim.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
            @Override public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                if (stateListener != null) {
                    stateListener.onClosed();
                }
                decorView.removeView(HomeAddDataMenuView.this);
            }
        });
        rotateAnim.start();

        // The out animations keep their end state, so the overlay stays hidden for the rest of the
        // rotation until removal.
        binding.itemGrid.startAnimation(createTranslationOutAnimation());
        this.startAnimation(createAlphaOutAnimation());
    }

    /**
     * The blurred background comes from the decor view's drawing cache. The cache bitmap is
     * compressed to JPEG at quality 0 in memory, decoded again at reduced size and blurred, and
     * the drawable stretches that small image back over the whole view.
     */
    private void addToDecorView(ViewGroup decorView) {
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache(true);
        decorView.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_LOW);
        
        Bitmap bitmap = decorView.getDrawingCache();
        
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 0, bos);
        bitmap.recycle();
        decorView.destroyDrawingCache();
        decorView.setDrawingCacheEnabled(false);

        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // The decoder rounds a sample size down to a power of two, so each side shrinks by 8, e.g.
        // a 1080 by 2400 screen decodes to 135 by 300.
        options.inSampleSize = 12;
        bitmap = BitmapFactory.decodeStream(bis, null, options);
        bitmap = ImageUtils.blurBitmap(bitmap, getContext());
        this.setBackground(new BitmapDrawable(getContext().getResources(), bitmap));
        decorView.addView(this);
    }

    /**
     * The data is replaced before measuring, because the height is computed from the adapter's
     * items. The grid is sized for 3 columns with 15 dp between rows.
     */
    public void updateMenu() {
        mAddAdapter.updateData();
        setGridViewDynamicHeight(binding.itemGrid, 3, CommonUtils.dp2px(15));
        mAddAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the grid's height so every row fits without scrolling. Rows are ceil(items / columns),
     * e.g. 7 items in 3 columns give 3 rows. Each row is as tall as its tallest item, and spacing
     * is added only between rows: rows of 120, 120 and 90 px with 45 px spacing give 330 + 90 =
     * 420 px. A missing or empty adapter leaves the height unchanged, and numColumns must be above
     * zero.
     */
    public void setGridViewDynamicHeight(GridView gridView, int numColumns, int verticalSpacing) {
        
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) return;

        int totalItems = adapter.getCount();
        if (totalItems == 0) return;

        int totalRows = (int) Math.ceil((double) totalItems / numColumns);

        int gridWidth = gridView.getWidth();
        // Before its first layout the grid has no width, so the screen width is used to derive
        // each column's width.
        if (gridWidth == 0) {
            gridWidth = getResources().getDisplayMetrics().widthPixels;
        }

        int totalHeight = 0;
        int currentPosition = 0;

        for (int i = 0; i < totalRows; i++) {
            int maxHeight = 0;

            for (int j = 0; j < numColumns; j++) {
                int itemPosition = currentPosition + j;
                if (itemPosition >= totalItems) {
                    break;
                }

                // Each item gets a new view, measured with at most one column's width and no
                // height limit, so wrapped text and the icon count toward its height.
                View view = adapter.getView(itemPosition, null, gridView);
                view.measure(
                View.MeasureSpec.makeMeasureSpec(
                    gridWidth / numColumns,
                    View.MeasureSpec.AT_MOST
                ),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                );

                int height = view.getMeasuredHeight();
                if (height > maxHeight) {
                    maxHeight = height;
                }
            }

            totalHeight += maxHeight;
            currentPosition += numColumns;
        }

        totalHeight += (totalRows - 1) * verticalSpacing;

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);

        gridView.requestLayout();
    }

    private Animation createTranslationInAnimation() {
        TranslateAnimation anim = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(ANIM_DURATION);
        return anim;
    }

    private Animation createAlphaInAnimation() {
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(ANIM_DURATION);
        return anim;
    }

    /**
     * Slides the view down by its own height. Fill-after keeps it there until the view is removed
     * or its animation is cleared.
     */
    private Animation createTranslationOutAnimation() {
        TranslateAnimation anim = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        anim.setDuration(ANIM_DURATION);
        anim.setFillAfter(true);
        return anim;
    }

    private Animation createAlphaOutAnimation() {
        AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(ANIM_DURATION);
        anim.setFillAfter(true);
        return anim;
    }

    /**
     * Supplies the vital type strings shown in the grid. The list is empty until updateData runs,
     * so the grid shows nothing before open().
     */
    private class DataItemAdapter extends BaseAdapter {

        private List<String> dataList = new ArrayList<>();

        public DataItemAdapter() {}

        public void updateData() {
            dataList = VitalUtils.UI.getPreferredVitals();
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = new TextView(getContext());
                TextView textView = (TextView) view;
                textView.setCompoundDrawablePadding(3);
                textView.setGravity(Gravity.CENTER);
                view.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
                textView.setTextColor(getResources().getColor(R.color.black));
            }
            String type = (String) getItem(position);
            TextView textView = (TextView) view;
            textView.setText(VitalUtils.UI.getName(type));
            // The type's add-button icon goes in the top slot of the relative compound drawables,
            // so it sits above the name.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        getResources().getDrawable(
                                VitalUtils.UI.getIconByType(
                                        type,
                                        VitalUtils.UI.IconType.ADD_BUTTON)),
                        null,
                        null);
            return view;
        }
    }
}
