/*
 * Builds the home overview screen: a vertical pager of bar-chart pages, one per vital type, plus a
 * bottom sheet that lists recent readings and a task summary. onCreateView inflates and wires the
 * views once and keeps the root for reuse. lazyLoad rebuilds the vital type list and the pager
 * pages from the current profile. On start the fragment joins the Otto bus and runs RecentTask,
 * which gathers each supported vital's latest reading from the last seven calendar days off the
 * main thread and fills the sheet. Bus events refresh the task counts or tear down and rebuild the
 * pager, and child pages report horizontal swipes through onViewPageChanged, which mirrors them
 * onto every other page.
 */
package com.eltetra.archerfish.ui.home;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.DataModel;
import com.eltetra.archerfish.data.dbentity.Group4DbModel;
import com.eltetra.archerfish.data.source.DataModelSource;
import com.eltetra.archerfish.data.source.TaskSource;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.UpdateTaskEvent;
import com.eltetra.archerfish.otto.event.UpdateVitalsDisplayEvent;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.DebugLoggingActivity;
import com.eltetra.archerfish.ui.base.BaseFragment;
import com.eltetra.archerfish.ui.components.ViewInject;
import com.eltetra.archerfish.ui.components.adapters.OverviewRecentAdapter;
import com.eltetra.archerfish.ui.components.views.BottomSheetListView;
import com.eltetra.archerfish.ui.components.views.VerticalViewPager;
import com.eltetra.archerfish.ui.overview.GuideActivity;
import com.eltetra.archerfish.ui.overview.QRCodeActivity;
import com.eltetra.archerfish.ui.overview.TaskHomeActivity;
import com.eltetra.archerfish.utils.CommonUtils;
import com.eltetra.archerfish.utils.VitalUtils;
import com.rd.PageIndicatorView;
import com.rd.VerticalPageIndicatorView;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OverviewFragment extends BaseFragment
        implements View.OnClickListener, BarChartsPagerFragment.PageListener {

    @ViewInject(R.id.help_tip_img)
    private ImageView mHelpImg;

    @ViewInject(R.id.vertical_viewpager)
    private VerticalViewPager mViewPager;

    @ViewInject(R.id.pageIndicatorView)
    private VerticalPageIndicatorView mVerticalPageIndicatorView;

    @ViewInject(R.id.pageIndicatorView_horizon)
    private PageIndicatorView mHorizonIndicator;

    @ViewInject(R.id.cur_item_title_tv)
    private TextView mCurItemTipTV;

    @ViewInject(R.id.no_data_container)
    private FrameLayout mNoDataContainerLayout;

    @ViewInject(R.id.no_data_tip)
    private TextView mNoDataTV;

    @ViewInject(R.id.bottom_sheet)
    private LinearLayout mBottomSheetLayout;

    @ViewInject(R.id.black_view)
    private View mBlackView;

    @ViewInject(R.id.data_list)
    private BottomSheetListView mRecentListView;
    private OverviewRecentAdapter mAdapter;
    private List<DataModel> mRecentDataList = new ArrayList<>();

    private String mUserId;

    /**
     * Starts at 3 and is set back to 3 by every lazyLoad. After that it holds the last horizontal
     * position reported by a child chart page through onViewPageChanged, and getCurrentPage
     * exposes it.
     */
    private int mCurrentPage = 3;

    /**
     * Cached root view: onCreateView inflates and wires everything only while this is null, so
     * later calls return the same hierarchy with its listeners intact.
     */
    private View mRootView;
    private VitalItemPagerAdapter mPagerAdapter;

    /**
     * Vital type keys in pager order. Index i names page i, which onPageSelected relies on, so
     * this list must be rebuilt together with the pager adapter.
     */
    private List<String> mVitalTypeList = new ArrayList<>();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        if( mRootView == null ) {

            final View rootView  = inflater.inflate( R.layout.fragment_new_home, container, false );
            mRootView = rootView;
            autoInjectAllField(rootView);
            // Keeps up to six pages on each side created, so the chart pages hold live child
            // pagers that onViewPageChanged can sync.
            mViewPager.setOffscreenPageLimit(6);
            mAdapter = new OverviewRecentAdapter(mRecentDataList, getActivity());
            mRecentListView.setAdapter(mAdapter);

            mRecentListView.setOnItemClickListener((parent, view, position, id) -> {

                // Row 0 opens the task screen only when the adapter reports a task row, passing
                // "page" = 1. Taps on any other row do nothing.
                if (position == 0 && mAdapter.hasTask()) {
                    // 跳转至任务页面
                    final Intent intent = new Intent(getActivity(), TaskHomeActivity.class);
                    intent.putExtra("page", 1);
                    startActivity(intent);
                }
            });

            // Runs after field injection because lazyLoad uses the injected pager and indicator.
            // Without a profile it returns early and the pager stays without an adapter.
            lazyLoad();

            mHelpImg.setOnClickListener(this);

            setHasOptionsMenu( true );

            mViewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(final int position, final float positionOffset,
                                           final int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {

                    final String vitalType = mVitalTypeList.get(position);
                    mCurItemTipTV.setText( VitalUtils.UI.getName(vitalType) );
                    final Drawable d = ContextCompat.getDrawable( getContext(),
                            VitalUtils.UI.getIconByType( vitalType, VitalUtils.UI.IconType.OVERVIEW ) );
                    if( d != null ) {
                        // The bounds are 5 px larger than the intrinsic size. setCompoundDrawables
                        // draws nothing sensible unless bounds are set, unlike the
                        // WithIntrinsicBounds variant.
                        d.setBounds(0, 0, d.getIntrinsicWidth() + 5, d.getIntrinsicHeight() + 5);
                        mCurItemTipTV.setCompoundDrawables(d, null, null, null);
                    }
                }

                @Override
                public void onPageScrollStateChanged(final int state) {

                }
            });

            bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetLayout);
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {

                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    logger.i("==slideOffset==" + slideOffset);
                    // Dims the black overlay up to half opacity. A collapsed sheet (offset 0)
                    // gives alpha 0, and a fully expanded one (offset 1) gives 0.5.
                    mBlackView.setAlpha(slideOffset * .5f);
                }
            });

            mNoDataContainerLayout.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            logger.i("=====onGlobalLayout");
                            // Removed at once so the measurement below runs on the first layout
                            // pass only.
                            mNoDataContainerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            final float marginPx = TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 20, Resources.getSystem().getDisplayMetrics());
                            // Stores the no-data container's height plus 20 dp in pixels, using
                            // system metrics. For example, 300 px at density 2.0 gives 300 + 40 =
                            // 340. The sheet starts hidden with peek 0 until RecentTask applies
                            // this value.
                            bottomSheetHeight = (int) (mNoDataContainerLayout.getHeight() + marginPx);
                            bottomSheetBehavior.setPeekHeight(0);
                        }
                    });
        }

        // The same root is returned on every call, so it is first detached from any previous
        // parent. Adding a view that still has a parent throws IllegalStateException.
        final ViewGroup parent = (ViewGroup) mRootView.getParent();
        if( parent != null ) {
            parent.removeView( mRootView );
        }
        return mRootView;
    }

    /**
     * 按图表显示页面分
     */
    public class VitalItemPagerAdapter extends FragmentPagerAdapter {

        /**
         * Holds ready-made fragment instances; getItem hands them back as given instead of
         * creating new ones.
         */
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final FragmentManager mMyFragmentManager;

        public VitalItemPagerAdapter( FragmentManager fm, List<Fragment> fragments ) {

            super(fm);
            fragmentList.addAll( fragments );
            mMyFragmentManager = fm;
        }

        @Override
        public Fragment getItem(final int position) {

            return fragmentList.get(position);
        }

        @Override
        public int getCount() {

            return fragmentList.size();
        }

        /**
         * Removes each held fragment from the manager in its own transaction, allowing state loss
         * so it does not throw after state is saved. It then empties the list so getCount returns
         * 0.
         */
        public void clearAll() {

            for (int i = 0; i < fragmentList.size(); i++) {
                mMyFragmentManager.beginTransaction().remove(fragmentList.get(i)).commitAllowingStateLoss();
            }
            fragmentList.clear();
        }
    }

    @Override
    protected void lazyLoad() {

        if( ProfileHelper.getProfile() == null ) {
            return;
        }

        mUserId = ProfileHelper.getProfile().user_id;
        // Passes false to the flag that onResume reads through shouldUpdateOverviewBarCharts(), so
        // a rebuild is not triggered again until something sets it.
        CommonUtils.shouldUpdateOverviewBarCharts(false);
        mCurrentPage = 3;

        final List<Fragment> list = new ArrayList<>();
        mVitalTypeList.clear();
        // "all" is always page 0, followed by the preferred vitals. height and ecg are removed
        // afterwards, so they never get a chart page even if preferred.
        mVitalTypeList.add("all");
        mVitalTypeList.addAll( VitalUtils.UI.getPreferredVitals() );

        //不需要高度和心电
        mVitalTypeList.remove("height");
        mVitalTypeList.remove("ecg");

        for( final String vitalType : mVitalTypeList ) {
            // Each page gets this fragment as its PageListener, so swipes inside a page reach
            // onViewPageChanged.
            list.add(BarChartsPagerFragment.newInstance(vitalType, this));
        }
        mPagerAdapter = new VitalItemPagerAdapter(getChildFragmentManager(), list);
        mViewPager.setAdapter( mPagerAdapter );
        // The indicator count must equal the page count; both come from mVitalTypeList.
        mVerticalPageIndicatorView.setCount( mVitalTypeList.size() );
        mVerticalPageIndicatorView.setViewPager( mViewPager );
        mCurItemTipTV.setText( VitalUtils.UI.getName("all") );
    }

    @Override
    public void onStart() {

        super.onStart();
        // Registered here and unregistered in onStop, so bus events are delivered only while the
        // fragment is started.
        OttoConfig.getInstance().register(this);
        updateRecentData();
    }

    public PageIndicatorView getIndicator() {

        return mHorizonIndicator;
    }

    @Override
    public void onStop() {

        super.onStop();
        OttoConfig.getInstance().unregister(this);
    }

    @Override
    public void onResume() {

        super.onResume();
        if (CommonUtils.shouldUpdateOverviewBarCharts()) {
            // Passing null rebuilds only the pager. The delayed block skips updateRecentData for a
            // null event, since onStart already started it.
            onUpdateVitalsDisplayEvent(null);
        }

        //触发Menu刷新
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (mRecentTask != null) {
            // Cancelling also makes a finished doInBackground return null and onPostExecute skip,
            // because both check mRecentTask.isCancelled().
            mRecentTask.cancel(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        /*导入视图文件*/
        super.onCreateOptionsMenu( menu, inflater );
        inflater.inflate( R.menu.menu_alarm, menu );
    }

    @Override
    public boolean onOptionsItemSelected( final MenuItem item ) {

        final int itemId = item.getItemId();
        // Before the submenu opens, my_video is shown only when the application holds a non-empty
        // group list.
        if (itemId == R.id.add) {
            final List<Group4DbModel> groupList = ChronicApplication.getInstance().getGroupList();
            if (groupList == null || groupList.isEmpty()) {
                item.getSubMenu().findItem(R.id.my_video).setVisible(false);
            } else {
                item.getSubMenu().findItem(R.id.my_video).setVisible(true);
            }
            return true;
        } else if (itemId == R.id.task) {
            // 跳转至任务页面
            final Intent intent = new Intent(getActivity(), TaskHomeActivity.class);
            startActivity(intent);
            return true;
        } else if (itemId == R.id.my_video) {
            ((HomeActivity) getActivity()).showVideoView(0);
            return true;
        } else if (itemId == R.id.tutorial_video) {
            ((HomeActivity) getActivity()).showVideoView(1);
            return true;
        } else if (itemId == R.id.scan) {
            final Intent intent = new Intent(getActivity(), QRCodeActivity.class);
            startActivity(intent);
            return true;
        } else if (itemId == R.id.debug) {
            final Intent intent = new Intent(getActivity(), DebugLoggingActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected( item );
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            case R.id.help_tip_img:
                Intent intent = new Intent(getActivity(), GuideActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the fragment through a WeakReference so a pending task does not keep a destroyed
     * fragment reachable. Both steps return early once it has been collected.
     */
    private static class RecentTask extends AsyncTask<Void, Void, List<DataModel>> {

        private final WeakReference<OverviewFragment> fragmentRef;

        private RecentTask(final OverviewFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected List<DataModel> doInBackground(final Void... params) {

            OverviewFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return null;
            }

            List<DataModel> targetList;
            List<String> vitalList = VitalUtils.Constants.getSupportedVitals();
            vitalList.remove("height");
            targetList = new ArrayList<>();

            for (String vitalType : vitalList) {
                DataModel data = DataModelSource.getInstance().getLatestData(vitalType, fragment.mUserId);
                // Keeps at most one reading per vital type, the latest, and only when its
                // measure_time lies in the seven-day window. Vitals with no reading are skipped.
                if (data != null && fragment.isIn7Days(data.measure_time)) {
                    targetList.add(data);
                }
            }

            // Sorts by measure_time descending, so the newest reading comes first.
            targetList.sort( ( o1, o2 ) -> (int) ( o2.measure_time - o1.measure_time ) );
            // Checks the fragment's current mRecentTask field, not this instance directly;
            // updateRecentData keeps the two the same.
            if( fragment.mRecentTask.isCancelled() ) {
                return null;
            }

            return targetList;
        }

        @Override
        protected void onPostExecute(final List<DataModel> dataModels) {

            OverviewFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.mRecentTask.isCancelled()) {
                return;
            }

            // Clears the list before filling it so stale rows vanish. A null result from a
            // collected or cancelled run leaves the list empty.
            fragment.mRecentDataList.clear();
            if (dataModels != null && !dataModels.isEmpty()) {
                fragment.mRecentDataList.addAll(dataModels);
            }

            // Refreshes the task counts first, because the hasTask check below depends on them.
            fragment.updateTask(null);

            // With no recent data and no tasks, the list is hidden and the sheet drops to peek 0.
            // Otherwise the peek uses the measured height, which is still 0 if layout has not run
            // yet.
            if (fragment.mRecentDataList.isEmpty() && !fragment.mAdapter.hasTask()) {
                fragment.mRecentListView.setVisibility(View.GONE);
                fragment.bottomSheetBehavior.setPeekHeight(0);
            } else {
                fragment.mRecentListView.setVisibility(View.VISIBLE);
                fragment.bottomSheetBehavior.setPeekHeight(fragment.bottomSheetHeight);
            }

            fragment.mAdapter.notifyDataSetChanged();
        }
    }

    private RecentTask mRecentTask;

    private void updateRecentData() {

        if( ProfileHelper.getProfile() == null ) {
            return;
        }

        //更新近期数据
        if( mRecentTask == null
                || mRecentTask.getStatus() == AsyncTask.Status.FINISHED
                || mRecentTask.isCancelled() ) {
            // A new task starts only if none exists, the last one finished, or it was cancelled. A
            // running or pending task is left alone, so repeated onStart calls do not stack tasks.
            mRecentTask = new RecentTask(this);
            mRecentTask.execute();
        }
    }

    /**
     * measureTime is in seconds and is scaled to milliseconds. The window runs from local midnight
     * six days ago to 23:59:59 today, with both ends excluded. A reading at noon five days ago
     * passes; one from seven days ago fails.
     */
    private boolean isIn7Days(final double measureTime) {

        // 拿到今天结束时的时间戳
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        long yearEndTime = calendar.getTimeInMillis();

        // 拿到6天前零点的时间戳
        calendar.add(Calendar.DATE, -6);
        // Going back six days and then to midnight makes the window cover seven calendar days,
        // today included.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long yearStartTime = calendar.getTimeInMillis();

        double measureMillis=measureTime*1000;
        // 判断该条数据是否在这7天的起始和结束时间之间
        return measureMillis > yearStartTime && measureMillis < yearEndTime;
    }

    public int getCurrentPage() {

        return mCurrentPage;
    }

    @Override
    public void onViewPageChanged( final ViewPager target, final int position ) {

        // Recorded so getCurrentPage reports the shared horizontal position.
        mCurrentPage = position;

        final int pagerCount = mPagerAdapter.getCount();
        for( int i = 0; i < pagerCount; ++i ) {
            // The cast holds because lazyLoad fills the adapter only with BarChartsPagerFragment
            // pages.
            final BarChartsPagerFragment barChartsPage = (BarChartsPagerFragment) mPagerAdapter.getItem(i);
            final ViewPager childViewPager = barChartsPage.getViewPager();

            //排除自己，避免死循环
            if( childViewPager != null
                    && childViewPager.getAdapter() != null
                    && childViewPager != target ) {

                // Listening is switched off around the programmatic change so it does not call
                // back here. The target pager is skipped because it already shows this position.
                barChartsPage.checkListenPage( false );
                childViewPager.setCurrentItem( position, false ); //关闭动画
                barChartsPage.checkListenPage( true );
            }
        }
    }

    @Subscribe
    public void updateTask(final UpdateTaskEvent event) {

        // Counts current and overdue tasks from TaskSource. The adapter decides from this model
        // whether a task row exists.
        final OverviewRecentAdapter.TaskOverviewModel model = new OverviewRecentAdapter.TaskOverviewModel();
        model.current = TaskSource.getInstance().getCurrentTasks().size();
        model.overdue = TaskSource.getInstance().getOverdueTasks().size();
        mAdapter.setTaskOverviewModel( model );
        // notifyDataSetChanged is posted to the list view, so it runs on the UI thread whichever
        // thread delivered the event.
        mRecentListView.post( () -> mAdapter.notifyDataSetChanged() );
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the fragment.
     */
    private final Handler handler = new Handler();
    /**
     * Peek height measured in onGlobalLayout; it stays 0 until the first layout.
     */
    private int bottomSheetHeight = 0;
    private BottomSheetBehavior bottomSheetBehavior;

    @Subscribe
    public void onUpdateVitalsDisplayEvent( final UpdateVitalsDisplayEvent event ) {

        // Both teardown and rebuild touch views, so they run on the UI thread.
        getActivity().runOnUiThread(() -> {

            //1、移除所有的fragment，释放资源
            mPagerAdapter.clearAll( );
            // Notifies after clearAll so the pager sees a count of 0. Its views are then removed
            // and the adapter detached before lazyLoad installs a new one.
            mPagerAdapter.notifyDataSetChanged();
            mViewPager.removeAllViews( );
            mViewPager.setAdapter( null );

            //2、重新加载
            handler.postDelayed(() -> {
                // Rebuilds 100 ms later, which gives the asynchronous removal transactions from
                // clearAll a chance to execute first.
                lazyLoad();
                // Only a real bus event reloads recent data; the null call from onResume rebuilds
                // the pager alone.
                if( event != null ) {
                    logger.i("from sync updateRecentData");
                    updateRecentData();
                }
            }, 100);
        });
    }
}
