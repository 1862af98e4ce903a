/*
 * Lets the user pick metric or imperial units for five vital measurements and saves the choice to
 * the server. initView checks one button per radio group from VitalUtils.UI.isMetric, so every
 * group starts with a selection. The save menu item calls saveUnit, which turns each checked
 * button into a unit string and sends one VitalUnit through HttpManager. On success the server's
 * VitalUnit is written into the stored profile and the screen closes; on error a toast is shown
 * and the screen stays open for another try.
 */
package com.eltetra.archerfish.ui.settings;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.entity.VitalUnit;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.base.BaseActivity;
import com.eltetra.archerfish.ui.components.ViewInject;
import com.eltetra.archerfish.utils.VitalUtils;

public class VitalUnitActivity extends BaseActivity {
    @ViewInject(R.id.blood_press_rg)
    private RadioGroup mBloodPressureRG;
    @ViewInject(R.id.bs_rg)
    private RadioGroup mBloodSugarRG;
    @ViewInject(R.id.height_rg)
    private RadioGroup mHeightRG;
    @ViewInject(R.id.temperature_rg)
    private RadioGroup mTemperatureRG;
    @ViewInject(R.id.weight_rg)
    private RadioGroup mWeightRG;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vital_unit;
    }

    @Override
    public void initView() {
        initLoadingDialog(getString(R.string.saving));
        // Each group is preset from the stored preference; the type keys used here must match the
        // ones saveUnit passes to getStringByType.
        mBloodPressureRG.check(VitalUtils.UI.isMetric("blood_pressure")
                ? R.id.kpa_rb : R.id.mmHg_rb);

        mBloodSugarRG.check(VitalUtils.UI.isMetric("blood_sugar")
                ? R.id.mmol_rb : R.id.mgdl_rb);

        mHeightRG.check(VitalUtils.UI.isMetric("height")
                ? R.id.cm_rb : R.id.ftin_rb);

        mWeightRG.check(VitalUtils.UI.isMetric("weight")
                ? R.id.kg_rb : R.id.lbs_rb);

        mTemperatureRG.check(VitalUtils.UI.isMetric("temperature")
                ? R.id.c_rb : R.id.f_rb);
    }

    private void saveUnit() {
        // The dialog stays up for the whole request and is dismissed in both callbacks, so every
        // path that ends the request must dismiss it.
        mBaseLoadingDialog.show();
        VitalUnit vitalUnit = new VitalUnit();
        int bloodPressRid = mBloodPressureRG.getCheckedRadioButtonId();
        int bloodSugarRid = mBloodSugarRG.getCheckedRadioButtonId();
        int weightRid = mWeightRG.getCheckedRadioButtonId();
        int heightRid = mHeightRG.getCheckedRadioButtonId();
        int tempRid = mTemperatureRG.getCheckedRadioButtonId();

        // Only the metric button id is tested, so any other id, including -1 when nothing is
        // checked, maps to UNIT_IMPERIAL.
        vitalUnit.blood_pressure = VitalUtils.UI.getStringByType("blood_pressure",
                bloodPressRid == R.id.kpa_rb ? VitalUtils.UI.StringType.UNIT_METRIC : VitalUtils.UI.StringType.UNIT_IMPERIAL);
        vitalUnit.blood_sugar = VitalUtils.UI.getStringByType("blood_sugar",
                bloodSugarRid == R.id.mmol_rb ? VitalUtils.UI.StringType.UNIT_METRIC : VitalUtils.UI.StringType.UNIT_IMPERIAL);
        vitalUnit.weight = VitalUtils.UI.getStringByType("weight",
                weightRid == R.id.kg_rb ? VitalUtils.UI.StringType.UNIT_METRIC : VitalUtils.UI.StringType.UNIT_IMPERIAL);
        vitalUnit.height = VitalUtils.UI.getStringByType("height",
                heightRid == R.id.cm_rb ? VitalUtils.UI.StringType.UNIT_METRIC : VitalUtils.UI.StringType.UNIT_IMPERIAL);
        vitalUnit.temperature = VitalUtils.UI.getStringByType("temperature",
                tempRid == R.id.c_rb ? VitalUtils.UI.StringType.UNIT_METRIC : VitalUtils.UI.StringType.UNIT_IMPERIAL);

        // The callback's parameter shadows the local vitalUnit, so on success the profile stores
        // the object the server returns, not the one built above.
        HttpManager.getInstance().updateUnit(vitalUnit, new IResponse<VitalUnit>() {
            @Override
            public void onSuccess(VitalUnit vitalUnit) {
                mBaseLoadingDialog.dismiss();
                // The local profile changes only after the server accepts the update, so a failed
                // request leaves the saved units as they were.
                PatientProfile patientProfile = ProfileHelper.getProfile();
                patientProfile.unit = vitalUnit;
                ProfileHelper.saveProfile(patientProfile);
                toastS(R.string.modify_success);
                finish();
            }

            @Override
            public void onError(ResponseError error) {
                mBaseLoadingDialog.dismiss();
                // A null error falls back to the generic message instead of reading shortDetail.
                if (error != null) {
                    toastS(error.shortDetail);
                } else {
                    toastS(R.string.something_wrong);
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        // Returning true makes the inflated save menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the done item saves; every other item goes to the base class.
        if (item.getItemId() == R.id.done) {
            saveUnit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Saving is driven from the options menu, and the radio groups keep their own state, so no
     * clicks are handled here.
     */
    @Override
    public void doOnClick(View v) {

    }
}
