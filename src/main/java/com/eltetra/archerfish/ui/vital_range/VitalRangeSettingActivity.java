/*
 * Lets the user edit the normal and risk bounds of one vital sign, chosen by intent extras, and
 * uploads the edited bounds to the server. onCreate inflates the binding and calls initView, which
 * shows either a dot ruler (pain, dyspnea) or a numeric ruler seeded from the stored VitalRange.
 * On confirm, saveVitalRange copies the profile's vital_range and replaces this vital's entry with
 * values read back from the visible ruler. It then sends the copy through HttpManager. Only on
 * success is the copy stored in the local profile and the activity finished with RESULT_OK.
 */
package com.eltetra.archerfish.ui.vital_range;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.databinding.ActivityVitalRangeSettingBinding;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.entity.VitalRange;
import com.eltetra.archerfish.entity.VitalRiskRange;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.components.dialog.LoadingDialog;
import com.eltetra.archerfish.ui.components.views.AbstractRulerView;
import com.eltetra.archerfish.utils.VitalUtils;

public class VitalRangeSettingActivity extends AppCompatActivity {
    public static final String IS_DOT = "is_decimal";
    private ActivityVitalRangeSettingBinding binding;
    /**
     * Created once by initLoadingDialog, shown when saving starts and dismissed in every outcome
     * of the save.
     */
    private LoadingDialog mBaseLoadingDialog;

    private String mVitalType;
    private String mSubType;
    /**
     * Assigned only in the numeric-ruler branch of initView, so it stays null for pain and
     * dyspnea; saveVitalRange routes those two types to the dot ruler instead.
     */
    private AbstractRulerView mRulerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityVitalRangeSettingBinding.inflate(this.getLayoutInflater());
        setContentView(binding.getRoot());

        initView();
    }

    public void initView() {
        initLoadingDialog(getString(R.string.saving));

        // mSubType may be null, meaning the vital is edited as a whole; when present it selects
        // the stored range, the title and, for blood pressure and blood sugar, which field is
        // saved.
        mVitalType = getIntent().getStringExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE");
        mSubType = getIntent().getStringExtra("com.eltetra.archerfish.EXTRA_VITAL_SUBTYPE");
        if (VitalUtils.Range.isVitalTypeSupported(mVitalType)) {
            String unit = "(" + VitalUtils.UI.getUnit(mVitalType) + ")";
            binding.unitTextView.setText(unit);

            // The subtype wins over the type for the range lookup, so a blood pressure screen with
            // "_bp_systolic" gets the systolic bounds.
            VitalRange vitalRange = VitalUtils.Range.getVitalRange(mSubType != null ? mSubType : mVitalType);

            switch (mVitalType) {
                case "pain":
                case "dyspnea":
                    // Scale-based vitals use the dot ruler instead of the numeric ruler
                    binding.dotRulerView.setVisibility(View.VISIBLE);
                    // The float bounds are truncated to int, so a stored normal_high of 3.9 marks
                    // index 3.
                    binding.dotRulerView.initParam((int) vitalRange.normal_high, (int) vitalRange.risk_high, "dyspnea".equals(mVitalType) ? 4 : 10);
                    break;
                default:
                    // Both blood pressure subtypes take their titles from string resources; any
                    // other subtype, or the type itself, is named through VitalUtils.UI.getName.
                    if (mSubType != null) {
                        switch (mSubType) {
                            case "_bp_systolic":
                                binding.titleTextView.setText(getString(R.string.bp_systolic));
                                break;
                            case "_bp_diastolic":
                                binding.titleTextView.setText(getString(R.string.bp_diastolic));
                                break;
                            default:
                                binding.titleTextView.setText(VitalUtils.UI.getName(mSubType));
                                break;
                        }
                    } else {
                        binding.titleTextView.setText(VitalUtils.UI.getName(mVitalType));
                    }
                    // The decimal ruler is used when VitalUtils.Range.isRangeInDecimal says the
                    // vital needs fractional steps; otherwise the integer ruler is used.
                    mRulerView = VitalUtils.Range.isRangeInDecimal(mVitalType) ? binding.decimalRulerView : binding.rulerView;
                    mRulerView.setVisibility(View.VISIBLE);
                    AbstractRulerView.Builder builder = new AbstractRulerView.Builder(mRulerView);
                    // Each stored bound goes through getValueInCurrentUnit for display, and
                    // getRiskRangeFromRuler sends the ruler values back through getMetricValue
                    // before saving. The upper normal and limit markers are enabled only when the
                    // range has an upper risk.
                    builder.setMinValue(VitalUtils.Calc.getValueInCurrentUnit(vitalRange.min, mVitalType))
                            .setLimitMinValue(VitalUtils.Calc.getValueInCurrentUnit(vitalRange.risk_low, mVitalType))
                            .setNormalMinValue(VitalUtils.Calc.getValueInCurrentUnit(vitalRange.normal_low, mVitalType))
                            .setNormalMaxValue(VitalUtils.Calc.getValueInCurrentUnit(vitalRange.normal_high, mVitalType))
                            .setLimitMaxValue(VitalUtils.Calc.getValueInCurrentUnit(vitalRange.risk_high, mVitalType))
                            .setMaxValue(VitalUtils.Calc.getValueInCurrentUnit(vitalRange.max, mVitalType))
                            .setNormalMaxValueEnable(vitalRange.hasUpperRisk)
                            .setLimitMaxValueEnable(vitalRange.hasUpperRisk);
                    builder.build();
                    mRulerView.changePosition(2);
            }
        } else {
            // For an unsupported type no ruler is made visible and only the unit label shows a
            // tag; confirming then shows a toast and closes with RESULT_CANCELED.
            String notSupportedTag = "(" + getString(R.string.vital_not_supported) + ")";
            binding.unitTextView.setText(notSupportedTag);
        }

        // Portrait is requested at the end of initView, whichever branch ran.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Builds the dialog only on the first call; later calls keep the existing text. A null or
     * empty tips falls back to the generic loading string.
     */
    public void initLoadingDialog(String tips) {
        if (mBaseLoadingDialog == null) {
            mBaseLoadingDialog = new LoadingDialog(this);
            if (TextUtils.isEmpty(tips)) {
                mBaseLoadingDialog.setText(R.string.loading);
            } else {
                mBaseLoadingDialog.setText(tips);
            }
        }
    }

    /**
     * Cancel closes with RESULT_CANCELED without saving; confirm saves only a supported type.
     * Clicks on any other id do nothing.
     */
    public void doOnClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.cancel_image_button) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (viewId == R.id.confirm_image_button) {
            if (VitalUtils.Range.isVitalTypeSupported(mVitalType)) {
                saveVitalRange();
            } else {
                Toast.makeText(this, R.string.vital_not_supported, Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    /**
     * Reads the four markers of the numeric ruler: the normal bounds map to normal_low and
     * normal_high, and the limit bounds map to lowrisk_low and lowrisk_high. Each is converted
     * with getMetricValue.
     */
    private VitalRiskRange.MaxMin getRiskRangeFromRuler() {
        VitalRiskRange.MaxMin riskRange = new VitalRiskRange.MaxMin();
        riskRange.normal_low = VitalUtils.Calc.getMetricValue(mRulerView.getNormalMinValue(), mVitalType);
        riskRange.normal_high = VitalUtils.Calc.getMetricValue(mRulerView.getNormalMaxValue(), mVitalType);
        riskRange.lowrisk_low = VitalUtils.Calc.getMetricValue(mRulerView.getLimitMinValue(), mVitalType);
        riskRange.lowrisk_high = VitalUtils.Calc.getMetricValue(mRulerView.getLimitMaxValue(), mVitalType);
        return riskRange;
    }

    /**
     * The dot ruler yields only the two upper indexes, so normal_low is pinned to 0 and
     * lowrisk_low to a value below any index. For example, normal index 3 and low-risk index 6
     * give normal 0..3 and low risk up to 6.
     */
    private VitalRiskRange.MaxMin getRiskRangeFromDotRuler() {
        VitalRiskRange.MaxMin riskRange = new VitalRiskRange.MaxMin();
        riskRange.normal_low = 0;
        riskRange.normal_high = binding.dotRulerView.getNormalIndex() * 1.0f;

        riskRange.lowrisk_low = -10000.0f;
        riskRange.lowrisk_high = binding.dotRulerView.getLowRiskIndex() * 1.0f;
        return riskRange;
    }

    private void saveVitalRange() {
        mBaseLoadingDialog.show();
        // Edits go into this copy, and the profile's own vital_range is replaced only in
        // onSuccess. A failed server call therefore leaves the local profile unchanged.
        final VitalRiskRange range = (VitalRiskRange) ProfileHelper.getProfile().vital_range.deepClone();
        if (range == null) {
            mBaseLoadingDialog.dismiss();
            Toast.makeText(this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only this vital's field is replaced. An unlisted type, or a blood pressure or blood
        // sugar subtype that matches neither branch, uploads the copy unchanged.
        switch (mVitalType) {
            case ("temperature"):
                range.temperature = getRiskRangeFromRuler();
                break;
            case ("oxygen_saturation"):
                range.oxygen_saturation = getRiskRangeFromRuler();
                break;
            case ("pef"):
                range.pef = getRiskRangeFromRuler();
                break;
            case ("dyspnea"):
                range.dyspnea = getRiskRangeFromDotRuler();
                break;
            case ("pain"):
                range.pain = getRiskRangeFromDotRuler();
                break;
            case ("heart_rate"):
                range.heart_rate = getRiskRangeFromRuler();
                break;
            case ("respiratory_rate"):
                range.respiratory_rate = getRiskRangeFromRuler();
                break;
            case ("blood_pressure"):
                if ("_bp_systolic".equals(mSubType)) {
                    range.blood_pressure_systolic = getRiskRangeFromRuler();
                } else if ("_bp_diastolic".equals(mSubType)) {
                    range.blood_pressure_diastolic = getRiskRangeFromRuler();
                }
                break;
            case ("blood_sugar"):
                if ("fasting".equals(mSubType)) {
                    range.blood_sugar_fasting = getRiskRangeFromRuler();
                } else if ("non_fasting".equals(mSubType)) {
                    range.blood_sugar_nonfasting = getRiskRangeFromRuler();
                }
                break;
            case ("weight"):
                range.weight = getRiskRangeFromRuler();
                break;
        }

        // Both callbacks dismiss the loading dialog first, so it never stays open after a reply.
        HttpManager.getInstance(). modifyVitalRange(range, new IResponse<String>() {
                    @Override
                    public void onSuccess(String data) {
                        mBaseLoadingDialog.dismiss();
                        // The profile is fetched again here rather than captured earlier, and the
                        // whole edited range replaces its vital_range before saving.
                        PatientProfile profile = ProfileHelper.getProfile();
                        profile.vital_range = range;
                        ProfileHelper.saveProfile(profile);
                        Toast.makeText(VitalRangeSettingActivity.this, R.string.modify_success, Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(ResponseError error) {
                        // On failure the activity stays open with the ruler values intact, so the
                        // user can press confirm again.
                        mBaseLoadingDialog.dismiss();
                        // A null error gets the generic message; otherwise the server's
                        // shortDetail is shown.
                        if (error != null) {
                            Toast.makeText(VitalRangeSettingActivity.this, error.shortDetail, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(VitalRangeSettingActivity.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }
}
