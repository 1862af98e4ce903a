/*
 * Hosts four BarChartFragment pages for one vital type in a child ViewPager, with day positions 1
 * to 4 running from the oldest window to the newest. The parent fragment must be an
 * OverviewFragment. When this fragment is prepared and visible, initData reads the parent's shared
 * page indicator and current page. It then moves this pager to that page and binds the indicator
 * to it. Page selections are passed to the PageListener while listening is turned on.
 */
package com.eltetra.archerfish.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.base.BaseFragment;
import com.eltetra.archerfish.ui.components.ViewInject;
import com.eltetra.archerfish.ui.components.views.ChildViewPager;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class BarChartsPagerFragment extends BaseFragment {

    public static final String KEY_VITAL_TYPE = "key_vital_type";

    @ViewInject(R.id.child_view_pager)
    private ChildViewPager mChildPager;

    private View mRootView;

    private final List<Fragment> fragmentList = new ArrayList<>();

    private boolean isPrepared;
    /**
     * Starts as true; checkListenPage(false) stops page selections from reaching mPageListener.
     */
    private boolean isListenPage = true;

    /**
     * Set through newInstance and held only as a field, not in the arguments Bundle.
     */
    private PageListener mPageListener;

    public interface PageListener {
        void onViewPageChanged(ViewPager pager, int position);
    }

    public void checkListenPage(boolean isListenPage) {
        this.isListenPage = isListenPage;
    }

    public void setDayPageListener(PageListener fragment) {
        mPageListener = fragment;
    }

    public ViewPager getViewPager() {
        return mChildPager;
    }

    public static BarChartsPagerFragment newInstance(String vitalType, PageListener listener) {
        Bundle args = new Bundle();
        args.putString(KEY_VITAL_TYPE, vitalType);

        BarChartsPagerFragment fragment = new BarChartsPagerFragment();
        fragment.setDayPageListener(listener);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_vital_item, container, false);

            autoInjectAllField(mRootView);

            String vitalType = BarChartsPagerFragment.this.getArguments().getString(KEY_VITAL_TYPE);

            isPrepared = true;
            // Positions 1 to 4 give BarChartFragment windows ending 21, 14, 7 and 0 days back, so
            // page index 3 is the current week.
            fragmentList.add(BarChartFragment.newInstance(vitalType, 1));
            fragmentList.add(BarChartFragment.newInstance(vitalType, 2));
            fragmentList.add(BarChartFragment.newInstance(vitalType, 3));
            fragmentList.add(BarChartFragment.newInstance(vitalType, 4));

            VitalItemChartsPagerAdapter pagerAdapter = new VitalItemChartsPagerAdapter(getChildFragmentManager(), fragmentList);

            // A limit of 4 is more than the three neighbours any page has, so all four pages stay
            // alive and each keeps its one-time load.
            mChildPager.setOffscreenPageLimit(4);
            mChildPager.setAdapter(pagerAdapter);

            mChildPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Forwarded only when a listener exists and listening is on.
                    if (mPageListener != null && isListenPage)
                        BarChartsPagerFragment.this.mPageListener.onViewPageChanged(mChildPager, position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            lazyLoad();
        }

        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;
    }

    private void initData() {
        // Casting getParentFragment to OverviewFragment means this fragment only works inside one;
        // any other parent throws ClassCastException.
        PageIndicatorView indicator = ((OverviewFragment) this.getParentFragment()).getIndicator();
        // The indicator is shared with the parent, so it is released from its previous pager
        // before being bound to this one.
        indicator.releaseViewPager();
        int page = ((OverviewFragment) this.getParentFragment()).getCurrentPage();
        // post defers the page change until the pager has handled its pending layout.
        // setCurrentItem with false jumps without animating, and the indicator is bound only after
        // the page is set, so both show the same page.
        mChildPager.post(() -> {
            if (mChildPager.getCurrentItem() != page) {
                mChildPager.setCurrentItem(page, false);
            }

            indicator.setViewPager(mChildPager);
            indicator.setSelection2(page);
        });
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            initData();
        }
    }


    /**
     * Returns the fragments built by the outer class from the same list, so getCount is always 4
     * here.
     */
    public static class VitalItemChartsPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> fragmentList;

        public VitalItemChartsPagerAdapter(FragmentManager fragmentManager, List<Fragment> fList) {
            super(fragmentManager);
            this.fragmentList = fList;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }
}
