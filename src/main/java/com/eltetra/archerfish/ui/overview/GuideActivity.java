/*
 * Shows a closable walkthrough of two guide images in a ViewPager, using Chinese-language images
 * when CommonUtils reports a Chinese environment. initView attaches the adapter and a transformer
 * that shrinks pages as they move off centre. doOnClick closes the screen when the close button is
 * pressed.
 */
package com.eltetra.archerfish.ui.overview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.base.BaseActivity;
import com.eltetra.archerfish.ui.components.ViewInject;
import com.eltetra.archerfish.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {


    /**
     * Bound to R.id.view_pager through the ViewInject annotation; initView expects it to be set.
     */
    @ViewInject(R.id.view_pager)
    private ViewPager mViewPager;

    @Override
    public void doOnClick(View view) {
        int id = view.getId();
        if (id == R.id.close_btn) {
            finish();
        }
    }

    @Override
    public void initView() {
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        mViewPager.setAdapter(adapter);
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Scale is 1.0 for the centred page (position 0) and 0.5 at position ±1. For
                // example, position -0.5 gives |0.5 - 1| / 2 + 0.5 = 0.75.
                float scaleValue = (Math.abs(Math.abs(position) - 1) / 2) + 0.5f;
                page.setScaleX(scaleValue);
                page.setScaleY(scaleValue);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    private class GuidePagerAdapter extends PagerAdapter {
        /**
         * Holds drawable resource ids; its size is the page count and its index is the page
         * position.
         */
        private List<Integer> imgList = new ArrayList<>();

        public GuidePagerAdapter() {
            if (CommonUtils.isChineseLanguageEnv()) {
                imgList.add(R.mipmap.icon_guide_page1_cn);
                imgList.add(R.mipmap.icon_guide_page2_cn);
            } else {
                imgList.add(R.mipmap.icon_guide_page1);
                imgList.add(R.mipmap.icon_guide_page2);
            }
        }


        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the ImageView itself, so an identity comparison suffices.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A fresh full-size ImageView is built per page. CENTER_INSIDE keeps the whole image
            // visible without enlarging it.
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setImageResource(imgList.get(position));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
            // Removes the same view that instantiateItem added.
            container.removeView((View) object);
        }
    }
}
