/*
 * Shows and edits the patient's own vital-sign ranges, with one row per vital type and two grouped
 * rows for blood pressure and blood sugar. Rows are created once in initView and stored in
 * mRangeViewMap, keyed by subtype or vital type; refreshing and saving look rows up by those same
 * keys. Tapping a row opens VitalRangeSettingActivity, and a RESULT_OK return refreshes the rows.
 * Restoring defaults fills the rows with default ranges and uploads them through HttpManager; the
 * stored profile is updated only when the server call succeeds. Rows are also refreshed on a
 * VitalRangeUpdateEvent received while resumed, and after a failed save.
 */
package com.eltetra.archerfish.ui.vital_range;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.databinding.ActivityPatientVitalRangeBinding;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.entity.VitalRange;
import com.eltetra.archerfish.entity.VitalRiskRange;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.VitalRangeUpdateEvent;
import com.eltetra.archerfish.ui.components.ToolbarHelper;
import com.eltetra.archerfish.ui.components.dialog.LoadingDialog;
import com.eltetra.archerfish.ui.components.views.VitalRangeItemView;
import com.eltetra.archerfish.utils.VitalUtils;
import com.rd.utils.DensityUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * 病人设置自己的生命体征数值范围
 */

public class PatientVitalRangeActivity extends AppCompatActivity {
    /**
     * Request code for the per-row edit screen; onActivityResult refreshes rows only for this code
     * with RESULT_OK.
     */
    private static final int REQUEST_MODIFY_VITAL = 100;

    /**
     * Created by initLoadingDialog at the end of initView; saveVitalRange shows it without a null
     * check, so initView must have run first.
     */
    protected LoadingDialog mBaseLoadingDialog;

    /**
     * View binding inflated in onCreate; initView reads contentLayout, tipTextView and the toolbar
     * from it, so it must be set before initView runs.
     */
    private ActivityPatientVitalRangeBinding binding;

    /**
     * Vital types shown on screen, in display order; filled once in initView and walked again on
     * every refresh.
     */
    List<String> mVitalTypes = new ArrayList<>();

    /**
     * Row views keyed by subtype when one is given, else by vital type, e.g. "_bp_systolic",
     * "non_fasting" or "heart_rate"; saveVitalRange reads rows back by these keys.
     */
    Map<String, VitalRangeItemView> mRangeViewMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPatientVitalRangeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initView();
    }

    /**
     * With the type extra present, only that type is shown, and only if VitalUtils supports it; an
     * unsupported type leaves the list empty and no rows are built. Without the extra, all
     * supported types are shown.
     */
    public void initView() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE")) {
            String vitalType = intent.getStringExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE");
            if (VitalUtils.Range.isVitalTypeSupported(vitalType)) {
                mVitalTypes.add(vitalType);
            }
        } else {
            mVitalTypes.addAll(VitalUtils.Range.getSupportedVitals());
        }

        // Rows go right after the tip text; index++ keeps them in list order, e.g. tip at child 0
        // puts the first row at 1 and the next at 2.
        int index = binding.contentLayout.indexOfChild(binding.tipTextView) + 1;
        // One params object with a 12dp top margin is shared by every row or group added below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DensityUtils.dpToPx(12), 0, 0);
        for (String vitalType : mVitalTypes) {
            switch (vitalType) {
                // Systolic and diastolic rows share one vertical container with a divider line
                // between them; their titles replace the generic title set in
                // createVitalRangeItemView.
                case "blood_pressure": {
                    LinearLayout linearLayout = new LinearLayout(this);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setLayoutParams(params);
                    VitalRangeItemView vitalRangeItemView1 = createVitalRangeItemView("blood_pressure", "_bp_systolic");
                    VitalRangeItemView vitalRangeItemView2 = createVitalRangeItemView("blood_pressure", "_bp_diastolic");
                    vitalRangeItemView1.setTitle(getString(R.string.bp_systolic));
                    vitalRangeItemView2.setTitle(getString(R.string.bp_diastolic));
                    linearLayout.addView(vitalRangeItemView1);
                    linearLayout.addView(LayoutInflater.from(this).inflate(R.layout.line, linearLayout, false));
                    linearLayout.addView(vitalRangeItemView2);
                    binding.contentLayout.addView(linearLayout, index++);
                    break;
                }
                // Same two-row grouping as blood pressure, using the fasting and non-fasting
                // subtypes as map keys.
                case "blood_sugar": {
                    LinearLayout linearLayout = new LinearLayout(this);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setLayoutParams(params);
                    VitalRangeItemView vitalRangeItemView1 = createVitalRangeItemView("blood_sugar", "fasting");
                    VitalRangeItemView vitalRangeItemView2 = createVitalRangeItemView("blood_sugar", "non_fasting");
                    vitalRangeItemView1.setTitle(getString(R.string.vital_bs_type_fasting));
                    vitalRangeItemView2.setTitle(getString(R.string.vital_bs_type_non_fasting));
                    linearLayout.addView(vitalRangeItemView1);
                    linearLayout.addView(getLayoutInflater().inflate(R.layout.line, linearLayout, false));
                    linearLayout.addView(vitalRangeItemView2);
                    binding.contentLayout.addView(linearLayout, index++);
                    break;
                }
                default: {
                    // Null subtype makes the row's map key the vital type itself.
                    VitalRangeItemView vitalRangeItemView = createVitalRangeItemView(vitalType, null);
                    vitalRangeItemView.setLayoutParams(params);
                    binding.contentLayout.addView(vitalRangeItemView, index++);
                    break;
                }
            }
        }

        // Runs after all rows exist, because disableInput only reaches rows already in
        // mRangeViewMap.
        if (VitalUtils.Range.isManagedByGroup()) {
            binding.tipTextView.setText(R.string.custom_by_doctor_team);
            disableInput();
        }

        // false selects the patient's current ranges rather than the defaults.
        updateVitalRangeItemViews(false);

        initLoadingDialog(getString(R.string.saving));

        ToolbarHelper.setup(PatientVitalRangeActivity.this, binding.includedToolbar.toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The click handler sends both the vital type and the subtype, which is null for single rows,
     * to the edit screen.
     */
    private VitalRangeItemView createVitalRangeItemView(String vitalType, String subType) {
        VitalRangeItemView vitalRangeItemView = new VitalRangeItemView(this);
        vitalRangeItemView.setTitle(VitalUtils.UI.getName(vitalType));
        vitalRangeItemView.setUnit(VitalUtils.UI.getUnit(vitalType));
        vitalRangeItemView.setOnSetBtnClickListener(view -> {
            Intent intent = new Intent(PatientVitalRangeActivity.this, VitalRangeSettingActivity.class);
            intent.putExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE", vitalType);
            intent.putExtra("com.eltetra.archerfish.EXTRA_VITAL_SUBTYPE", subType);
            startActivityForResult(intent, REQUEST_MODIFY_VITAL);
        });
        String mapKey = subType == null ? vitalType : subType;
        mRangeViewMap.put(mapKey, vitalRangeItemView);
        return vitalRangeItemView;
    }

    /**
     * Only the first call has any effect; a null or empty message falls back to the generic
     * loading text.
     */
    public void initLoadingDialog(String msg) {
        if (mBaseLoadingDialog == null) {
            mBaseLoadingDialog = new LoadingDialog(this);
            if (TextUtils.isEmpty(msg)) {
                mBaseLoadingDialog.setText(R.string.loading);
            } else {
                mBaseLoadingDialog.setText(msg);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so update events reach this screen only while
        // it is in the foreground.
        OttoConfig.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OttoConfig.getInstance().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit leaves the rows as they are.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_MODIFY_VITAL:
                    updateVitalRangeItemViews(false);
                    break;
            }
        }
    }

    public void doOnClick(View view) {
        // Only the restore-default button is handled, and only after the user confirms.
        if (view.getId() == R.id.restore_default_button) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.reset_2_default)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        // Rows are filled with defaults before saving, because saveVitalRange
                        // reads its values back from the rows through getRiskRange.
                        updateVitalRangeItemViews(true);
                        dialog.dismiss();

                        saveVitalRange();
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .create()
                    .show();
        }
    }

    /**
     * isDefaultPatient true loads default ranges, false loads current ones. Grouped subrows get
     * the parent type as their ruler type, e.g. "blood_pressure" for both "_bp_systolic" and
     * "_bp_diastolic". A missing row is skipped.
     */
    private void updateVitalRangeItemViews(boolean isDefaultPatient) {
        for (String vitalType : mVitalTypes) {
            switch (vitalType) {
                case "blood_pressure": {
                    VitalRange vitalRange1 = VitalUtils.Range.getVitalRange("_bp_systolic", isDefaultPatient);
                    VitalRange vitalRange2 = VitalUtils.Range.getVitalRange("_bp_diastolic", isDefaultPatient);
                    VitalRangeItemView vitalRangeItemView1 = mRangeViewMap.get("_bp_systolic");
                    VitalRangeItemView vitalRangeItemView2 = mRangeViewMap.get("_bp_diastolic");
                    if (vitalRangeItemView1 != null) {
                        vitalRangeItemView1.setRulerRange(vitalRange1, vitalType);
                    }
                    if (vitalRangeItemView2 != null) {
                        vitalRangeItemView2.setRulerRange(vitalRange2, vitalType);
                    }
                    break;
                }
                case "blood_sugar": {
                    VitalRange vitalRange1 = VitalUtils.Range.getVitalRange("fasting", isDefaultPatient);
                    VitalRange vitalRange2 = VitalUtils.Range.getVitalRange("non_fasting", isDefaultPatient);
                    VitalRangeItemView vitalRangeItemView1 = mRangeViewMap.get("fasting");
                    VitalRangeItemView vitalRangeItemView2 = mRangeViewMap.get("non_fasting");
                    if (vitalRangeItemView1 != null) {
                        vitalRangeItemView1.setRulerRange(vitalRange1, vitalType);
                    }
                    if (vitalRangeItemView2 != null) {
                        vitalRangeItemView2.setRulerRange(vitalRange2, vitalType);
                    }
                    break;
                }
                // These two types use the dot display instead of a ruler.
                case "pain":
                case "dyspnea": {
                    VitalRange vitalRange = VitalUtils.Range.getVitalRange(vitalType, isDefaultPatient);
                    VitalRangeItemView vitalRangeItemView = mRangeViewMap.get(vitalType);
                    if (vitalRangeItemView != null) {
                        vitalRangeItemView.setDotRange(vitalRange);
                    }
                    break;
                }
                default: {
                    VitalRange vitalRange = VitalUtils.Range.getVitalRange(vitalType, isDefaultPatient);
                    VitalRangeItemView vitalRangeItemView = mRangeViewMap.get(vitalType);
                    if (vitalRangeItemView != null) {
                        vitalRangeItemView.setRulerRange(vitalRange, vitalType);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Blocks every per-row edit button and hides the restore button, so no path on this screen
     * reaches saveVitalRange.
     */
    private void disableInput() {
        for (VitalRangeItemView vitalRangeItemView : mRangeViewMap.values()) {
            vitalRangeItemView.setBtnEnabled(false);
        }
        binding.restoreDefaultButton.setVisibility(View.GONE);
    }

    /**
     * If the key has no row, the setter is never called and that field keeps the value it already
     * had.
     */
    private void setRangeIfPresent(String target, Consumer<VitalRiskRange.MaxMin> setter) {
        VitalRangeItemView vitalRangeItemView = mRangeViewMap.get(target);
        if (vitalRangeItemView != null) {
            setter.accept(vitalRangeItemView.getRiskRange());
        }
    }

    /**
     * Order: show dialog, build the range from the rows, upload, then dismiss the dialog in either
     * callback.
     */
    private void saveVitalRange() {
        mBaseLoadingDialog.show();

        // 更新生命体征数值范围设置
        final VitalRiskRange range = (VitalRiskRange) ProfileHelper.getProfile().vital_range.deepClone();
        if (range == null) {
            mBaseLoadingDialog.dismiss();
            return;
        }
        // Each row key sets one field. When the screen was opened for a single type such as
        // "weight", only range.weight changes and every other field keeps its value.
        setRangeIfPresent("_bp_systolic", (riskRange) -> range.blood_pressure_systolic = riskRange);
        setRangeIfPresent("_bp_diastolic", (riskRange) -> range.blood_pressure_diastolic = riskRange);
        setRangeIfPresent("fasting", (riskRange) -> range.blood_sugar_fasting = riskRange);
        setRangeIfPresent("non_fasting", (riskRange) -> range.blood_sugar_nonfasting = riskRange);
        setRangeIfPresent("heart_rate", (riskRange) -> range.heart_rate = riskRange);
        setRangeIfPresent("weight", (riskRange) -> range.weight = riskRange);
        setRangeIfPresent("temperature", (riskRange) -> range.temperature = riskRange);
        setRangeIfPresent("oxygen_saturation", (riskRange) -> range.oxygen_saturation = riskRange);
        setRangeIfPresent("pef", (riskRange) -> range.pef = riskRange);
        setRangeIfPresent("pain", (riskRange) -> range.pain = riskRange);
        setRangeIfPresent("dyspnea", (riskRange) -> range.dyspnea = riskRange);
        setRangeIfPresent("respiratory_rate", (riskRange) -> range.respiratory_rate = riskRange);

        HttpManager.getInstance().modifyVitalRange(range, new IResponse<String>() {
            @Override
            public void onSuccess(String data) {
                mBaseLoadingDialog.dismiss();
                // 更新用户资料并保存
                PatientProfile profile = ProfileHelper.getProfile();
                // The uploaded range becomes the profile's vital_range and is persisted with
                // ProfileHelper.saveProfile.
                profile.vital_range = range;
                ProfileHelper.saveProfile(profile);

                Toast.makeText(PatientVitalRangeActivity.this, R.string.modify_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(ResponseError response) {
                mBaseLoadingDialog.dismiss();

                // A null error falls back to a generic message instead of the server's short
                // detail.
                if (response != null) {
                    Toast.makeText(PatientVitalRangeActivity.this, response.shortDetail, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PatientVitalRangeActivity.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                }
                // Rows drop the defaults shown after the reset and return to the current stored
                // ranges.
                updateVitalRangeItemViews(false);
            }
        });
    }

    @Subscribe
    public void onVitalRangeUpdate(VitalRangeUpdateEvent event) {
        // Otto calls subscribers on the posting thread, so the refresh is moved to the UI thread
        // before touching views.
        runOnUiThread(() -> updateVitalRangeItemViews(false));
    }
}
