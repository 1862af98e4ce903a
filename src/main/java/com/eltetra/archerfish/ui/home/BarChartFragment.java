/*
 * Draws one seven-day bar chart of vital reading counts. The page's position picks which week is
 * shown. onCreateView inflates the view once and reads the arguments, and lazyLoad starts loading
 * only when the view is prepared and the fragment is visible. initData then starts
 * LoadBarDataTask, which builds seven day timestamps in the background. For each day it counts
 * total, normal and high readings through DataModelSource, either for one vital or summed over the
 * supported vitals for "all". On the main thread the task passes one BarData per day to the chart
 * and makes each bar open PieChartDataListActivity.
 */
package com.eltetra.archerfish.ui.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.source.DataModelSource;
import com.eltetra.archerfish.ui.base.BaseFragment;
import com.eltetra.archerfish.ui.components.ViewInject;
import com.eltetra.archerfish.ui.components.views.BarChartView;
import com.eltetra.archerfish.ui.components.views.BarData;
import com.eltetra.archerfish.ui.overview.PieChartDataListActivity;
import com.eltetra.archerfish.utils.ChatDateUtils;
import com.eltetra.archerfish.utils.VitalUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Summary: Bar chart of seven days of vital records on the Home Vital page.
 */
public class BarChartFragment extends BaseFragment {

    private static final String KEY_DAY_POSITION = "current_tag";

    /**
     * Set only after the view fields are injected, so lazyLoad never reaches mBarChartView before
     * it exists.
     */
    private boolean isPrepared;

    @ViewInject(R.id.bar_chart)
    private BarChartView mBarChartView;

    private String mVitalType;
    private String mUserId;
    private int mDayPosition;

    /**
     * Per-day accumulators used only in "all" mode. Index 0 is the oldest day and index 6 is the
     * newest, matching everyDayTime.
     */
    private final List<Integer> mTagAllEveryDayTotalList = new ArrayList<>();
    private final List<Integer> mTagAllEveryDayNormalList = new ArrayList<>();
    private final List<Integer> mTagAllEveryDayHighList = new ArrayList<>();

    private View mRootView;

    /**
     * Set by onPostExecute after a successful load. From then on initData returns at once, so each
     * fragment instance loads its chart once.
     */
    private boolean hasLoaded = false;

    /**
     * Millisecond instants of the first and last day of the window, written by the background task
     * and passed on bar clicks. They keep the time of day at which the task ran rather than
     * midnight.
     */
    private long startTime = 0;
    private long endTime = 0;

    public static BarChartFragment newInstance(String vitalType, int tag) {
        Bundle args = new Bundle();
        args.putInt(KEY_DAY_POSITION, tag);
        args.putString("key_vital_type", vitalType);

        BarChartFragment fragment = new BarChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached, so a recreated view reuses the same chart. It is detached from
        // any old parent below because a View with a parent cannot be added to another container.
        if (mRootView == null) {
            logger.i("====onCreateView====VitalDayFragment==");
            mRootView = inflater.inflate(R.layout.fragment_vital_day, container, false);

            autoInjectAllField(mRootView);

            // getArguments is expected to be set by newInstance.
            mDayPosition = getArguments().getInt(KEY_DAY_POSITION);
            mVitalType = getArguments().getString("key_vital_type");

            isPrepared = true;
            lazyLoad();
        }

        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;
    }

    /* ****************************************************************** Methods to load data ************************************************************************ */

    private void initData() {
        // With no profile there is no user id to count by. hasLoaded stays false, so a later
        // lazyLoad can try again.
        if (hasLoaded || ProfileHelper.getProfile() == null) {
            logger.i("has loaded, so return...");

            return;
        }

        mUserId = ProfileHelper.getProfile().user_id;

        new LoadBarDataTask(this).execute();
    }

    /**
     * Gets all tag data.
     *
     * @param everyDayTime     the every day time
     * @param everyDayInfoList the every day info list
     */
    private void getAllTagData(List<Long> everyDayTime, List<BarData> everyDayInfoList) {
        // The lists are cleared and then seeded with seven zeros so that the set(index, ...) calls
        // in getData and getBloodSugar have a slot for each day. This relies on everyDayTime
        // holding exactly seven entries.
        mTagAllEveryDayNormalList.clear();
        mTagAllEveryDayTotalList.clear();
        mTagAllEveryDayHighList.clear();

        Integer initValue = 0;
        for (int i = 0; i < 7; i++) {
            mTagAllEveryDayNormalList.add(initValue);
            mTagAllEveryDayTotalList.add(initValue);
            mTagAllEveryDayHighList.add(initValue);
        }

        // height and ecg are left out of the "all" totals.
        List<String> vitals = VitalUtils.Constants.getSupportedVitals();
        vitals.remove("height");
        vitals.remove("ecg");

        // Blood sugar has its own path because its normal and high counts are queried separately
        // for fasting and non_fasting readings and then added together.
        for (String vital : vitals) {
            if (vital.equals("blood_sugar")) {
                getBloodSugar(everyDayTime, everyDayInfoList, true);
            } else {
                getData(vital, everyDayTime, everyDayInfoList, true);
            }
        }

        // Each BarData takes the high count, then the remaining readings (total − normal − high),
        // then the normal count. For example, total 10, normal 6 and high 1 give a middle value of
        // 3.
        for (int i = 0; i < mTagAllEveryDayTotalList.size(); i++) {
            everyDayInfoList.add(new BarData(
                    everyDayTime.get(i),
                    "all",
                    calTimeLabel(everyDayTime.get(i), i == 0),
                    mTagAllEveryDayHighList.get(i),
                    mTagAllEveryDayTotalList.get(i) - mTagAllEveryDayNormalList.get(i) - mTagAllEveryDayHighList.get(i),
                    mTagAllEveryDayNormalList.get(i)
            ));
        }
    }

    /**
     * When all is true, the counts are added into the shared accumulators; otherwise one
     * blood_sugar bar is added per day.
     */
    private void getBloodSugar(List<Long> everyDayTime, List<BarData> everyDayInfoList, boolean all) {
        Calendar calendar = Calendar.getInstance();

        long startTime;
        long endTime;

        int index = 0;
        for (Long l : everyDayTime) {
            // Each timestamp is widened to its whole local day, from 00:00:00.000 to 23:59:59.999.
            // The bounds are converted to seconds as doubles for the DataModelSource queries.
            calendar.setTimeInMillis(l);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            startTime = calendar.getTimeInMillis();
            double s = startTime / (double) 1000;

            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);

            endTime = calendar.getTimeInMillis();
            double e = endTime / (double) 1000;

            // total is queried with a null subtype, so it covers every blood sugar reading of the
            // day. Normal and high are each the sum of the fasting and non_fasting counts.
            int total = (int) DataModelSource.getInstance().getTotalCount(s, e, mUserId, "blood_sugar", null);
            int normalFasting = (int) DataModelSource.getInstance().getNormalCount(s, e, mUserId, "blood_sugar", "fasting");
            int normalNonFasting = (int) DataModelSource.getInstance().getNormalCount(s, e, mUserId, "blood_sugar", "non_fasting");
            int highFasting = (int) DataModelSource.getInstance().getHighRiskCount(s, e, mUserId, "blood_sugar", "fasting");
            int highNonFasting = (int) DataModelSource.getInstance().getHighRiskCount(s, e, mUserId, "blood_sugar", "non_fasting");

            if (all) {
                mTagAllEveryDayNormalList.set(index, mTagAllEveryDayNormalList.get(index) + (normalFasting + normalNonFasting));
                mTagAllEveryDayTotalList.set(index, mTagAllEveryDayTotalList.get(index) + total);
                mTagAllEveryDayHighList.set(index, mTagAllEveryDayHighList.get(index) + (highFasting + highNonFasting));
            } else {
                // The middle value is the total minus all four classified counts. For example,
                // total 8 with normal 3 + 2 and high 1 + 0 gives 2.
                everyDayInfoList.add(new BarData(
                        l,
                        "blood_sugar",
                        calTimeLabel(l, index == 0),
                        highNonFasting + highFasting,
                        total - (highNonFasting + highFasting + normalFasting + normalNonFasting),
                        normalFasting + normalNonFasting
                ));
            }

            // index is the day's position in everyDayTime. It picks the accumulator slot and gives
            // the first bar its longer label.
            index++;
        }
    }

    /**
     * Gets data.
     *
     * @param tag              the tag
     * @param everyDayTime     the every day time
     * @param everyDayInfoList the every day info list
     */
    private void getData(String tag, List<Long> everyDayTime, List<BarData> everyDayInfoList, boolean all) {
        Calendar calendar = Calendar.getInstance();

        long startTime;
        long endTime;

        int index = 0;
        for (Long l : everyDayTime) {
            calendar.setTimeInMillis(l);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            startTime = calendar.getTimeInMillis();
            double s = startTime / (double) 1000;

            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);

            endTime = calendar.getTimeInMillis();
            double e = endTime / (double) 1000;

            // Readings that are neither normal nor high make up the difference between total and
            // normal + high.
            int total = (int) DataModelSource.getInstance().getTotalCount(s, e, mUserId, tag, null);
            int normal = (int) DataModelSource.getInstance().getNormalCount(s, e, mUserId, tag, null);
            int high = (int) DataModelSource.getInstance().getHighRiskCount(s, e, mUserId, tag, null);

            if (all) {
                mTagAllEveryDayNormalList.set(index, mTagAllEveryDayNormalList.get(index) + normal);
                mTagAllEveryDayTotalList.set(index, mTagAllEveryDayTotalList.get(index) + total);
                mTagAllEveryDayHighList.set(index, mTagAllEveryDayHighList.get(index) + high);
            } else {
                everyDayInfoList.add(new BarData(
                        l,
                        tag,
                        calTimeLabel(l, index == 0),
                        high,
                        total - normal - high,
                        normal
                ));
            }

            index++;
        }
    }

    /**
     * Calculate time label.
     *
     * @param time          ms
     * @param addDateSuffix whether to use the month-day format instead of the day only
     * @return the string
     */
    private String calTimeLabel(long time, boolean addDateSuffix) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        // Compose month day label.
        SimpleDateFormat sdf = new SimpleDateFormat(ChatDateUtils.getMonthDayFormat(false));
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd");

        calendar.get(Calendar.DAY_OF_MONTH);

        calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (addDateSuffix) {
            return sdf.format(calendar.getTime());
        }

        return sdf2.format(calendar.getTime());
    }

    @Override
    protected void lazyLoad() {
        // Both flags are required: isPrepared means the view is injected, and isVisible comes from
        // BaseFragment.
        if (isPrepared && isVisible)
            initData();
    }

    /**
     * A static class with a WeakReference, so the task does not keep the fragment alive. Each step
     * checks that the fragment is still there before using it.
     */
    private static class LoadBarDataTask extends AsyncTask<Void, Void, List<BarData>> {
        private final WeakReference<BarChartFragment> fragmentRef;

        @Override
        protected void onPreExecute() {
            // The chart is cleared on the main thread before loading begins.
            BarChartFragment fragment = fragmentRef.get();
            if (fragment != null)
                fragment.mBarChartView.releaseItems();

            super.onPreExecute();
        }

        private LoadBarDataTask(BarChartFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected List<BarData> doInBackground(Void... voids) {
            BarChartFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return null;
            }

            try {
                List<BarData> everyDayInfoList = new ArrayList<>();

                Calendar cal = Calendar.getInstance();
                List<Long> everyDayTime = new ArrayList<>(7);
                // Positions 1, 2 and 3 move the last day back 21, 14 and 7 days. Any other
                // position, such as 4, keeps today, so the four pages cover 28 days with page 4
                // the newest.
                switch (fragment.mDayPosition) {
                    case 1:
                        cal.add(Calendar.DATE, -21);
                        break;
                    case 2:
                        cal.add(Calendar.DATE, -14);
                        break;
                    case 3:
                        cal.add(Calendar.DATE, -7);
                        break;
                }

                // Add the last day.
                fragment.endTime = cal.getTimeInMillis();

                // Days are inserted at the front while stepping back one day at a time, so the
                // list runs from oldest to newest. For position 3 and today D, it holds D−13
                // through D−7, and cal ends on the first day.
                everyDayTime.add(cal.getTimeInMillis());
                cal.add(Calendar.DATE, -1);
                everyDayTime.add(0, cal.getTimeInMillis()); //Add ahead.
                cal.add(Calendar.DATE, -1);
                everyDayTime.add(0, cal.getTimeInMillis()); //Add ahead.
                cal.add(Calendar.DATE, -1);
                everyDayTime.add(0, cal.getTimeInMillis()); //Add ahead.
                cal.add(Calendar.DATE, -1);
                everyDayTime.add(0, cal.getTimeInMillis()); //Add ahead.
                cal.add(Calendar.DATE, -1);
                everyDayTime.add(0, cal.getTimeInMillis()); //Add ahead.
                cal.add(Calendar.DATE, -1);
                everyDayTime.add(0, cal.getTimeInMillis()); //Add ahead.

                // Add first
                fragment.startTime = cal.getTimeInMillis();

                // "all" sums every supported vital into one bar per day; any other type gets its
                // own per-day bars.
                switch (fragment.mVitalType) {
                    case "all":
                        fragment.getAllTagData(everyDayTime, everyDayInfoList);
                        break;

                    case "blood_sugar":
                        fragment.getBloodSugar(everyDayTime, everyDayInfoList, false);
                        break;

                    default:
                        fragment.getData(fragment.mVitalType, everyDayTime, everyDayInfoList, false);
                        break;
                }

                return everyDayInfoList;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<BarData> data) {
            if (data == null) return;

            BarChartFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.mBarChartView.setBarDataList(data);
                // A bar click opens the list screen with that bar's vital type and day, plus the
                // seven-day window held in startTime and endTime.
                fragment.mBarChartView.setOnBarItemClickListener(barData -> {
                    Intent intent = new Intent(fragment.getActivity(), PieChartDataListActivity.class);
                    intent.putExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE", barData.getVitalType());
                    intent.putExtra("com.eltetra.archerfish.EXTRA_DAY_TIME", barData.getDayTime());
                    intent.putExtra("com.eltetra.archerfish.EXTRA_START_TIME", fragment.startTime);
                    intent.putExtra("com.eltetra.archerfish.EXTRA_END_TIME", fragment.endTime);

                    fragment.startActivity(intent);
                });

                fragment.hasLoaded = true;
            }

            super.onPostExecute(data);
        }
    }
}
