/*
 * Counts high, normal and low readings of one vital, or of every supported vital except height and
 * ECG, over a chosen day, week or 28-day span, and lists those readings newest first. initView
 * reads the day and week bounds from the launching intent and fills queryStartTime and
 * queryEndTime, in seconds, for the day; the radio group later swaps them for the week or month
 * range. After each range change calculateAddDataTime labels the range and initData starts a
 * LoadDataTask. The task's background step queries DataModelSource into a fresh list while summing
 * the shared count fields, and its final step refills the adapter's list and redraws the pie
 * chart.
 */
package com.eltetra.archerfish.ui.overview;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.DataModel;
import com.eltetra.archerfish.data.source.DataModelSource;
import com.eltetra.archerfish.ui.base.BaseActivity;
import com.eltetra.archerfish.ui.components.ViewInject;
import com.eltetra.archerfish.ui.components.adapters.OverviewRecentAdapter;
import com.eltetra.archerfish.ui.components.views.PieChartView;
import com.eltetra.archerfish.ui.components.views.PieData;
import com.eltetra.archerfish.ui.vital_range.VitalRangeGuideActivity;
import com.eltetra.archerfish.utils.ChatDateUtils;
import com.eltetra.archerfish.utils.VitalUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Shows a pie chart of high, normal and low readings and the list of readings
 * for the selected vital over a day, week or month.
 */
public class PieChartDataListActivity extends BaseActivity {
    /**
     * Wraps dataList itself, so that list is refilled in place rather than replaced.
     */
    private OverviewRecentAdapter mAdapter;
    /**
     * Totals summed by the getData and getBloodSugar calls of one load; the low share is not
     * stored but derived in updateHbar as total minus high minus normal.
     */
    private int mTotalCount = 0;
    private int mTotalNormalCount = 0;
    private int mTotalHighCount = 0;
    private List<DataModel> dataList = new ArrayList<>();
    private LoadDataTask mLoadTask;
    /**
     * Query bounds in seconds since the epoch, as a double: milliseconds divided by 1000, so 1500
     * ms becomes 1.5.
     */
    private double queryStartTime;
    private double queryEndTime;
    /**
     * Week bounds in milliseconds from the intent extras; when the week item is picked only their
     * time of day is replaced.
     */
    private long weekStartTime;
    private long weekEndTime;
    private String mVitalType;
    /**
     * Day shown by the day item, in milliseconds, and 0 when the extra is missing; its year also
     * decides the label format.
     */
    private long mDayTime;
    private String mUserId;
    /**
     * Selected range item: 1 day, 2 week, 3 month; calculateAddDataTime reads it to pick the
     * label.
     */
    private int mCurrentTimeItem = 1;
    private static final int DURATION = 1000;

    @ViewInject(R.id.data_list)
    private ListView mListView;
    @ViewInject(R.id.no_data_tip)
    private TextView mNoDataTV;
    @ViewInject(R.id.task_radio_group)
    private RadioGroup mItemsGroup;
    @ViewInject(R.id.cur_item_time_tv)
    private TextView mItemTimeTV;
    @ViewInject(R.id.pie_chart_view)
    private PieChartView mPieChartView;
    @ViewInject(R.id.all_readings_tv)
    private TextView mAllReadingsTV;

    @Override
    public int getLayoutId() {
        return R.layout.activity_statistics_list;
    }

    @Override
    public void doOnClick(View view) {
        switch (view.getId()) {
            case R.id.help_btn:
                Intent intent = new Intent(getContext(), VitalRangeGuideActivity.class);
                // The guide screen receives the current vital type under the same extra key this
                // screen reads it from.
                intent.putExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE", mVitalType);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        mUserId = ProfileHelper.getProfile().user_id;
        Intent intent = getIntent();
        mVitalType = intent.getStringExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE");
        mDayTime = intent.getLongExtra("com.eltetra.archerfish.EXTRA_DAY_TIME", 0);
        weekStartTime = intent.getLongExtra("com.eltetra.archerfish.EXTRA_START_TIME", 0);
        weekEndTime = intent.getLongExtra("com.eltetra.archerfish.EXTRA_END_TIME", 0);
        // Day bounds run from midnight to 23:59:59.999 of mDayTime's date in the default time
        // zone, so both ends lie inside that day.
        Calendar calendar = Calendar.getInstance();
        mCurrentTimeItem = 1;
        calendar.setTimeInMillis(mDayTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        queryStartTime = calendar.getTimeInMillis() / 1000D;

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        queryEndTime = calendar.getTimeInMillis() / 1000D;
        // Runs after the query bounds are set because the week and month labels read them; here
        // the item is 1, so the label comes from mDayTime.
        calculateAddDataTime();
        setActionbarTitle(VitalUtils.UI.getName(mVitalType));
        // The adapter must exist before initData, since the task's final step notifies it.
        mAdapter = new OverviewRecentAdapter(dataList, this);
        mListView.setAdapter(mAdapter);

        initData();
        mItemsGroup.setOnCheckedChangeListener((group, checkedId) -> {
            Calendar calendarTmp = Calendar.getInstance();
            switch (checkedId) {
                // The month range ends at the end of today, not of mDayTime, and starts at
                // midnight 27 days earlier, so it spans 28 calendar days counting today.
                case R.id.month_btn:
                    mCurrentTimeItem = 3;
                    calendarTmp.set(Calendar.HOUR_OF_DAY, 23);
                    calendarTmp.set(Calendar.MINUTE, 59);
                    calendarTmp.set(Calendar.SECOND, 59);
                    calendarTmp.set(Calendar.MILLISECOND, 999);
                    queryEndTime = calendarTmp.getTimeInMillis() / 1000D;
                    calendarTmp.add(Calendar.DAY_OF_MONTH, -27);
                    calendarTmp.set(Calendar.HOUR_OF_DAY, 0);
                    calendarTmp.set(Calendar.MINUTE, 0);
                    calendarTmp.set(Calendar.SECOND, 0);
                    calendarTmp.set(Calendar.MILLISECOND, 0);
                    queryStartTime = calendarTmp.getTimeInMillis() / 1000D;
                    break;
                case R.id.week_btn:
                    mCurrentTimeItem = 2;
                    // The week uses the intent's start and end instants, widened to the start of
                    // the first day and the end of the last.
                    calendarTmp.setTimeInMillis(weekStartTime);
                    calendarTmp.set(Calendar.HOUR_OF_DAY, 0);
                    calendarTmp.set(Calendar.MINUTE, 0);
                    calendarTmp.set(Calendar.SECOND, 0);
                    calendarTmp.set(Calendar.MILLISECOND, 0);
                    queryStartTime = calendarTmp.getTimeInMillis() / 1000D;
                    calendarTmp.setTimeInMillis(weekEndTime);
                    calendarTmp.set(Calendar.HOUR_OF_DAY, 23);
                    calendarTmp.set(Calendar.MINUTE, 59);
                    calendarTmp.set(Calendar.SECOND, 59);
                    calendarTmp.set(Calendar.MILLISECOND, 999);
                    queryEndTime = calendarTmp.getTimeInMillis() / 1000D;
                    break;
                case R.id.day_btn:
                    mCurrentTimeItem = 1;
                    calendarTmp.setTimeInMillis(mDayTime);
                    calendarTmp.set(Calendar.HOUR_OF_DAY, 0);
                    calendarTmp.set(Calendar.MINUTE, 0);
                    calendarTmp.set(Calendar.SECOND, 0);
                    calendarTmp.set(Calendar.MILLISECOND, 0);
                    queryStartTime = calendarTmp.getTimeInMillis() / 1000D;
                    calendarTmp.set(Calendar.HOUR_OF_DAY, 23);
                    calendarTmp.set(Calendar.MINUTE, 59);
                    calendarTmp.set(Calendar.SECOND, 59);
                    calendarTmp.set(Calendar.MILLISECOND, 999);
                    queryEndTime = calendarTmp.getTimeInMillis() / 1000D;
                    break;
            }
            // The label is built from the new bounds before loading, and the load replaces any
            // task still running.
            calculateAddDataTime();
            initData();
        });
    }

    /**
     * Slices are high, normal, then low; low is the rest of the total, so a total of 10 with 3
     * high and 5 normal gives a low slice of 2.
     */
    private void updateHbar() {
        List<PieData> pieDataList = new ArrayList<>();
        pieDataList.add(new PieData(getResources().getColor(R.color.high_value_color), mTotalHighCount));
        pieDataList.add(new PieData(getResources().getColor(R.color.normal_value_color), mTotalNormalCount));
        pieDataList.add(new PieData(getResources().getColor(R.color.low_value_color), mTotalCount - mTotalHighCount - mTotalNormalCount));
        mPieChartView.setPieData(pieDataList);
    }

    /**
     * Each call cancels the previous task and starts a new one. The counters are reset at the start
     * of the background work and then accumulated there.
     */
    private void initData() {
        // cancel(false) does not interrupt a running query, but a cancelled task's onPostExecute
        // is not called, so only the newest task updates the screen.
        if (mLoadTask != null) {
            mLoadTask.cancel(false);
        }
        mLoadTask = new LoadDataTask(this);
        mLoadTask.execute();
    }

    /**
     * Static and holding the activity only weakly, so the task does not keep a closed screen
     * alive; each step returns early once the activity is gone.
     */
    private static class LoadDataTask extends AsyncTask<Void, Void, List<DataModel>> {
        private final WeakReference<PieChartDataListActivity> activityRef;

        private LoadDataTask(PieChartDataListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            PieChartDataListActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Runs on the UI thread before the background work, so the counts read zero as soon as
            // a new load starts.
            activity.mTotalCount = 0;
            activity.mTotalNormalCount = 0;
            activity.mTotalHighCount = 0;
        }

        @Override
        protected List<DataModel> doInBackground(Void... args) {
            PieChartDataListActivity activity = activityRef.get();
            if (activity == null) {
                return null;
            }
            // Tasks run one after another, so a previous task has finished adding before this reset.
            activity.mTotalCount = 0;
            activity.mTotalNormalCount = 0;
            activity.mTotalHighCount = 0;
            List<DataModel> dataModelList = new ArrayList<>();
            // blood_sugar is split into fasting and non_fasting counts, all walks every supported
            // vital, and any other value is queried as a single vital type.
            switch (activity.mVitalType) {
                case "blood_sugar":
                    activity.getBloodSugar(dataModelList, activity.mDayTime);
                    break;
                case "all":
                    activity.getAllTagData(dataModelList, activity.mDayTime);
                    break;
                default:
                    activity.getData(activity.mVitalType, dataModelList, activity.mDayTime);
            }
            // Descending measure_time, so the newest reading comes first in the list.
            dataModelList.sort((o1, o2) -> (int) (o2.measure_time - o1.measure_time));
            return dataModelList;
        }

        @Override
        protected void onPostExecute(List<DataModel> dataModelList) {
            PieChartDataListActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // A null or empty result leaves the list cleared, so the count label shows 0 and the
            // adapter shows no rows.
            activity.dataList.clear();
            if (dataModelList != null && !dataModelList.isEmpty()) {
                activity.dataList.addAll(dataModelList);
            }
            activity.mAllReadingsTV.setText(String.valueOf(activity.dataList.size()));
            activity.mAdapter.notifyDataSetChanged();
            // The chart is redrawn from the counts summed in the background step.
            activity.updateHbar();
            if (activity.mTotalNormalCount == 0 || activity.mTotalCount == 0) {
                return;
            }
            String perStr = "" + Math.round((activity.mTotalNormalCount * 1.0f / activity.mTotalCount) * 100);
        }
    }

    private void getAllTagData(List<DataModel> modelList, long dayTime) {
        // height and ecg are removed before iterating, so they add neither rows nor counts.
        List<String> tags = VitalUtils.Constants.getSupportedVitals();
        tags.remove("height");
        tags.remove("ecg");
        for (String tag : tags) {
            // blood_sugar goes through its own path so its counts cover both meal states.
            if ("blood_sugar".equals(tag)) {
                getBloodSugar(modelList, dayTime);
            } else {
                getData(tag, modelList, dayTime);
            }
        }
    }

    private void getBloodSugar(List<DataModel> modelList, long dayTime) {
        // The total is taken once with no subtype, while normal and high are each the sum of a
        // fasting and a non_fasting query; 4 normal fasting plus 2 normal non_fasting readings add
        // 6 to the normal count.
        int totalCount = (int) DataModelSource.getInstance().getTotalCount(queryStartTime, queryEndTime, mUserId,
                "blood_sugar", null);
        int normalFastingCount = (int) DataModelSource.getInstance().getNormalCount(queryStartTime, queryEndTime, mUserId,
                "blood_sugar", "fasting");
        int normalNonFastingCount = (int) DataModelSource.getInstance().getNormalCount(queryStartTime, queryEndTime, mUserId,
                "blood_sugar", "non_fasting");
        int highFastingCount = (int) DataModelSource.getInstance().getHighRiskCount(queryStartTime, queryEndTime, mUserId,
                "blood_sugar", "fasting");
        int highNonFastingCount = (int) DataModelSource.getInstance().getHighRiskCount(queryStartTime, queryEndTime, mUserId,
                "blood_sugar", "non_fasting");
        // Rows are appended to the caller's list, so the all case collects every vital into one
        // list.
        List<DataModel> dataList = DataModelSource.getInstance().getBetweenTimestamps(queryStartTime, queryEndTime, "blood_sugar", mUserId);
        if (dataList != null && !dataList.isEmpty()) {
            modelList.addAll(dataList);
        }
        // Adds to the totals rather than assigning, since the all case calls this once per vital.
        mTotalCount += totalCount;
        mTotalNormalCount += normalFastingCount + normalNonFastingCount;
        mTotalHighCount += highFastingCount + highNonFastingCount;
    }

    private void getData(String vital_type, List<DataModel> modelList, long dayTime) {
        // Every count here uses a null subtype, so the whole vital type is counted at once.
        int totalCount = (int) DataModelSource.getInstance().getTotalCount(queryStartTime, queryEndTime, mUserId, vital_type, null);
        int normalCount = (int) DataModelSource.getInstance().getNormalCount(queryStartTime, queryEndTime, mUserId, vital_type, null);
        int highCount = (int) DataModelSource.getInstance().getHighRiskCount(queryStartTime, queryEndTime, mUserId, vital_type, null);
        List<DataModel> dataList = DataModelSource.getInstance().getBetweenTimestamps(queryStartTime, queryEndTime, vital_type, mUserId);
        if (dataList != null && !dataList.isEmpty()) {
            modelList.addAll(dataList);
        }
        mTotalCount += totalCount;
        mTotalNormalCount += normalCount;
        mTotalHighCount += highCount;
    }

    /**
     * Builds the range label shown above the chart and sets it on mItemTimeTV.
     */
    private void calculateAddDataTime() {
        SimpleDateFormat sdf;
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(mDayTime);
        int mesYear = calendar.get(Calendar.YEAR);
        boolean duringYears;
        // duringYears is true when mDayTime's year differs from the current year; the check uses
        // mDayTime for every item, including month, whose range is built from today.
        if (currentYear != mesYear) {
            duringYears = true;
        } else {
            duringYears = false;
        }
        String timeStr;
        switch (mCurrentTimeItem) {
            case 1:
                // The day label passes true to the format lookup whatever the year.
                sdf = new SimpleDateFormat(ChatDateUtils.getMonthDayFormat(true));
                timeStr = sdf.format(new Date(mDayTime));
                break;
            case 2:
            case 3:
                sdf = new SimpleDateFormat(ChatDateUtils.getMonthDayFormat(duringYears));
                // Bounds are converted back from seconds to milliseconds for formatting.
                String startTimeStr = sdf.format(new Date((long) (queryStartTime * 1000)));
                sdf = new SimpleDateFormat(ChatDateUtils.getMonthDayFormat(duringYears));
                String endTimeStr = sdf.format(new Date((long) (queryEndTime * 1000)));
                // When the flag is set the end date moves to its own line, with a newline before
                // the dash.
                if(!duringYears) {
                    timeStr = startTimeStr + " - " + endTimeStr;
                }else{
                    timeStr = startTimeStr + "\n - " + endTimeStr;
                }
                break;
            default:
                // Any other item value clears the label.
                timeStr = "";
        }
        mItemTimeTV.setText(timeStr);
    }
}
