/*
 * Shows the history of one vital type as a line chart over a day, week, month or year window, with
 * a list of the readings in that window below it. The radio group and the arrow buttons change
 * mDuration and mEndDate, and each change ends in updateViews. updateViews refills mIntervalData
 * through updateIntervalData, then picks a graph builder by the vital-type string. Each builder
 * derives the window start, splits the window into slots, labels them, queries DataModelSource and
 * feeds arrays to the DashboardView, with the loading dialog up until the chart reports it has
 * finished drawing. mIntervalData is shared with the inner DataAdapter, which lists either every
 * reading or only the slot picked with the chart's vertical handle; the activity listens on the
 * Otto bus only between onResume and onPause.
 */
package com.eltetra.archerfish.ui.health_data;

import android.content.Intent;
import android.graphics.Rect;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.db.chart.view.ChartView;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.DataModel;
import com.eltetra.archerfish.data.source.DataModelSource;
import com.eltetra.archerfish.entity.TagTime;
import com.eltetra.archerfish.entity.VitalRange;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.UpdateVitalsDisplayEvent;
import com.eltetra.archerfish.ui.add_data.AddDataActivity;
import com.eltetra.archerfish.ui.base.BaseActivity;
import com.eltetra.archerfish.ui.components.ViewInject;
import com.eltetra.archerfish.ui.components.dialog.LoadingDialog;
import com.eltetra.archerfish.ui.components.views.DashboardView;
import com.eltetra.archerfish.ui.vital_range.VitalRangeGuideActivity;
import com.eltetra.archerfish.utils.ChatDateUtils;
import com.eltetra.archerfish.utils.CommonUtils;
import com.eltetra.archerfish.utils.ExtendedCalendar;
import com.eltetra.archerfish.utils.VitalUtils;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This is the dashboard Activity for LineChart.
 */
public class GraphDataListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, DashboardView.EntryClickCallback, ChartView.OnDrawFinishNotification, ChartView.OnVerticalHandleCallback {
    /**
     * Shown with the no-data text when updateIntervalData gets a null or empty result, and hidden
     * otherwise.
     */
    @ViewInject(R.id.no_data_tv2)
    private TextView mNoDataTV;

    /**
     * Filled only by setChartTitle, which each graph builder calls after it computes the window
     * start.
     */
    @ViewInject(R.id.time_title)
    private TextView mTimeTitleTV;

    /**
     * Clicks reach doOnClick through the view id, where stepping back also re-enables the forward
     * arrow.
     */
    @ViewInject(R.id.left_img_btn)
    private Button mLeftImgBtn;

    @ViewInject(R.id.right_img_btn)
    private Button mRightImgBtn;

    /**
     * Backed by mDataAdapter, so its rows follow mIntervalData and the slot picked on the chart.
     */
    @ViewInject(R.id.dataListView)
    private ListView mDataListView;

    /**
     * Its checked-change events arrive in onCheckedChanged, which sets mDuration and realigns
     * mEndDate.
     */
    @ViewInject(R.id.task_radio_group)
    private RadioGroup mTimesGroup;

    /**
     * Forward arrow whose enabled state is kept in step with mEndDate: it is disabled whenever the
     * shown window already reaches the present.
     */
    @ViewInject(R.id.right_img_btn)
    private Button mRightArrowBtn;

    /**
     * Wraps the chart; this activity registers itself in initChartView for its draw-start,
     * draw-finish and vertical-handle callbacks.
     */
    @ViewInject(R.id.dashboard_view)
    private DashboardView mChartView;

    /**
     * Created in initView before the first updateViews, which calls setSelectedInterval and
     * notifyDataSetChanged on it.
     */
    private DataAdapter mDataAdapter;

    /**
     * Non-cancelable dialog that every builder shows just before showChart and that onFinishDraw
     * dismisses, so it covers each redraw.
     */
    private LoadingDialog mDialog;

    private static final int REQUEST_VITAL_RANGE = 102;

    /**
     * Read from the launching intent in initView; it chooses the graph builder in updateViews and
     * is passed on to the range guide and add-data screens.
     */
    private String mVitalType;

    /**
     * One list of readings per chart slot, in slot order, rebuilt by updateIntervalData. It is
     * final because the inner adapter reads the same instance; the code clears and refills it
     * rather than replacing it.
     */
    private final List<List<DataModel>> mIntervalData = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_data_item_dashboard;
    }

    @Override
    protected boolean listenFontChange() {
        return false;
    }

    /**
     * Set in initView before initChartView copies it to the chart's top title.
     */
    private String mTitle = "";

    /**
     * Window unit for the chart and list; it starts as a week and is replaced only in
     * onCheckedChanged.
     */
    private TagTime mDuration = TagTime.Week;

    /**
     * End of the shown window, starting at the end of today. Each navigation step assigns a new
     * calendar returned by ExtendedCalendar to this field.
     */
    private ExtendedCalendar mEndDate = new ExtendedCalendar().endOfDay();

    /**
     * Owner id passed to every DataModelSource query, taken from the stored profile in initView.
     */
    private String mUserId = "";

    /**
     * The left arrow steps the window back one unit and snaps to that unit's end; the right arrow
     * steps forward, but lands on the end of today and disables itself when a full step would
     * reach the future.
     */
    @Override
    public void doOnClick(View v) {
        switch (v.getId()) {
            case R.id.left_img_btn:
                // Going back always leaves a later window to return to, so the forward arrow is
                // enabled unconditionally.
                mRightArrowBtn.setEnabled(true);
                switch (mDuration) {
                    case Day:
                        mEndDate =  mEndDate.previousDay().endOfDay();
                        break;
                    case Week:
                        mEndDate = mEndDate.previousWeek().endOfWeek();
                        break;
                    case Month:
                        mEndDate =  mEndDate.previousMonth().endOfMonth();
                        break;
                    case Year:
                        mEndDate = mEndDate.previousYear().endOfYear();
                        break;
                }
                updateViews();
                break;
            case R.id.right_img_btn:
                switch (mDuration) {
                    case Day:
                        mEndDate = mEndDate.nextDay().endOfDay();
                        // Unlike the other units, Day steps first and then checks one more day
                        // ahead. From yesterday, the step reaches today; the end of tomorrow is in
                        // the future, so the arrow goes off while today is shown.
                        if (mEndDate.nextDay().endOfDay().isInFuture()) {
                            mRightArrowBtn.setEnabled(false);
                        }
                        break;
                    case Week:
                        // If the next full week would end after now, the window ends at the end of
                        // today instead. getStartDate then builds a rolling window that ends today
                        // rather than a calendar week.
                        if (mEndDate.nextWeek().endOfWeek().isInFuture()) {
                            mEndDate = new ExtendedCalendar().endOfDay();
                            mRightArrowBtn.setEnabled(false);
                        } else {
                            mEndDate = mEndDate.nextWeek().endOfWeek();
                        }
                        break;
                    case Month:
                        if (mEndDate.nextMonth().endOfMonth().isInFuture()) {
                            mEndDate = new ExtendedCalendar().endOfDay();
                            mRightArrowBtn.setEnabled(false);
                        } else {
                            mEndDate = mEndDate.nextMonth().endOfMonth();
                        }
                        break;
                    case Year:
                        if (mEndDate.nextYear().endOfYear().isInFuture()) {
                            mEndDate = new ExtendedCalendar().endOfDay();
                            mRightArrowBtn.setEnabled(false);
                        } else {
                            mEndDate = mEndDate.nextYear().endOfYear();
                        }
                        break;
                }
                // Redraws for the new mEndDate; the forward arrow state has already been decided
                // above.
                updateViews();
                break;
        }
    }

    /**
     * Switches the window unit while keeping the shown date. If that date lies in the current
     * unit, the window snaps to the end of today and forward is disabled; otherwise it snaps to
     * the end of that unit and forward is enabled.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        logger.i("onCheckedChanged: " + checkedId);
        switch (checkedId) {
            case R.id.day_btn:
                mDuration = TagTime.Day;
                mEndDate = mEndDate.endOfDay();
                // Day only normalizes to the end of the day; forward stays usable unless the day
                // is today.
                mRightArrowBtn.setEnabled(!mEndDate.isToday());
                break;
            case R.id.week_btn:
                mDuration = TagTime.Week;
                if (mEndDate.isThisWeek()) {
                    mEndDate = new ExtendedCalendar().endOfDay();
                    mRightArrowBtn.setEnabled(false);
                } else {
                    mEndDate = mEndDate.endOfWeek();
                    mRightArrowBtn.setEnabled(true);
                }
                break;
            case R.id.month_btn:
                mDuration = TagTime.Month;
                if (mEndDate.isThisMonth()) {
                    mEndDate = new ExtendedCalendar().endOfDay();
                    mRightArrowBtn.setEnabled(false);
                } else {
                    mEndDate = mEndDate.endOfMonth();
                    mRightArrowBtn.setEnabled(true);
                }
                updateViews();
                break;
            case R.id.years_btn:
                mDuration = TagTime.Year;
                if (mEndDate.isThisYear()) {
                    mEndDate = new ExtendedCalendar().endOfDay();
                    mRightArrowBtn.setEnabled(false);
                } else {
                    mEndDate = mEndDate.endOfYear();
                    mRightArrowBtn.setEnabled(true);
                }
                break;
        }
        // Redraws for whichever button was checked, using the mDuration and mEndDate set above.
        updateViews();
    }

    /**
     * Reads the user id and vital type, shows the loading dialog, and wires the chart and list.
     * The first data load happens in onResume, which runs after this.
     */
    @Override
    public void initView() {
        mUserId = ProfileHelper.getProfile().user_id;
        mDialog = new LoadingDialog(getContext());
        mDialog.setText((R.string.loading));
        mDialog.setCancelable(false);
        // Stays up until the chart calls onFinishDraw; setCancelable(false) keeps the user from
        // dismissing it first.
        mDialog.show();
        mVitalType = getIntent().getStringExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE");
        mTitle = VitalUtils.UI.getName(mVitalType);
        setActionbarTitle(mTitle);
        mTimesGroup.setOnCheckedChangeListener(this);
        initChartView();

        // set listview data
        mDataAdapter = new DataAdapter();
        mDataListView.setAdapter(mDataAdapter);
        // getItem maps the row position through the current selection mode, so the detail screen
        // opens for the reading actually shown in that row.
        mDataListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getContext(), DataDetailActivity.class);
            intent.putExtra("com.eltetra.archerfish.EXTRA_VITAL_ID", ((DataModel) mDataAdapter.getItem(position)).id);
            startActivity(intent);
        });
    }

    /**
     * Hides the range-guide item for vital types that VitalUtils reports as having no supported
     * range.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!VitalUtils.Range.isVitalTypeSupported(mVitalType)) {
            menu.findItem(R.id.info).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_set_range, menu);
        return true;
    }

    /**
     * Opens the range guide or the add-data screen for the current vital type; it returns true for
     * every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.info) {
            Intent intent = new Intent(getContext(), VitalRangeGuideActivity.class);
            intent.putExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE", mVitalType);
            startActivity(intent);
        }
        if (item.getItemId() == R.id.add) {
            Intent intent = new Intent(getContext(), AddDataActivity.class);
            intent.putExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE", mVitalType);
            startActivity(intent);
        }
        return true;
    }

    /**
     * Registers on the bus before reloading, so events posted while the activity is visible
     * trigger a redraw. Reloading here also refreshes the chart when returning from the add-data
     * or detail screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        OttoConfig.getInstance().register(this);
        updateViews();
    }

    /**
     * Pairs with the register call in onResume, so bus events are handled only while the activity
     * is in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        OttoConfig.getInstance().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets starting images and title, and registers this activity for draw notifications, which
     * drive the loading dialog, and for handle moves, which drive the list filter.
     */
    private void initChartView() {
        mChartView.setLeftImage(R.mipmap.icon_chart_blood);
        mChartView.setRightImage(R.mipmap.icon_chart_add);
        mChartView.setTopTitle(mTitle);
        mChartView.hideRightImage();
        mChartView.getChartView().setOnDrawFinishNotification(this);
        mChartView.setVerticalHandleCallback(this);
    }

    /**
     * Clears the list selection before the slots are reloaded, so the adapter never indexes the
     * new mIntervalData with an old slot number. Then it sets chart images and title and runs the
     * builder for the vital type.
     */
    private void updateViews() {
        mDataAdapter.setSelectedInterval(-1);
        updateIntervalData();
        mChartView.setRightImage(R.mipmap.icon_chart_add);
        mChartView.setLeftImage(VitalUtils.UI.getIconByType(mVitalType, VitalUtils.UI.IconType.CHART));
        mChartView.setTopTitle(VitalUtils.UI.getName(mVitalType));
        // The three named types draw two series each with their own type captions. Any other type
        // gets a single series from updateGraph, with the type image hidden.
        switch (mVitalType) {
            case "blood_sugar":
                // set type text
                mChartView.setTypeText(R.string.vital_bs_type_fasting, R.string.vital_bs_type_non_fasting);
                updateBloodSugarGraphView();
                break;
            case "blood_pressure":
                // set type text
                mChartView.setTypeText(R.string.vital_bp_systolic, R.string.vital_bp_diastolic);
                updateBloodPressureGraphView();
                break;
            case "heart_rate":
                // set type text
                mChartView.setTypeText(R.string.vital_ph_pulse_rate, R.string.vital_ph_heart_rate);
                updatePulseHeartRateGraphView();
                break;
            default:
                mChartView.hideTypeImage();
                updateGraph(mVitalType);
                break;
        }
    }

    /**
     * A window ending today is always titled with the recent text, whatever the unit. Other
     * windows use a format per unit: month-day for Day, a start and end date range for Week, month
     * and year for Month, and the year alone for Year.
     */
    private void setChartTitle(ExtendedCalendar startDate, ExtendedCalendar endDate) {
        if (endDate.isToday()) {
            mTimeTitleTV.setText(R.string.recent);
            return;
        }
        switch (mDuration) {
            case Day:
                mTimeTitleTV.setText(endDate.toString(ChatDateUtils.getMonthDayFormat(true)));
                break;
            case Week:
                mTimeTitleTV.setText(startDate.toString("MM/dd/yy") + " - " + endDate.toString("MM/dd/yy"));
                break;
            case Month:
                mTimeTitleTV.setText(endDate.toString("MMM yyyy"));
                break;
            case Year:
                mTimeTitleTV.setText(endDate.toString("yyyy"));
                break;
        }
    }

    /**
     * Single-series builder. It computes the window and labels, shows the overall average, derives
     * the y bounds, converts each slot's point to the user's current unit, then sets the axis
     * range and starts drawing.
     */
    private void updateGraph(String type) {
        mChartView.resetChart();
        mChartView.setUnit(VitalUtils.UI.getUnit(type));
        ExtendedCalendar startDate = getStartDate(mEndDate, mDuration);
        double[][] intervalTimestamps = getIntervalTimestamps(startDate, mEndDate, mDuration);
        String[] labels = getIntervalTimestampsStrings(intervalTimestamps);
        setChartTitle(startDate, mEndDate);
        // An average of zero or less is treated as no data. The average text shows "-", and the
        // bounds below keep the defaults from the vital's range.
        float totalAverage = DataModelSource.getInstance().calcAvgBetweenTimestamps(startDate.getTimestamp(), mEndDate.getTimestamp(), type, mUserId);
        mChartView.setFirstAverage(getString(R.string.average) + ": " + (totalAverage > 0 ? VitalUtils.UI.getValueStringInCurrentUnit(totalAverage, type) : "-"));
        // Calculate max min for graph

        VitalRange range = VitalUtils.Range.getVitalRange(type);
        // Bounds are {max, min} in stored units. They start from the vital's reference range and
        // are replaced by data-derived bounds only when the window has readings.
        int[] bound = new int[]{(int) range.max, (int) range.min};
        switch (mDuration) {
            case Day:
            case Week:
            case Month:
                if (totalAverage > 0) {
                    bound = DataModelSource.getInstance().calcGraphMaxMinFromIntervalData(mIntervalData);
                }
                // Per-slot flag telling the chart whether a slot holds more than one reading.
                boolean[] hasMultiple = DataModelSource.getInstance().calcIntervalHasMultipleData(mIntervalData);
                // Get graph data points
                List<DataModel> datas = DataModelSource.getInstance().calcGraphDataFromIntervalData(mIntervalData, bound);

                // Set abnormal
                boolean[] abnormal = VitalUtils.Range.getAbnormalFlagsForDataModels(datas, type);

                // Draw graph
                float[] mDataArray = new float[datas.size()];
                // Each missing slot is written as the chart's null marker rather than skipped, so
                // index i stays aligned with labels[i] and the flag arrays.
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i) != null && datas.get(i).value1 != null) {
                        mDataArray[i] = VitalUtils.Calc.getValueInCurrentUnit(datas.get(i).value1, type);
                    } else {
                        mDataArray[i] = -166.0F; // Chart Null value
                    }
                }
                mChartView.addLineChartData(labels, mDataArray, hasMultiple, abnormal, false);
                break;
            case Year:
                hasMultiple = new boolean[12]; // IMPORTANT: has multiple! has points for all months
                Arrays.fill(hasMultiple, true);
                // Year view uses per-month averages queried by slot timestamps instead of
                // mIntervalData, and does not pass abnormal flags to the chart.
                float[] average = DataModelSource.getInstance().calcAvgForIntervals(intervalTimestamps, type, mUserId);
                if (totalAverage > 0) {
                    bound = DataModelSource.getInstance().calcGraphMaxMinFromIntervalAvgs(average);
                }

                // Converts in place. An average of exactly 0 means the month had no readings and
                // becomes the null marker; every other value is converted to the current unit.
                for (int i = 0; i < average.length; i++) {
                    if (average[i] == 0) {
                        average[i] = -166.0F;
                    } else {
                        average[i] = VitalUtils.Calc.getValueInCurrentUnit(average[i], type);
                    }
                }
                mChartView.addLineChartData(labels, average, hasMultiple, false);
                break;
        }

        // set max min telling user the top and bottom dangerous bound.
        int max = Math.round(VitalUtils.Calc.getValueInCurrentUnit(bound[0], type));
        int min = Math.round(VitalUtils.Calc.getValueInCurrentUnit(bound[1], type));
        // Finds the smallest step from 2 upward that divides the span evenly, stopping once step
        // reaches the span. Span 120 gives 2, span 15 gives 3, and a prime span such as 37 climbs
        // to 37. A span of 0 or 1 keeps 2.
        int step = 2;
        while (step < Math.abs(max - min) && (max - min) % step != 0) {
            step ++;
        }
        mChartView.setLineMaxMin(max, min, step);
        mChartView.setDrawHandleInteger(true);
        // Shown before showChart so the dialog is up for the whole draw; onFinishDraw takes it
        // down.
        mDialog.show();
        mChartView.showChart();
    }

    /**
     * Draws fasting and non-fasting series fetched separately with the boolean flag of each
     * DataModelSource call, so its points come from those queries rather than from mIntervalData.
     * The list below still shows mIntervalData.
     */
    private void updateBloodSugarGraphView() {
        String type = "blood_sugar";
        mChartView.resetChart();
        mChartView.setUnit(VitalUtils.UI.getUnit(type));
        ExtendedCalendar startDate = getStartDate(mEndDate, mDuration);
        double[][] intervalTimestamps = getIntervalTimestamps(startDate, mEndDate, mDuration);
        String[] labels = getIntervalTimestampsStrings(intervalTimestamps);
        setChartTitle(startDate, mEndDate);
        // Calculate max min for graph
        float[] totalAverage = new float[2];
        totalAverage[0] = DataModelSource.getInstance().calcBSAvgBetweenTimestamps(startDate.getTimestamp(), mEndDate.getTimestamp(), true, mUserId);
        totalAverage[1] = DataModelSource.getInstance().calcBSAvgBetweenTimestamps(startDate.getTimestamp(), mEndDate.getTimestamp(), false, mUserId);
        mChartView.setFirstAverage(getString(R.string.average) + ": " + (totalAverage[0] > 0 ? VitalUtils.UI.getValueStringInCurrentUnit(totalAverage[0], type) : "-"));
        mChartView.setSecondAverage(getString(R.string.average) + ": " + (totalAverage[1] > 0 ? VitalUtils.UI.getValueStringInCurrentUnit(totalAverage[1], type) : "-"));
        VitalRange range = VitalUtils.Range.getVitalRange(type);
        int[] bound = new int[]{(int) range.max, (int) range.min};
        switch (mDuration) {
            case Day:
            case Week:
            case Month:
                List<List<DataModel>> fastingIntervalData = DataModelSource.getInstance().getBSForIntervals(intervalTimestamps, true, mUserId);
                List<List<DataModel>> nonfastingIntervalData = DataModelSource.getInstance().getBSForIntervals(intervalTimestamps, false, mUserId);

                // Both series are merged only to compute shared bounds, so both lines fit the same
                // axis.
                if (totalAverage[0] > 0 || totalAverage[1] > 0) {
                    List<List<DataModel>> tmp = new ArrayList<>();
                    tmp.addAll(fastingIntervalData);
                    tmp.addAll(nonfastingIntervalData);
                    bound = DataModelSource.getInstance().calcGraphMaxMinFromIntervalData(tmp);
                }

                boolean[] hasMultipleFasting = DataModelSource.getInstance().calcIntervalHasMultipleData(fastingIntervalData);
                boolean[] hasMultipleNonFasting = DataModelSource.getInstance().calcIntervalHasMultipleData(nonfastingIntervalData);
                // Get graph data points
                List<DataModel> dataFasting = DataModelSource.getInstance().calcGraphDataFromIntervalData(fastingIntervalData, bound);
                List<DataModel> dataNonFasting = DataModelSource.getInstance().calcGraphDataFromIntervalData(nonfastingIntervalData, bound);

                // Abnormal flags use the fasting and non_fasting range keys, not the blood_sugar
                // key used for units and labels.
                boolean[] abnormalFasting = VitalUtils.Range.getAbnormalFlagsForDataModels(dataFasting, "fasting");
                boolean[] abnormalNonFasting = VitalUtils.Range.getAbnormalFlagsForDataModels(dataNonFasting, "non_fasting");

                // Draw graph
                if (dataFasting != null && !dataFasting.isEmpty()) {
                    float[] mFastingArray = new float[dataFasting.size()];
                    for (int i = 0; i < dataFasting.size(); i++) {
                        if (dataFasting.get(i) != null && dataFasting.get(i).value1 != null) {
                            mFastingArray[i] = VitalUtils.Calc.getValueInCurrentUnit(dataFasting.get(i).value1, type);
                        } else {
                            mFastingArray[i] = -166.0F; // Chart Null value
                        }
                    }
                    mChartView.addLineChartData(labels, mFastingArray, hasMultipleFasting, abnormalFasting, false);
                }

                if (dataNonFasting != null && !dataNonFasting.isEmpty()) {
                    float[] mNonFastingArray = new float[dataNonFasting.size()];
                    for (int i = 0; i < dataNonFasting.size(); i++) {
                        if (dataNonFasting.get(i) != null && dataNonFasting.get(i).value1 != null) {
                            mNonFastingArray[i] = VitalUtils.Calc.getValueInCurrentUnit(dataNonFasting.get(i).value1, type);
                        } else {
                            mNonFastingArray[i] = -166.0F; // Chart Null value
                        }
                    }
                    mChartView.addLineChartData(labels, mNonFastingArray, hasMultipleNonFasting, abnormalNonFasting, true);
                }
                break;
            case Year:
                boolean[] hasMultiple = new boolean[12]; // IMPORTANT: has multiple! has points for all months
                Arrays.fill(hasMultiple, true);
                float[] fastingAverage = DataModelSource.getInstance().calcBSAvgsForIntervals(intervalTimestamps, true, mUserId);
                float[] nonFastingAverage = DataModelSource.getInstance().calcBSAvgsForIntervals(intervalTimestamps, false, mUserId);
                // Joins the two arrays of monthly averages, for example 12 plus 12 into 24 values,
                // so the bounds cover both lines.
                if (totalAverage[0] > 0 || totalAverage[1] > 0) {
                    float[] tmp = new float[fastingAverage.length + nonFastingAverage.length];
                    System.arraycopy(fastingAverage, 0, tmp, 0, fastingAverage.length);
                    System.arraycopy(nonFastingAverage, 0, tmp, fastingAverage.length, nonFastingAverage.length);
                    bound = DataModelSource.getInstance().calcGraphMaxMinFromIntervalAvgs(tmp);
                }

                // Same zero-to-marker conversion as the single-series year view, applied to each
                // series separately.
                if (fastingAverage != null && fastingAverage.length > 0) {
                    for (int i = 0; i < fastingAverage.length; i++) {
                        if (fastingAverage[i] == 0) {
                            fastingAverage[i] = -166.0F;
                        } else {
                            fastingAverage[i] = VitalUtils.Calc.getValueInCurrentUnit(fastingAverage[i], type);
                        }
                    }
                    mChartView.addLineChartData(labels, fastingAverage, hasMultiple, false);
                }

                if (nonFastingAverage != null && nonFastingAverage.length > 0) {
                    for (int i = 0; i < nonFastingAverage.length; i++) {
                        if (nonFastingAverage[i] == 0) {
                            nonFastingAverage[i] = -166.0F;
                        } else {
                            nonFastingAverage[i] = VitalUtils.Calc.getValueInCurrentUnit(nonFastingAverage[i], type);
                        }
                    }
                    mChartView.addLineChartData(labels, nonFastingAverage, hasMultiple, true);
                }
                break;
        }
        // set max min telling user the top and bottom dangerous bound.
        int max = Math.round(VitalUtils.Calc.getValueInCurrentUnit(bound[0], type));
        int min = Math.round(VitalUtils.Calc.getValueInCurrentUnit(bound[1], type));
        int step = 2;
        while (step < Math.abs(max - min) && (max - min) % step != 0) {
            step ++;
        }
        mChartView.setLineMaxMin(max, min, step);
        mChartView.setDrawHandleInteger(true);
        mDialog.show();
        mChartView.showChart();
    }

    /**
     * Draws systolic and diastolic lines plus a mean-arterial-pressure line in the shorter views.
     * MAP mode is switched on and its tip reset to zeros first, so no old values stay on screen
     * when the window has no data.
     */
    private void updateBloodPressureGraphView() {
        String type = "blood_pressure";
        mChartView.resetChart();
        mChartView.setUnit(VitalUtils.UI.getUnit(type));

        ExtendedCalendar startDate = getStartDate(mEndDate, mDuration);
        double[][] intervalTimestamps = getIntervalTimestamps(startDate, mEndDate, mDuration);
        String[] labels = getIntervalTimestampsStrings(intervalTimestamps);
        setChartTitle(startDate, mEndDate);
        // Calculate max min for graph
        float[] totalAverage = DataModelSource.getInstance().calcAvgsBetweenTimestamps(startDate.getTimestamp(), mEndDate.getTimestamp(), type, mUserId);
        mChartView.setFirstAverage(getString(R.string.average) + ": " + (totalAverage[0] > 0 ? VitalUtils.UI.getValueStringInCurrentUnit(totalAverage[0], type) : "-"));
        mChartView.setSecondAverage(getString(R.string.average) + ": " + (totalAverage[1] > 0 ? VitalUtils.UI.getValueStringInCurrentUnit(totalAverage[1], type) : "-"));
        VitalRange range = VitalUtils.Range.getVitalRange(type);
        int[] bound = new int[]{(int) range.max, (int) range.min};
        switch (mDuration) {
            case Day:
            case Week:
            case Month:
                // Set map first
                mChartView.setIsMAP(true);
                mChartView.setMAPTip("0", "0");

                // Data-derived bounds are used only when the systolic average is positive;
                // otherwise the reference range stays.
                if (totalAverage[0] > 0) {
                    logger.e("average: " + totalAverage[0] + ", " + totalAverage[1]);
                    bound = DataModelSource.getInstance().calcGraphMaxMinFromIntervalData(mIntervalData);
                }
                boolean[] hasMultiple = DataModelSource.getInstance().calcIntervalHasMultipleData(mIntervalData);
                // Get graph data points
                List<List<DataModel>> datas = DataModelSource.getInstance().calcBPGraphDataFromIntervalData(mIntervalData, bound);

                // Set abnormal
                boolean[] abnormalSys = VitalUtils.Range.getAbnormalFlagsForDataModels(datas.get(0), "_bp_systolic");
                boolean[] abnormalDia = VitalUtils.Range.getAbnormalFlagsForDataModels(datas.get(1), "_bp_diastolic");

                // Draw graph
                if (!datas.isEmpty()) {
                    // Both arrays are sized by the slot count, so each slot gets exactly one pair
                    // of values or markers.
                    float[] sys = new float[intervalTimestamps.length];
                    float[] dia = new float[sys.length];
                    for (int i = 0; i < sys.length; i++) {
                        DataModel sysData = datas.get(0).get(i);
                        DataModel diaData = datas.get(1).get(i);
                        // If either half of a reading is missing, both points become markers, so
                        // the two lines always have gaps in the same slots.
                        if (sysData == null || sysData.value1 == null || diaData == null || diaData.value2 == null) {
                            sys[i] = -166.0F; // Chart Null value
                            dia[i] = -166.0F;
                        } else {
                            sys[i] = VitalUtils.Calc.getValueInCurrentUnit(datas.get(0).get(i).value1, type);
                            dia[i] = VitalUtils.Calc.getValueInCurrentUnit(datas.get(1).get(i).value2, type);
                        }
                    }
                    mChartView.addLineChartData(labels, sys, hasMultiple, abnormalSys, false);
                    mChartView.addLineChartData(labels, dia, hasMultiple, abnormalDia, true);


                    // Draw MAP graph
                    DataModelSource.MAPEntry mapLineData = DataModelSource.getInstance().getMAPLineData(mIntervalData);
                    // MAP extremes are rounded to one decimal, half up, for the tip; for example
                    // 87.26 shows as 87.3.
                    mChartView.setMAPTip("" + new BigDecimal(mapLineData.max).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue(), "" + new BigDecimal(mapLineData.min).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
                    // An all-false array is passed both as the multiple-reading flags and as the
                    // abnormal flags, so the MAP line is drawn plain in its own map color.
                    boolean[] hasMultipleMap = new boolean[hasMultiple.length];
                    mChartView.addLineChartData(labels, mapLineData.dataArray, hasMultipleMap, hasMultipleMap, false, getResources().getColor(R.color.map_color));
                }
                break;
            case Year:
                // Set map first
                mChartView.setIsMAP(true);
                mChartView.setMAPTip("0", "0");

                hasMultiple = new boolean[12]; // IMPORTANT: has multiple! has points for all months
                Arrays.fill(hasMultiple, true);
                // Returns two arrays of monthly averages, systolic first, which get their own
                // year-specific bound calculation.
                List<float[]> average = DataModelSource.getInstance().calcAvgsForIntervals(intervalTimestamps, type, mUserId);
                if (totalAverage[0] > 0) {
                    bound = DataModelSource.getInstance().getYearTopBottomReferenceLineBP(average);
                }
                float[] averageSys = average.get(0);
                float[] averageDia = average.get(1);
                // Loops by slot count and rewrites both arrays in place, turning empty months into
                // markers and the rest into the current unit.
                for (int i = 0; i < intervalTimestamps.length; i++) {
                    if (averageSys[i] == 0) {
                        averageSys[i] = -166.0F;
                    } else {
                        averageSys[i] = VitalUtils.Calc.getValueInCurrentUnit(averageSys[i], type);
                    }
                    if (averageDia[i] == 0) {
                        averageDia[i] = -166.0F;
                    } else {
                        averageDia[i] = VitalUtils.Calc.getValueInCurrentUnit(averageDia[i], type);
                    }
                }
                // Get map avg
                float[] mapData = DataModelSource.getInstance().calcBPMaxMinMAPFromIntervalData(mIntervalData);
                mChartView.setMAPTip("" + new BigDecimal(mapData[0]).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue(), "" + new BigDecimal(mapData[1]).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());

                mChartView.addLineChartData(labels, averageSys, hasMultiple, false);
                mChartView.addLineChartData(labels, averageDia, hasMultiple, true);
                break;
        }

        // set max min telling user the top and bottom dangerous bound.
        int max = Math.round(VitalUtils.Calc.getValueInCurrentUnit(bound[0], type));
        int min = Math.round(VitalUtils.Calc.getValueInCurrentUnit(bound[1], type));
        int step = 2;
        while (step < Math.abs(max - min) && (max - min) % step != 0) {
            step ++;
        }
        mChartView.setLineMaxMin(max, min, step);
        mChartView.setDrawHandleInteger(true);
        mDialog.show();
        mChartView.showChart();
    }

    /**
     * Uses the same two-value calculations as blood pressure, with pulse rate in value1 and heart
     * rate in value2. It draws no MAP line, and each series gets its gaps independently.
     */
    private void updatePulseHeartRateGraphView() {
        String type = "heart_rate";
        mChartView.resetChart();
        mChartView.setUnit(VitalUtils.UI.getUnit(type));

        ExtendedCalendar startDate = getStartDate(mEndDate, mDuration);
        double[][] intervalTimestamps = getIntervalTimestamps(startDate, mEndDate, mDuration);
        String[] labels = getIntervalTimestampsStrings(intervalTimestamps);
        setChartTitle(startDate, mEndDate);
        // Calculate max min for graph
        float[] totalAverage = DataModelSource.getInstance().calcAvgsBetweenTimestamps(startDate.getTimestamp(), mEndDate.getTimestamp(), type, mUserId);
        mChartView.setFirstAverage(getString(R.string.average) + ": " + (totalAverage[0] > 0 ? VitalUtils.UI.getValueStringInCurrentUnit(totalAverage[0], type) : "-"));
        mChartView.setSecondAverage(getString(R.string.average) + ": " + (totalAverage[1] > 0 ? VitalUtils.UI.getValueStringInCurrentUnit(totalAverage[1], type) : "-"));
        VitalRange range = VitalUtils.Range.getVitalRange(type);
        int[] bound = new int[]{(int) range.max, (int) range.min};
        switch (mDuration) {
            case Day:
            case Week:
            case Month:
                // Unlike blood pressure, either positive average is enough to switch to
                // data-derived bounds.
                if (totalAverage[0] > 0 || totalAverage[1] > 0) {
                    logger.e("average: " + totalAverage[0] + ", " + totalAverage[1]);
                    bound = DataModelSource.getInstance().calcGraphMaxMinFromIntervalData(mIntervalData);
                }
                boolean[] hasMultiple = DataModelSource.getInstance().calcIntervalHasMultipleData(mIntervalData);
                // Get graph data points
                List<List<DataModel>> datas = DataModelSource.getInstance().calcBPGraphDataFromIntervalData(mIntervalData, bound);

                // Set abnormal
                boolean[] abnormalSys = VitalUtils.Range.getAbnormalFlagsForDataModels(datas.get(0), "_ph_pulse_rate");
                boolean[] abnormalDia = VitalUtils.Range.getAbnormalFlagsForDataModels(datas.get(1), "_ph_heart_rate");

                // Draw graph
                if (!datas.isEmpty()) {
                    float[] sys = new float[intervalTimestamps.length];
                    float[] dia = new float[sys.length];
                    for (int i = 0; i < sys.length; i++) {
                        DataModel sysData = datas.get(0).get(i);
                        DataModel diaData = datas.get(1).get(i);
                        // Pulse and heart rate are checked separately, so a slot can show one
                        // line's point while the other has a gap.
                        if (sysData == null || sysData.value1 == null) {
                            sys[i] = -166.0F; // Chart Null value
                        } else {
                            sys[i] = VitalUtils.Calc.getValueInCurrentUnit(datas.get(0).get(i).value1, type);
                        }

                        if (diaData == null || diaData.value2 == null) {
                            dia[i] = -166.0F;
                        } else {
                            dia[i] = VitalUtils.Calc.getValueInCurrentUnit(datas.get(1).get(i).value2, type);
                        }
                    }
                    mChartView.addLineChartData(labels, sys, hasMultiple, abnormalSys, false);
                    mChartView.addLineChartData(labels, dia, hasMultiple, abnormalDia, true);
                }
                break;
            case Year:
                hasMultiple = new boolean[12]; // IMPORTANT: has multiple! has points for all months
                Arrays.fill(hasMultiple, true);
                List<float[]> average = DataModelSource.getInstance().calcAvgsForIntervals(intervalTimestamps, type, mUserId);
                // In year view only the first average decides whether the data-derived bounds
                // replace the reference range.
                if (totalAverage[0] > 0) {
                    bound = DataModelSource.getInstance().getYearTopBottomReferenceLineBP(average);
                }
                float[] averageSys = average.get(0);
                float[] averageDia = average.get(1);
                for (int i = 0; i < intervalTimestamps.length; i++) {
                    if (averageSys[i] == 0) {
                        averageSys[i] = -166.0F;
                    } else {
                        averageSys[i] = VitalUtils.Calc.getValueInCurrentUnit(averageSys[i], type);
                    }
                    if (averageDia[i] == 0) {
                        averageDia[i] = -166.0F;
                    } else {
                        averageDia[i] = VitalUtils.Calc.getValueInCurrentUnit(averageDia[i], type);
                    }
                }
                mChartView.addLineChartData(labels, averageSys, hasMultiple, false);
                mChartView.addLineChartData(labels, averageDia, hasMultiple, true);
                break;
        }

        // set max min telling user the top and bottom dangerous bound.
        int max = Math.round(VitalUtils.Calc.getValueInCurrentUnit(bound[0], type));
        int min = Math.round(VitalUtils.Calc.getValueInCurrentUnit(bound[1], type));
        int step = 2;
        while (step < Math.abs(max - min) && (max - min) % step != 0) {
            step ++;
        }
        mChartView.setLineMaxMin(max, min, step);
        mChartView.setDrawHandleInteger(true);
        mDialog.show();
        mChartView.showChart();
    }

    @Override
    public void onEntryClick(int setIndex, int valueIndex, Rect rect) {
        // Only logs the tapped entry; the chart's own popup handles the display.
        logger.i(setIndex + "== " + valueIndex + "==");
    }

    @Override
    public void onEntryDismiss() {
        // Clears the views the chart adds on top of itself when an entry popup is dismissed.
        mChartView.getChartView().removeAllViews();
    }

    /**
     * Dismisses only if showing, since the dialog may already be down when the chart redraws on
     * its own.
     */
    @Override
    public void onFinishDraw() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Paired with onFinishDraw, so every chart-initiated redraw is covered by the dialog.
     */
    @Override
    public void onStartDraw() {
        mDialog.show();
    }

    @Override
    public void onHandleUp(int intervalIndex) {
        mDataAdapter.setSelectedInterval(intervalIndex);
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * When the window ends today (and, for Week and Month, today is not the last day of the month,
     * or for Year this is not the last month), it builds a rolling window: seven days ending
     * today, a month back from today, or twelve months ending this month. Otherwise it returns the
     * calendar-aligned start of the unit, and null for any other duration.
     */
    private ExtendedCalendar getStartDate(ExtendedCalendar endDate, TagTime duration) {
        switch (duration) {
            case Day:
                return endDate.startOfDay();
            case Week:
                if (endDate.isToday() && !endDate.isLastDayOfMonth()) {
                    // One week back, then one day forward, at the start of that day, so today is
                    // the last day of the window.
                    return endDate.previousWeek().nextDay().startOfDay();
                } else {
                    return endDate.startOfWeek();
                }
            case Month:
                if (endDate.isToday() && !endDate.isLastDayOfMonth()) {
                    return endDate.previousMonth().startOfDay();
                } else {
                    return endDate.startOfMonth();
                }
            case Year:
                if (endDate.isToday() && !endDate.isLastMonthOfYear()) {
                    // One year back, then one month forward, at the start of that month, so the
                    // current month is the last monthly slot.
                    return endDate.previousYear().nextMonth().startOfMonth();
                } else {
                    return endDate.startOfYear();
                }
        }
        logger.e("Unsupported tag time " + duration);
        return null;
    }

    /**
     * Splits the window into consecutive slots of [start, end] timestamps: 24 hourly slots for
     * Day, daily slots counted by daysBetween for Week and Month, and monthly slots counted by
     * monthsBetween for Year. Every query and label array is indexed by these slots.
     */
    private double[][] getIntervalTimestamps(ExtendedCalendar startDate, ExtendedCalendar endDate, TagTime duration) {
        double[][] intervals;
        ExtendedCalendar intervalStart;
        ExtendedCalendar intervalEnd;
        switch (duration) {
            case Day:
                intervals = new double[24][2];
                intervalStart = startDate.startOfHour();
                intervalEnd = intervalStart.endOfHour();
                break;
            case Week:
            case Month:
                intervals = new double[startDate.daysBetween(endDate)][2];
                intervalStart = startDate.startOfDay();
                intervalEnd = intervalStart.endOfDay();
                break;
            case Year:
                intervals = new double[startDate.monthsBetween(endDate)][2];
                intervalStart = startDate.startOfMonth();
                intervalEnd = intervalStart.endOfMonth();
                break;
            default:
                return new double[0][0];
        }

        // Records the current slot, then advances the start by one unit; each slot's end is always
        // the end of the hour, day or month that contains its start.
        for (int i = 0; i < intervals.length; i++) {
            intervals[i][0] = intervalStart.getTimestamp();
            intervals[i][1] = intervalEnd.getTimestamp();
            switch (duration) {
                case Day:
                    intervalStart = intervalStart.nextHour();
                    intervalEnd = intervalStart.endOfHour();
                    break;
                case Week:
                case Month:
                    intervalStart = intervalStart.nextDay();
                    intervalEnd = intervalStart.endOfDay();
                    break;
                case Year:
                    intervalStart = intervalStart.nextMonth();
                    intervalEnd = intervalStart.endOfMonth();
                    break;
            }
        }
        return intervals;
    }

    /**
     * The slot count chooses the labels: 7 gives weekday names, 12 gives month names, 28 and other
     * counts give month/day, and 24 gives hours. Unlabeled slots get empty strings so the array
     * stays aligned with the points.
     */
    private String[] getIntervalTimestampsStrings(double[][] timestamps) {
        String[] strings = new String[timestamps.length];
        if (timestamps.length == 7) {
            // Day of week
            for (int i = 0; i < strings.length; i++) {
                strings[i] = new ExtendedCalendar(timestamps[i][0]).toString("EEE");
            }
        } else if (timestamps.length == 12) {
            // First month of quarter and last month mark
            for (int i = 0; i < strings.length; i++) {
                // Labels every third month plus the last; with 12 slots that is indices 0, 3, 6, 9
                // and 11.
                if (i % 3 == 0 || i == strings.length - 1) {
                    strings[i] = new ExtendedCalendar(timestamps[i][0]).toString("MMM");
                } else {
                    strings[i] = "";
                }
            }
        } else {
            // M/d or hour
            int step;
            String format;
            switch (strings.length) {
                case 28:
                    format = "M/d";
                    step = 7;
                    break;
                case 24: // Hours of a day
                    format = "h a";
                    step = 4;
                    break;
                default:
                    format = "M/d";
                    step = 6;
                    break;
            }
            for (int i = 0; i < strings.length; i++) {
                // Labels every step-th slot and always the last. With 24 hours that is 0, 4, 8,
                // 12, 16, 20 and 23; with 30 days at step 6 it is 0, 6, 12, 18, 24 and 29.
                if (i % step == 0 || i == strings.length - 1) {
                    strings[i] = new ExtendedCalendar(timestamps[i][0]).toString(format);
                } else {
                    strings[i] = "";
                }
            }
        }
        return strings;
    }

    /**
     * Clears first, so an empty or null result leaves no readings from the previous window in the
     * list. The adapter is notified on both paths.
     */
    private void updateIntervalData() {
        mIntervalData.clear();
        ExtendedCalendar startDate = getStartDate(mEndDate, mDuration);
        double[][] intervals = getIntervalTimestamps(startDate, mEndDate, mDuration);
        List<List<DataModel>> datas = DataModelSource.getInstance().getForIntervals(intervals, mVitalType, mUserId);
        if (datas == null || datas.isEmpty()) {
            mNoDataTV.setText(R.string.no_data);
            mNoDataTV.setVisibility(View.VISIBLE);
        } else {
            mNoDataTV.setVisibility(View.GONE);
            mIntervalData.addAll(datas);
        }
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Otto delivers events on the posting thread, so the redraw is posted to the UI thread before
     * touching views.
     */
    @Subscribe
    public void onUpdateVitalsDisplayEvent(UpdateVitalsDisplayEvent event) {
        runOnUiThread(this::updateViews);
    }

    /**
     * Lists readings from mIntervalData in one of two modes: every slot merged, latest slot first,
     * or only the slot picked with the chart handle.
     */
    private class DataAdapter extends BaseAdapter {
        /**
         * A value of -1 means all slots; any other value is an index into mIntervalData.
         */
        private int mSelectedInterval = -1;

        /**
         * Ignores repeats and indices at or past the slot count. -1 always passes the check
         * because the size is never negative, which is how updateViews resets the mode.
         */
        public void setSelectedInterval(int i) {
            if (mSelectedInterval != i && i < mIntervalData.size()) {
                mSelectedInterval = i;
            }
        }

        @Override
        public int getCount() {
            if (mSelectedInterval == -1) {
                // Total readings across slots; for slot sizes 2, 0 and 3 the count is 5.
                return mIntervalData.stream().mapToInt(List::size).sum();
            }
            return mIntervalData.get(mSelectedInterval).size();
        }

        @Override
        public Object getItem(int position) {
            // Walks the slots from last to first, counting readings already passed, and keeps each
            // slot's own order inside it. With sizes 2, 0 and 3, position 3 skips the last slot (3
            // readings) and the empty one, and returns item 0 of the first slot; a position past
            // the total returns null.
            if (mSelectedInterval == -1) {
                // Return all, latest interval first
                int prevCount = 0;
                for (int i = mIntervalData.size() - 1; i >= 0; i --) {
                    List<DataModel> dataModels = mIntervalData.get(i);
                    if (dataModels.size() + prevCount > position) {
                        return dataModels.get(position - prevCount);
                    }
                    prevCount += dataModels.size();
                }
                return null;
            }
            return mIntervalData.get(mSelectedInterval).get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; click handling reads the reading id from getItem
            // instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_all_data_item, parent, false);
                holder.iconIV = ((ImageView) convertView.findViewById(R.id.status_img));
                holder.valueTV = ((TextView) convertView.findViewById(R.id.data));
                holder.dateTV = ((TextView) convertView.findViewById(R.id.time));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            convertView.setBackground(null);
            DataModel data = (DataModel) getItem(position);
            holder.iconIV.setImageResource(VitalUtils.UI.getRiskLevelIcon(data));
            holder.valueTV.setText(VitalUtils.UI.getRiskColoredVitalString(data, true, false));
            holder.dateTV.setHint(CommonUtils.calculateTime2(data.measure_time.doubleValue()));
            return convertView;
        }

        private class ViewHolder {
            ImageView iconIV;
            TextView valueTV;
            TextView dateTV;
        }
    }
}
