/*
 * Shows one stored health measurement, looked up by the id in the launching intent, and lets the
 * user delete it. initView fills the date, time and value rows, plus an optional details row whose
 * tap opens a weight or pain sub-screen. The options menu offers either a help dialog or a remove
 * action, depending on inCase. Deleting takes two steps: a confirmation dialog queues a background
 * delete job, and the result comes back as an Otto event. That event is only received while the
 * activity is registered, between onResume and onPause; on success the screen returns the list
 * position to the caller and closes.
 */
package com.eltetra.archerfish.ui.health_data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.data.dbentity.DataModel;
import com.eltetra.archerfish.data.source.DataModelSource;
import com.eltetra.archerfish.job.DeleteDataJob;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.DelDataStateEvent;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.base.BaseActivity;
import com.eltetra.archerfish.ui.components.ViewInject;
import com.eltetra.archerfish.ui.components.dialog.TipDialog;
import com.eltetra.archerfish.utils.ChatDateUtils;
import com.eltetra.archerfish.utils.CommonUtils;
import com.eltetra.archerfish.utils.VitalUtils;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * @describe 数据详情
 */

public class DataDetailActivity extends BaseActivity {

    @ViewInject(R.id.date_value)
    private TextView mDateValueTV;
    @ViewInject(R.id.time_value)
    private TextView mTimeValueTV;
    @ViewInject(R.id.source_value)
    private TextView mSourceValueTV;
    @ViewInject(R.id.val1_layout)
    private LinearLayout mVal1Layout;
    @ViewInject(R.id.val1_name_TV)
    private TextView mVal1NameTV;
    @ViewInject(R.id.val1_value_TV)
    private TextView mVal1ValueTV;
    @ViewInject(R.id.val2_layout)
    private LinearLayout mVal2Layout;
    @ViewInject(R.id.val2_name_TV)
    private TextView mVal2NameTV;

    private DataModel mDataModel;
    private int mPosition;
    private TipDialog mTipDialog;

    DecimalFormat dataFormat = new DecimalFormat("#.#");

    /**
     * Menu switch: a positive value replaces the remove action with a help item; zero or null
     * keeps remove.
     */
    private Integer inCase = 0;

    @Override
    public void initView() {
        Intent intent = getIntent();
        // A missing id defaults to -1 and is still passed to the lookup; a null result closes the
        // screen below.
        final long vitalId = intent.getLongExtra("com.eltetra.archerfish.EXTRA_VITAL_ID", -1);
        // -1 means the caller gave no list position, so no result is sent back after a delete.
        mPosition = intent.getIntExtra("com.eltetra.archerfish.EXTRA_POSITION", -1);

        mDataModel = DataModelSource.getInstance().getById(vitalId);

        // Every step below dereferences mDataModel, so the screen must finish and return before
        // reaching them.
        if (mDataModel == null) {
            finish();
            return;
        }
        // measure_time is in seconds; it is scaled to milliseconds before it becomes a Date.
        double timeInSeconds = mDataModel.measure_time;

        switch (mDataModel.type) {
            case "weight": {
                mVal1Layout.setVisibility(View.VISIBLE);
                mVal1NameTV.setText(VitalUtils.UI.getName(mDataModel.type));
                mVal1ValueTV.setText(VitalUtils.UI.getRiskColoredVitalString(mDataModel, true, false));
                // The weight details row appears only when childType is set, and the whole
                // childType value is passed on as the vital map extra.
                if (mDataModel.childType != null) {
                    mVal2Layout.setVisibility(View.VISIBLE);
                    mVal2NameTV.setText(getString(R.string.details));
                    mVal2Layout.setOnClickListener(v -> {
                        Intent detailsIntent = new Intent(this, WeightDetailsActivity.class);
                        detailsIntent.putExtra("com.eltetra.archerfish.EXTRA_VITAL_MAP", mDataModel.childType);
                        startActivity(detailsIntent);
                    });
                }

            }
            break;
            case "pain": {
                mVal1Layout.setVisibility(View.VISIBLE);
                mVal1NameTV.setText(VitalUtils.UI.getName(mDataModel.type));
                mVal1ValueTV.setText(VitalUtils.UI.getRiskColoredVitalString(mDataModel, true, false));
                // The pain details row needs both a value2 and a childType other than "C00".
                if (mDataModel.value2 != null) {
                    String childType = mDataModel.childType;
                    if (!"C00".equals(childType)) {
                        // Splitting on commas with any surrounding spaces and storing the parts in
                        // a set drops duplicates; for example, "A1 , B2,A1" becomes {A1, B2}.
                        Set<String> selectedRegions = new HashSet<>(Arrays.asList(mDataModel.childType.split("\\s*,\\s*")));
                        mVal2Layout.setVisibility(View.VISIBLE);
                        mVal2NameTV.setText(getString(R.string.details));
                        mVal2Layout.setOnClickListener(v -> {
                            Intent locationsIntent = new Intent(this, PainLocationsActivity.class);
                            locationsIntent.putStringArrayListExtra("selected_regions", new ArrayList<>(selectedRegions));
                            // The locations screen is opened with editable set to false.
                            locationsIntent.putExtra("editable", false);
                            startActivity(locationsIntent);
                        });
                    }
                }
                break;
            }
            // Every other type shows only the name and the risk-coloured value row.
            default: {
                mVal1Layout.setVisibility(View.VISIBLE);
                mVal1NameTV.setText(VitalUtils.UI.getName(mDataModel.type));
                mVal1ValueTV.setText(VitalUtils.UI.getRiskColoredVitalString(mDataModel, true, false));
                break;
            }
        }
        // Example: 1.5 seconds becomes 1500.0 here, and Math.round turns that into the long 1500
        // ms that Date takes.
        timeInSeconds = timeInSeconds * 1000;
        mDateValueTV.setText(new SimpleDateFormat(ChatDateUtils.getMonthDayFormat(true))
                .format(new Date(Math.round(timeInSeconds))));
        mTimeValueTV.setText(new SimpleDateFormat(ChatDateUtils.getTimeFormat())
                .format(new Date(Math.round(timeInSeconds))));

        // Forces onCreateOptionsMenu to run again, so the menu reflects the current inCase.
        invalidateOptionsMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so delete results are only handled while the
        // screen is in the foreground.
        OttoConfig.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OttoConfig.getInstance().register(this);
    }

    @Override
    public void doOnClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_data_detail;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The null check guards the unboxing of the Integer before the comparison.
        if (inCase != null && inCase > 0) {
            getMenuInflater().inflate(R.menu.menu_question, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_remove, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (menuItem.getItemId() == R.id.help) {
            // The OK button has a null listener, so pressing it only closes the dialog.
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.read_only_tip)
                    .setTitle(R.string.can_not_remove)
                    .setPositiveButton("OK", null)
                    .create().show();
            return true;
        } else if (menuItem.getItemId() == R.id.remove) {
            initTipDialog();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);

    }

    private void initTipDialog() {
        // The dialog and its listener are built once and reused on later remove taps.
        if (mTipDialog == null) {
            mTipDialog = new TipDialog(getContext());
            mTipDialog.setTitle(R.string.attention);
            mTipDialog.setMessage(R.string.delete_item_tip);
            mTipDialog.setClickListener(new TipDialog.OnBtnClickListener() {
                @Override
                public void onCancelClick() {
                    mTipDialog.dismiss();
                }

                @Override
                public void onConfirmClick() {
                    // Confirming does not dismiss the dialog here; onDeleteState dismisses it once
                    // the job reports back.
                    delete();
                }
            });
        }
        mTipDialog.show();
    }

    /**
     * 删除健康记录
     */
    private void delete() {
        // The id is a boxed number that is unboxed for the job, which then runs off the main
        // thread through the application's job manager.
        DeleteDataJob job = new DeleteDataJob(mDataModel.type, mDataModel.id.longValue(), 1);
        ChronicApplication.getInstance().getJobManager().addJobInBackground(job);
    }

    @Subscribe
    public void onDeleteState(DelDataStateEvent event) {
        // Wrapped in runOnUiThread so the dialog and toast calls run on the main thread, whatever
        // thread posted the event.
        runOnUiThread(() -> {
            if (mTipDialog != null) {
                mTipDialog.dismiss();
            }
            // 1 = deleted, 2 = failed, 3 = no permission
            switch (event.deleteResult) {
                case 1:
                    toastS(R.string.success_delete_item);
                    // The position is sent back only when the caller supplied one, so the caller
                    // can drop that row from its list.
                    if (mPosition != -1) {
                        Intent intent = new Intent();
                        intent.putExtra("com.eltetra.archerfish.EXTRA_POSITION", mPosition);
                        setResult(Activity.RESULT_OK, intent);
                    }
                    // Marks the overview bar charts for a refresh, since the deleted record may
                    // have been part of them.
                    CommonUtils.shouldUpdateOverviewBarCharts(true);
                    finish();
                    break;
                // Both failure cases show a toast and keep the screen open, so the user can try
                // again or leave.
                case 2:
                    toastS(R.string.fail_delete_item);
                    break;
                case 3:
                    toastS(R.string.no_permission_delete);
                    break;
            }
        });
    }
}
