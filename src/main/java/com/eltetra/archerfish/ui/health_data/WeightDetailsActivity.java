/*
 * Shows the body-composition details of one weight reading. onCreate sets up the view binding and
 * toolbar, locks the screen to portrait, then reads a JSON string extra and parses it into
 * WTDetails. Each of the ten metric rows is filled by setValue. setValue reads a Float field of
 * the result by reflection, formats it for that metric, and shows the row only when both a value
 * and a text exist; otherwise it hides the row.
 */
package com.eltetra.archerfish.ui.health_data;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.databinding.ActivityWeightDetailsBinding;
import com.eltetra.archerfish.entity.VitalModel.WTVitalModel;
import com.eltetra.archerfish.ui.components.ToolbarHelper;
import com.eltetra.archerfish.utils.VitalUtils;

public class WeightDetailsActivity extends AppCompatActivity {

    private final Logger logger = new Logger(this.getClass()
            .getSimpleName(), false);

    private ActivityWeightDetailsBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityWeightDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        loadValuesFromIntent();
    }

    private void loadValuesFromIntent() {
        String weightDetailsJson = getIntent().getStringExtra("com.eltetra.archerfish.EXTRA_VITAL_MAP");

        // When the extra is missing or empty, no row is touched, so every row keeps the visibility
        // its layout declares.
        if (weightDetailsJson != null && !TextUtils.isEmpty(weightDetailsJson)) {
            WTVitalModel.WTDetails wtDetails = WTVitalModel.WTDetails.fromJson(weightDetailsJson);

            // All ten calls pass the same result object; setValue does nothing when it is null,
            // and each row is shown or hidden on its own.
            setValue(binding.bmiLayout, binding.bmiValueTv, wtDetails.data.result, "bmi");
            setValue(binding.bodyFatLayout, binding.bodyFatValueTv, wtDetails.data.result, "body_fat");
            setValue(binding.visFatLayout, binding.visFatValueTv, wtDetails.data.result, "visceral_fat_level");
            setValue(binding.obesityLevelLayout, binding.obesityLevelValueTv, wtDetails.data.result, "obesity_level");
            setValue(binding.metaRateLayout, binding.metaRateValueTv, wtDetails.data.result, "bmr");
            setValue(binding.metaAgeLayout, binding.metaAgeValueTv, wtDetails.data.result, "metabolic_age");
            setValue(binding.muscMassLayout, binding.muscMassValueTv, wtDetails.data.result, "body_muscle_mass");
            setValue(binding.skeleMuscMassLayout, binding.skeleMuscMassValueTv, wtDetails.data.result, "skeletal_muscle_mass");
            setValue(binding.boneMassLayout, binding.boneMassValueTv, wtDetails.data.result, "body_bone_mass");
            setValue(binding.waterRateLayout, binding.waterRateValueTv, wtDetails.data.result, "body_water_rate");
        }
    }

    /**
     * Reflection means the key must match a public Float field of WTResult exactly. A field that
     * cannot be found or read is logged, and its row is hidden.
     */
    private void setValue(LinearLayout layout, TextView textView, WTVitalModel.WTResult result, String key) {
        if (result != null && key != null) {
            try {
                // The key is the name of the public field read from the result.
                Float value = (Float)(WTVitalModel.WTResult.class.getField(key)).get(result);
                String s = null;
                // A key with no case here leaves s null, so its row is hidden. For example, bmi
                // 22.46 becomes "22.5", bmr 1520.6 becomes "1521(kcal)", and body_fat 18.04
                // becomes "18.0(%)". String.format uses the default locale, so the decimal
                // separator can be a comma.
                switch (key) {
                    case "obesity_level":
                        s = String.format("%.1f", value);
                        break;

                    case "metabolic_age":
                        s = String.format("%.0f", value);
                        break;

                    case "body_muscle_mass":
                    case "skeletal_muscle_mass":
                    case "body_bone_mass":
                        // Mass values go through VitalUtils, which converts them into the user's
                        // current weight unit, and that unit's label is added in parentheses.
                        s = VitalUtils.UI.getValueStringInCurrentUnit(value, "weight") + "(" + VitalUtils.UI.getUnit("weight") + ")";
                        break;

                    case "bmi":
                        s = String.format("%.1f", value);
                        break;

                    case "body_fat":
                    case "body_water_rate":
                        s = String.format("%.1f", value) + "(%)";
                        break;

                    case "bmr":
                        s = String.format("%.0f", value) + "(kcal)";
                        break;

                    case "visceral_fat_level":
                        s = String.format("%.1f", value);
                        break;
                }

                // Both checks are needed because formatting a null Float with String.format gives
                // the text "null" rather than failing.
                if (value != null && s != null) {
                    textView.setText(s);
                    layout.setVisibility(View.VISIBLE);
                } else {
                    layout.setVisibility(View.GONE);
                }
            } catch (NoSuchFieldException | IllegalAccessException ex) {
                logger.e(ex.getLocalizedMessage());
                layout.setVisibility(View.GONE);
            }
        }
    }
}
