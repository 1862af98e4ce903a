/*
 * Formats stored vital readings for display and rates them against risk ranges, keyed by vital
 * type and subtype strings. A reading typically passes through Range, which builds a VitalRange
 * for its type and rates the stored value, then Calc, which converts that value into the unit the
 * current profile prefers, then UI, which applies a DecimalFormat pattern, appends unit text and
 * wraps each part in colour or size spans. Constants defines the keys and the links between types
 * and subtypes, and BT keeps Bluetooth type rules and deadline timestamps in SharedPreferences.
 * Most methods read the current profile through ProfileHelper and resources through the
 * ChronicApplication instance.
 */
package com.eltetra.archerfish.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.DataModel;
import com.eltetra.archerfish.entity.AppConfig;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.entity.VitalModel.BPVitalModel;
import com.eltetra.archerfish.entity.VitalModel.BSVitalModel;
import com.eltetra.archerfish.entity.VitalModel.EcgVitalModel;
import com.eltetra.archerfish.entity.VitalModel.OSVitalModel;
import com.eltetra.archerfish.entity.VitalModel.OtherVitalModel;
import com.eltetra.archerfish.entity.VitalModel.PNVitalModel;
import com.eltetra.archerfish.entity.VitalModel.PRVitalModel;
import com.eltetra.archerfish.entity.VitalModel.VitalModel;
import com.eltetra.archerfish.entity.VitalModel.WTVitalModel;
import com.eltetra.archerfish.entity.VitalRange;
import com.eltetra.archerfish.entity.VitalRange.RiskLevel;
import com.eltetra.archerfish.entity.VitalRiskRange;
import com.eltetra.archerfish.entity.VitalUnit;
import com.eltetra.archerfish.ui.ChronicApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Utilities for health vitals
 */
public class VitalUtils {

    /**
     * Logger shared by all nested classes; the unsupported-type branches below log here and then
     * return a default value (metric, "#.#", an empty string, the unchanged value or a null key)
     * instead of stopping.
     */
    private static final Logger logger = new Logger("VitalUtils", false);

    /**
     * Resolves the string resource through the application instance at call time, so the text
     * follows the app's current configuration and ChronicApplication.getInstance() must already be
     * non-null.
     */
    private static String getString(int stringId) {
        return ChronicApplication.getInstance().getString(stringId);
    }

    /**
     * Same lookup as getString but for string arrays; several callers read parallel arrays by the
     * same index, so those resource arrays must keep matching order.
     */
    private static String[] getStringArray(int resId) {
        return ChronicApplication.getInstance().getResources().getStringArray(resId);
    }

    /**
     * Rounds half-up at the given number of decimals through BigDecimal.valueOf, which starts from
     * the double's shortest decimal text, so round(2.345, 2) gives 2.35 rather than a value just
     * below it.
     */
    private static float round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

    //region UI static data map
    public static class UI {

        //region map of vital types to some icons
        public enum IconType {
            OVERVIEW, //The vital icon in vital overview
            RECENT,   //The vital icon in recent vital entries of home screen
            HEALTH_DATA, //The vital icon in health data screen
            CHART,
            ADD_BUTTON,
            ADD_BG,
            NORMAL,
            LOW_RISK,
            HIGH_RISK
        }

        /**
         * Vital type key to (icon kind to drawable or mipmap id). It is filled only by addIcon in
         * the static block below and only read afterwards. Kinds a type never registers fall back
         * in getIconByType: ECG has only RECENT, HEALTH_DATA and ADD_BUTTON, height has no
         * LOW_RISK or HIGH_RISK, and TYPE_ALL has only OVERVIEW.
         */
        private static final Map<String, Map<IconType, Integer> > mIconMap = new HashMap<>();

        private static void addIcon(String type, IconType iconType, int icon) {
            // computeIfAbsent creates the inner map the first time a type is seen; a later call
            // with the same type and kind replaces the earlier id instead of adding a second one.
            mIconMap.computeIfAbsent(type, s -> new HashMap<>()).put(iconType, icon);
        }

        static {
            //all vitals
            addIcon(Constants.TYPE_ALL, IconType.OVERVIEW, R.mipmap.icon_overview_all);

            //blood pressure
            addIcon(Constants.TYPE_BLOOD_PRESSURE, IconType.OVERVIEW, R.mipmap.icon_overview_pressure);
            addIcon(Constants.TYPE_BLOOD_PRESSURE, IconType.RECENT, R.mipmap.icon_home_bp);
            addIcon(Constants.TYPE_BLOOD_PRESSURE, IconType.HEALTH_DATA, R.mipmap.icon_blood_presssure);
            addIcon(Constants.TYPE_BLOOD_PRESSURE, IconType.CHART, R.mipmap.icon_chart_blood);
            addIcon(Constants.TYPE_BLOOD_PRESSURE, IconType.ADD_BUTTON, R.drawable.selector_add_menu_pressure);
            addIcon(Constants.TYPE_BLOOD_PRESSURE, IconType.ADD_BG, R.mipmap.icon_add_data_bp);
            addIcon(Constants.TYPE_BLOOD_PRESSURE, IconType.NORMAL, R.mipmap.icon_data_blood_press);
            addIcon(Constants.TYPE_BLOOD_PRESSURE, IconType.LOW_RISK, R.mipmap.icon_data_blood_press_low_risk);
            addIcon(Constants.TYPE_BLOOD_PRESSURE, IconType.HIGH_RISK, R.mipmap.icon_data_blood_press_high_risk);

            //blood sugar
            addIcon(Constants.TYPE_BLOOD_SUGAR, IconType.OVERVIEW, R.mipmap.icon_overview_glucose);
            addIcon(Constants.TYPE_BLOOD_SUGAR, IconType.RECENT, R.mipmap.icon_home_bs);
            addIcon(Constants.TYPE_BLOOD_SUGAR, IconType.HEALTH_DATA, R.mipmap.icon_blood_sugar);
            addIcon(Constants.TYPE_BLOOD_SUGAR, IconType.ADD_BUTTON, R.drawable.selector_add_menu_bloodsugar);
            addIcon(Constants.TYPE_BLOOD_SUGAR, IconType.ADD_BG, R.mipmap.icon_add_data_bs);
            addIcon(Constants.TYPE_BLOOD_SUGAR, IconType.CHART, R.mipmap.icon_chart_sugar);
            addIcon(Constants.TYPE_BLOOD_SUGAR, IconType.NORMAL, R.mipmap.icon_data_blood_sugar);
            addIcon(Constants.TYPE_BLOOD_SUGAR, IconType.LOW_RISK, R.mipmap.icon_data_blood_sugar_low_risk);
            addIcon(Constants.TYPE_BLOOD_SUGAR, IconType.HIGH_RISK, R.mipmap.icon_data_blood_sugar_high_risk);

            //dyspnea
            addIcon(Constants.TYPE_DYSPNEA, IconType.OVERVIEW, R.mipmap.icon_overview_dyspnea);
            addIcon(Constants.TYPE_DYSPNEA, IconType.RECENT, R.mipmap.icon_home_dyspnea);
            addIcon(Constants.TYPE_DYSPNEA, IconType.HEALTH_DATA, R.mipmap.icon_dyspnea);
            addIcon(Constants.TYPE_DYSPNEA, IconType.CHART, R.mipmap.icon_chart_dyspnea);
            addIcon(Constants.TYPE_DYSPNEA, IconType.ADD_BUTTON, R.drawable.selector_add_menu_dyspnea);
            addIcon(Constants.TYPE_DYSPNEA, IconType.ADD_BG, R.mipmap.icon_add_data_dyspnea);
            addIcon(Constants.TYPE_DYSPNEA, IconType.NORMAL, R.mipmap.icon_data_dyspnea);
            addIcon(Constants.TYPE_DYSPNEA, IconType.LOW_RISK, R.mipmap.icon_data_dyspnea_low_risk);
            addIcon(Constants.TYPE_DYSPNEA, IconType.HIGH_RISK, R.mipmap.icon_data_dyspnea_high_risk);

            //ecg
            addIcon(Constants.TYPE_ECG, IconType.RECENT, R.mipmap.icon_home_ecg);
            addIcon(Constants.TYPE_ECG, IconType.HEALTH_DATA, R.mipmap.icon_ecg);
            addIcon(Constants.TYPE_ECG, IconType.ADD_BUTTON, R.drawable.selector_add_menu_ecg);

            //heart rate
            addIcon(Constants.TYPE_PULSE_HEART_RATE, IconType.OVERVIEW, R.mipmap.icon_overview_heart);
            addIcon(Constants.TYPE_PULSE_HEART_RATE, IconType.RECENT, R.mipmap.icon_home_heartrate);
            addIcon(Constants.TYPE_PULSE_HEART_RATE, IconType.HEALTH_DATA, R.mipmap.icon_heartrate);
            addIcon(Constants.TYPE_PULSE_HEART_RATE, IconType.CHART, R.mipmap.icon_chart_heart_rate);
            addIcon(Constants.TYPE_PULSE_HEART_RATE, IconType.ADD_BUTTON, R.drawable.selector_add_menu_heartrate);
            addIcon(Constants.TYPE_PULSE_HEART_RATE, IconType.ADD_BG, R.mipmap.icon_add_data_heart);
            addIcon(Constants.TYPE_PULSE_HEART_RATE, IconType.NORMAL, R.mipmap.icon_data_heart);
            addIcon(Constants.TYPE_PULSE_HEART_RATE, IconType.LOW_RISK, R.mipmap.icon_data_heart_low_risk);
            addIcon(Constants.TYPE_PULSE_HEART_RATE, IconType.HIGH_RISK, R.mipmap.icon_data_heart_high_risk);

            //height
            addIcon(Constants.TYPE_HEIGHT, IconType.OVERVIEW, R.mipmap.icon_overview_ht);
            addIcon(Constants.TYPE_HEIGHT, IconType.RECENT, R.mipmap.icon_home_ht);
            addIcon(Constants.TYPE_HEIGHT, IconType.HEALTH_DATA, R.mipmap.icon_ht);
            addIcon(Constants.TYPE_HEIGHT, IconType.CHART, R.mipmap.icon_chart_ht);
            addIcon(Constants.TYPE_HEIGHT, IconType.ADD_BUTTON, R.drawable.selector_add_menu_ht);
            addIcon(Constants.TYPE_HEIGHT, IconType.ADD_BG, R.mipmap.icon_add_data_ht);
            addIcon(Constants.TYPE_HEIGHT, IconType.NORMAL, R.mipmap.icon_data_ht);

            //oxygen saturation
            addIcon(Constants.TYPE_O2_SATURATION_FLOW, IconType.OVERVIEW, R.mipmap.icon_overview_oxygen);
            addIcon(Constants.TYPE_O2_SATURATION_FLOW, IconType.RECENT, R.mipmap.icon_home_oxygen);
            addIcon(Constants.TYPE_O2_SATURATION_FLOW, IconType.HEALTH_DATA, R.mipmap.icon_oxygen);
            addIcon(Constants.TYPE_O2_SATURATION_FLOW, IconType.CHART, R.mipmap.icon_chart_oxygen);
            addIcon(Constants.TYPE_O2_SATURATION_FLOW, IconType.ADD_BUTTON, R.drawable.selector_add_menu_oxygen);
            addIcon(Constants.TYPE_O2_SATURATION_FLOW, IconType.ADD_BG, R.mipmap.icon_add_data_oxygen);
            addIcon(Constants.TYPE_O2_SATURATION_FLOW, IconType.NORMAL, R.mipmap.icon_data_oxyge);
            addIcon(Constants.TYPE_O2_SATURATION_FLOW, IconType.LOW_RISK, R.mipmap.icon_data_oxygen_low_risk);
            addIcon(Constants.TYPE_O2_SATURATION_FLOW, IconType.HIGH_RISK, R.mipmap.icon_data_oxygen_high_risk);

            //pain
            addIcon(Constants.TYPE_PAIN, IconType.OVERVIEW, R.mipmap.icon_overview_pain);
            addIcon(Constants.TYPE_PAIN, IconType.RECENT, R.mipmap.icon_home_pain);
            addIcon(Constants.TYPE_PAIN, IconType.HEALTH_DATA, R.mipmap.icon_pain);
            addIcon(Constants.TYPE_PAIN, IconType.CHART, R.mipmap.icon_chart_pain);
            addIcon(Constants.TYPE_PAIN, IconType.ADD_BUTTON, R.drawable.selector_add_menu_pain);
            addIcon(Constants.TYPE_PAIN, IconType.ADD_BG, R.mipmap.icon_add_data_pain);
            addIcon(Constants.TYPE_PAIN, IconType.NORMAL, R.mipmap.icon_data_pain);
            addIcon(Constants.TYPE_PAIN, IconType.LOW_RISK, R.mipmap.icon_data_pain_low_risk);
            addIcon(Constants.TYPE_PAIN, IconType.HIGH_RISK, R.mipmap.icon_data_pain_high_risk);

            //pef
            addIcon(Constants.TYPE_PEF, IconType.OVERVIEW, R.mipmap.icon_overview_pef);
            addIcon(Constants.TYPE_PEF, IconType.RECENT, R.mipmap.icon_home_pef);
            addIcon(Constants.TYPE_PEF, IconType.HEALTH_DATA, R.mipmap.icon_pef);
            addIcon(Constants.TYPE_PEF, IconType.CHART, R.mipmap.icon_chart_pef);
            addIcon(Constants.TYPE_PEF, IconType.ADD_BUTTON, R.drawable.selector_add_menu_pef);
            addIcon(Constants.TYPE_PEF, IconType.ADD_BG, R.mipmap.icon_add_data_pef);
            addIcon(Constants.TYPE_PEF, IconType.NORMAL, R.mipmap.icon_data_pef);
            addIcon(Constants.TYPE_PEF, IconType.LOW_RISK, R.mipmap.icon_data_pef_low_risk);
            addIcon(Constants.TYPE_PEF, IconType.HIGH_RISK, R.mipmap.icon_data_pef_high_risk);

            //respiratory rate
            addIcon(Constants.TYPE_RESPIRATORY_RATE, IconType.OVERVIEW, R.mipmap.icon_overview_rr);
            addIcon(Constants.TYPE_RESPIRATORY_RATE, IconType.RECENT, R.mipmap.icon_home_rr);
            addIcon(Constants.TYPE_RESPIRATORY_RATE, IconType.HEALTH_DATA, R.mipmap.icon_rr);
            addIcon(Constants.TYPE_RESPIRATORY_RATE, IconType.CHART, R.mipmap.icon_chart_rr);
            addIcon(Constants.TYPE_RESPIRATORY_RATE, IconType.ADD_BUTTON, R.drawable.selector_add_menu_rr);
            addIcon(Constants.TYPE_RESPIRATORY_RATE, IconType.ADD_BG, R.mipmap.icon_add_data_rr);
            addIcon(Constants.TYPE_RESPIRATORY_RATE, IconType.NORMAL, R.mipmap.icon_data_rr);
            addIcon(Constants.TYPE_RESPIRATORY_RATE, IconType.LOW_RISK, R.mipmap.icon_data_rr_low_risk);
            addIcon(Constants.TYPE_RESPIRATORY_RATE, IconType.HIGH_RISK, R.mipmap.icon_data_rr_high_risk);

            //temperature
            addIcon(Constants.TYPE_TEMPERATURE, IconType.OVERVIEW, R.mipmap.icon_overview_temperature);
            addIcon(Constants.TYPE_TEMPERATURE, IconType.RECENT, R.mipmap.icon_home_temperature);
            addIcon(Constants.TYPE_TEMPERATURE, IconType.HEALTH_DATA, R.mipmap.icon_temperature);
            addIcon(Constants.TYPE_TEMPERATURE, IconType.CHART, R.mipmap.icon_chart_temperature);
            addIcon(Constants.TYPE_TEMPERATURE, IconType.ADD_BUTTON, R.drawable.selector_add_menu_temperature);
            addIcon(Constants.TYPE_TEMPERATURE, IconType.ADD_BG, R.mipmap.icon_add_data_temperature);
            addIcon(Constants.TYPE_TEMPERATURE, IconType.NORMAL, R.mipmap.icon_data_temperature);
            addIcon(Constants.TYPE_TEMPERATURE, IconType.LOW_RISK, R.mipmap.icon_data_temperature_low_risk);
            addIcon(Constants.TYPE_TEMPERATURE, IconType.HIGH_RISK, R.mipmap.icon_data_temperature_high_risk);

            //weight
            addIcon(Constants.TYPE_WEIGHT, IconType.OVERVIEW, R.mipmap.icon_overview_weight);
            addIcon(Constants.TYPE_WEIGHT, IconType.RECENT, R.mipmap.icon_home_weight);
            addIcon(Constants.TYPE_WEIGHT, IconType.HEALTH_DATA, R.mipmap.icon_weight);
            addIcon(Constants.TYPE_WEIGHT, IconType.CHART, R.mipmap.icon_chart_weight);
            addIcon(Constants.TYPE_WEIGHT, IconType.ADD_BUTTON, R.drawable.selector_add_menu_weight);
            addIcon(Constants.TYPE_WEIGHT, IconType.ADD_BG, R.mipmap.icon_add_data_weight);
            addIcon(Constants.TYPE_WEIGHT, IconType.NORMAL, R.mipmap.icon_data_weight);
            addIcon(Constants.TYPE_WEIGHT, IconType.LOW_RISK, R.mipmap.icon_data_weight_low_risk);
            addIcon(Constants.TYPE_WEIGHT, IconType.HIGH_RISK, R.mipmap.icon_data_weight_high_risk);
        }
        //endregion

        //region map of vital types to some strings
        public enum StringType {
            /**
             * NAME is registered for both vital types and subtypes, while the two unit kinds are
             * registered only for vital types; getUnit answers subtypes itself.
             */
            NAME,
            UNIT_METRIC,
            UNIT_IMPERIAL
        }

        /**
         * Vital type or subtype key to (string kind to string resource id), filled once by
         * addString in the static block below. Dyspnea, ECG, heart rate, oxygen, pain, pef and
         * respiratory rate register the same id for metric and imperial, and isMetric reports true
         * for all of them.
         */
        private static final Map<String, Map<StringType, Integer>> mStringMap = new HashMap<>();

        private static void addString(String type, StringType stringType, int stringId) {
            // Same fill pattern as addIcon: the inner map is created on first use and a repeated
            // type and kind pair overwrites the earlier id.
            mStringMap.computeIfAbsent(type, s -> new HashMap<>()).put(stringType, stringId);
        }

        static {
            //all vitals
            addString(Constants.TYPE_ALL, StringType.NAME, R.string.vital_all);

            //blood pressure
            addString(Constants.TYPE_BLOOD_PRESSURE, StringType.NAME, R.string.vital_blood_pressure);
            // Blood pressure's metric unit is the kPa string and its imperial unit the mmHg
            // string; isMetric picks the imperial one when the profile sets no blood pressure
            // unit.
            addString(Constants.TYPE_BLOOD_PRESSURE, StringType.UNIT_METRIC, R.string.unit_kpa);
            addString(Constants.TYPE_BLOOD_PRESSURE, StringType.UNIT_IMPERIAL, R.string.unit_mmhg);
            addString(Constants.SUBTYPE_BP_SYSTOLIC, StringType.NAME, R.string.vital_bp_systolic);
            addString(Constants.SUBTYPE_BP_DIASTOLIC, StringType.NAME, R.string.vital_bp_diastolic);

            //blood sugar
            addString(Constants.TYPE_BLOOD_SUGAR, StringType.NAME, R.string.vital_blood_sugar);
            addString(Constants.TYPE_BLOOD_SUGAR, StringType.UNIT_METRIC, R.string.unit_mmol_l);
            addString(Constants.TYPE_BLOOD_SUGAR, StringType.UNIT_IMPERIAL, R.string.unit_mg_dl);
            addString(Constants.SUBTYPE_BS_VALUE, StringType.NAME, R.string.vital_blood_sugar);
            addString(Constants.SUBTYPE_BS_TYPE, StringType.NAME, R.string.vital_bs_type);
            addString(Constants.SUBTYPE_BS_TYPE_FASTING, StringType.NAME, R.string.vital_bs_type_fasting);
            addString(Constants.SUBTYPE_BS_TYPE_NON_FASTING, StringType.NAME, R.string.vital_bs_type_non_fasting);

            //dyspnea
            addString(Constants.TYPE_DYSPNEA, StringType.NAME, R.string.vital_dyspnea);
            addString(Constants.TYPE_DYSPNEA, StringType.UNIT_METRIC, R.string.unit_level);
            addString(Constants.TYPE_DYSPNEA, StringType.UNIT_IMPERIAL, R.string.unit_level);

            //ecg
            addString(Constants.TYPE_ECG, StringType.NAME, R.string.vital_ecg);
            addString(Constants.TYPE_ECG, StringType.UNIT_METRIC, R.string.unit_none);
            addString(Constants.TYPE_ECG, StringType.UNIT_IMPERIAL, R.string.unit_none);

            //heart rate
            addString(Constants.TYPE_PULSE_HEART_RATE, StringType.NAME, R.string.vital_pulse_heart_rate);
            addString(Constants.TYPE_PULSE_HEART_RATE, StringType.UNIT_METRIC, R.string.unit_bpm);
            addString(Constants.TYPE_PULSE_HEART_RATE, StringType.UNIT_IMPERIAL, R.string.unit_bpm);
            addString(Constants.SUBTYPE_PH_PULSE_RATE, StringType.NAME, R.string.vital_ph_pulse_rate);
            addString(Constants.SUBTYPE_PH_HEART_RATE, StringType.NAME, R.string.vital_ph_heart_rate);

            //height
            addString(Constants.TYPE_HEIGHT, StringType.NAME, R.string.height);
            // Imperial height uses a combined feet-and-inches unit string, matching the
            // feet'inches" text that getHeightStringInImperial builds.
            addString(Constants.TYPE_HEIGHT, StringType.UNIT_METRIC, R.string.unit_cm);
            addString(Constants.TYPE_HEIGHT, StringType.UNIT_IMPERIAL, R.string.unit_ft_in);

            //oxygen saturation
            addString(Constants.TYPE_O2_SATURATION_FLOW, StringType.NAME, R.string.vital_o2_saturation_flow);
            addString(Constants.TYPE_O2_SATURATION_FLOW, StringType.UNIT_METRIC, R.string.unit_percent);
            addString(Constants.TYPE_O2_SATURATION_FLOW, StringType.UNIT_IMPERIAL, R.string.unit_percent);
            addString(Constants.SUBTYPE_O2_SATURATION, StringType.NAME, R.string.vital_o2_saturation);
            addString(Constants.SUBTYPE_O2_FLOW, StringType.NAME, R.string.vital_o2_flow);

            //pain
            addString(Constants.TYPE_PAIN, StringType.NAME, R.string.vital_pain);
            addString(Constants.TYPE_PAIN, StringType.UNIT_METRIC, R.string.unit_level);
            addString(Constants.TYPE_PAIN, StringType.UNIT_IMPERIAL, R.string.unit_level);
            addString(Constants.SUBTYPE_PN_VALUE, StringType.NAME, R.string.vital_pain);
            addString(Constants.SUBTYPE_PN_LOC, StringType.NAME, R.string.vital_pn_loc);

            //pef
            addString(Constants.TYPE_PEF, StringType.NAME, R.string.vital_pef);
            addString(Constants.TYPE_PEF, StringType.UNIT_METRIC, R.string.unit_l_min);
            addString(Constants.TYPE_PEF, StringType.UNIT_IMPERIAL, R.string.unit_l_min);

            //respiratory rate
            addString(Constants.TYPE_RESPIRATORY_RATE, StringType.NAME, R.string.vital_respiratory_rate);
            addString(Constants.TYPE_RESPIRATORY_RATE, StringType.UNIT_METRIC, R.string.unit_rpm);
            addString(Constants.TYPE_RESPIRATORY_RATE, StringType.UNIT_IMPERIAL, R.string.unit_rpm);

            //temperature
            addString(Constants.TYPE_TEMPERATURE, StringType.NAME, R.string.vital_temperature);
            addString(Constants.TYPE_TEMPERATURE, StringType.UNIT_METRIC, R.string.unit_c);
            addString(Constants.TYPE_TEMPERATURE, StringType.UNIT_IMPERIAL, R.string.unit_f);

            //weight
            addString(Constants.TYPE_WEIGHT, StringType.NAME, R.string.vital_weight_bmi_bodyfat);
            addString(Constants.TYPE_WEIGHT, StringType.UNIT_METRIC, R.string.unit_kg);
            addString(Constants.TYPE_WEIGHT, StringType.UNIT_IMPERIAL, R.string.unit_lbs);
            addString(Constants.SUBTYPE_WT_VALUE, StringType.NAME, R.string.vital_wt_weight);
            addString(Constants.SUBTYPE_WT_BODYFAT, StringType.NAME, R.string.vital_wt_body_fat);
            addString(Constants.SUBTYPE_WT_BMI, StringType.NAME, R.string.vital_wt_bmi);
        }
        //endregion

        public static int getIconByType(String type, IconType iconType) {
            // Two-level lookup with one fallback: an unknown type, a null kind or a kind the type
            // never registered all return R.mipmap.icon_black_close, so callers always receive
            // some drawable id.
            Map<IconType, Integer> iconMap = mIconMap.get(type);
            if (iconMap == null || iconType == null) {
                return R.mipmap.icon_black_close;
            }
            return iconMap.getOrDefault(iconType, R.mipmap.icon_black_close);
        }

        public static String getStringByType(String type, StringType stringType) {
            // An unknown type, a null kind or a missing entry all map to R.string.error_no_string,
            // which is then resolved like any other text, so callers get that placeholder instead
            // of an exception.
            Map<StringType, Integer> stringMap = mStringMap.get(type);
            int stringId;
            if (stringMap == null || stringType == null) {
                stringId = R.string.error_no_string;
            }
            else {
                stringId = stringMap.getOrDefault(stringType, R.string.error_no_string);
            }
            return getString(stringId);
        }

        public static String getName(String type) {
            // Display name for a type or subtype; subtypes such as SUBTYPE_BP_SYSTOLIC carry their
            // own NAME entries, and unregistered keys give the error_no_string text.
            return getStringByType(type, StringType.NAME);
        }

        public static String getUnit(String type) {
            // Subtypes whose values are not in their parent's unit are answered here: blood sugar
            // type, pain location and BMI use the unit_none string, body fat the percent string
            // and oxygen flow the litres-per-minute string. Any other subtype recurses on its
            // parent, so SUBTYPE_BP_SYSTOLIC returns the kPa or mmHg text that
            // isMetric(TYPE_BLOOD_PRESSURE) selects.
            if (Constants.isSubtype(type)) {
                switch (type) {
                    case Constants.SUBTYPE_BS_TYPE:
                    case Constants.SUBTYPE_PN_LOC:
                    case Constants.SUBTYPE_WT_BMI: {
                        return getString(R.string.unit_none);
                    }
                    case Constants.SUBTYPE_WT_BODYFAT: {
                        return getString(R.string.unit_percent);
                    }
                    case Constants.SUBTYPE_O2_FLOW: {
                        return getString(R.string.unit_l_min);
                    }
                    default: {
                        return getUnit(Constants.vitalTypeForSubtype(type));
                    }
                }
            }
            // For a plain type the profile decides between the two registered unit strings; a type
            // with no unit entries, such as TYPE_ALL, resolves to the error_no_string text.
            return getStringByType(type, isMetric(type) ? StringType.UNIT_METRIC : StringType.UNIT_IMPERIAL);
        }

        public static int getRiskLevelIcon(DataModel data) {
            // Rates every value the record carries and keeps the worst level. Blood pressure
            // combines systolic value1 with diastolic value2, heart rate rates value1 and value2
            // against one shared range, and weight combines value1 weight, value2 body fat and
            // value3 BMI, each against its own subtype range. The resulting kind is looked up for
            // data.type, so a type without that icon kind gets the fallback icon.
            IconType iconType = IconType.NORMAL;
            VitalRange range;

            switch (data.type) {
                case Constants.TYPE_BLOOD_PRESSURE: {
                    iconType = getRiskIconType(Range.getVitalRange(Constants.SUBTYPE_BP_SYSTOLIC).getRiskLevel(data.value1),
                            Range.getVitalRange(Constants.SUBTYPE_BP_DIASTOLIC).getRiskLevel(data.value2));
                    break;
                }
                case Constants.TYPE_BLOOD_SUGAR: {
                    // Blood sugar chooses the fasting or non-fasting range from childType; only
                    // the before-breakfast server value counts as fasting.
                    range = Range.getVitalRange(Constants.getBloodSugarFastingType(data.childType));
                    iconType = getRiskIconType(range.getRiskLevel(data.value1));
                    break;
                }
                case Constants.TYPE_PULSE_HEART_RATE: {
                    range = Range.getVitalRange(data.type);
                    iconType = getRiskIconType(range.getRiskLevel(data.value1), range.getRiskLevel(data.value2));
                    break;
                }
                case Constants.TYPE_ECG: {
                    // ECG has no numeric range: any comma-separated token in strValue2 other than
                    // "0" marks the record high risk, and otherwise the NORMAL kind is kept.
                    if (Range.isEcgAbnormal(data.strValue2)) {
                        iconType = IconType.HIGH_RISK;
                    }
                    break;
                }
                case Constants.TYPE_WEIGHT: {
                    iconType = getRiskIconType(Range.getVitalRange(Constants.SUBTYPE_WT_VALUE).getRiskLevel(data.value1),
                            Range.getVitalRange(Constants.SUBTYPE_WT_BODYFAT).getRiskLevel(data.value2),
                            Range.getVitalRange(Constants.SUBTYPE_WT_BMI).getRiskLevel(data.value3));
                    break;
                }
                default: {
                    // Remaining vital types such as temperature, pef and pain are rated on value1
                    // alone; a key that is not a vital type is logged and keeps the NORMAL kind.
                    if (Constants.isVitalType(data.type)) {
                        iconType = getRiskIconType(Range.getVitalRange(data.type).getRiskLevel(data.value1));
                    }
                    else {
                        logger.e("Unsupported data type: " + data.type);
                    }
                }
            }

            return getIconByType(data.type, iconType);
        }

        private static IconType getRiskIconType(RiskLevel ...levels) {
            // Any HIGH wins over any LOW, and LOW over NORMAL, whatever the argument order:
            // (NORMAL, LOW, HIGH) gives HIGH_RISK and (LOW, NORMAL) gives LOW_RISK. Null entries
            // and an empty argument list both end as NORMAL.
            boolean high = false;
            boolean low = false;
            for (RiskLevel level : levels) {
                if (level == RiskLevel.HIGH) {
                    high = true;
                }
                else if (level == RiskLevel.LOW) {
                    low = true;
                }
            }

            if (high) {
                return IconType.HIGH_RISK;
            }
            else if (low) {
                return IconType.LOW_RISK;
            }
            return IconType.NORMAL;
        }

        public static boolean isMetric(String type) {
            // The profile stores a unit text only for height, blood pressure, blood sugar,
            // temperature and weight. That text is compared with the type's metric unit string
            // from resources, so a stored value counts as metric only when it equals the resource
            // text exactly. Subtypes are answered by their parent type.
            VitalUnit unit = ProfileHelper.getProfile() != null ? ProfileHelper.getProfile().unit : null;
            String vitalUnit = null;

            // With no profile or no unit object the switch is skipped and the resource defaults
            // below decide; a subtype then looks up its own unit entries, finds none, and both
            // sides fall back to the same error text, so it is reported metric.
            if (unit != null) {
                switch (type) {
                    case Constants.TYPE_HEIGHT: {
                        vitalUnit = unit.height;
                        break;
                    }
                    case Constants.TYPE_BLOOD_PRESSURE: {
                        vitalUnit = unit.blood_pressure;
                        break;
                    }
                    case Constants.TYPE_BLOOD_SUGAR: {
                        vitalUnit = unit.blood_sugar;
                        break;
                    }
                    case Constants.TYPE_TEMPERATURE: {
                        vitalUnit = unit.temperature;
                        break;
                    }
                    case Constants.TYPE_WEIGHT: {
                        vitalUnit = unit.weight;
                        break;
                    }
                    default: {
                        // Subtypes defer to their parent type; other vital types such as heart
                        // rate or pain have no unit field and continue with vitalUnit still null;
                        // any other key is logged and reported metric.
                        if (Constants.isSubtype(type)) {
                            return isMetric(Constants.vitalTypeForSubtype(type));
                        }
                        else if (!Constants.isVitalType(type)) {
                            logger.w("Unsupported type: " + type);
                            return true;
                        }
                    }
                }
            }

            String metric = getStringByType(type, StringType.UNIT_METRIC);
            String imperial = getStringByType(type, StringType.UNIT_IMPERIAL);
            // An empty or missing profile unit means the default applies: blood pressure defaults
            // to its imperial text and every other type to its metric text. With no profile,
            // isMetric(TYPE_BLOOD_PRESSURE) is therefore false while isMetric(TYPE_WEIGHT) is
            // true.
            if (TextUtils.isEmpty(vitalUnit)) {
                vitalUnit = Constants.TYPE_BLOOD_PRESSURE.equals(type) ? imperial : metric;
            }
            return metric != null && metric.equals(vitalUnit);
        }

        public static String getValueFormat(String type) {
            // Returns a DecimalFormat pattern: "#" prints whole numbers and "#.#" at most one
            // decimal with no trailing zero. Count- and score-like types are always whole; blood
            // pressure, blood sugar and height get one decimal only in metric, so 120.4 mmHg
            // prints "120", 16.04 kPa prints "16" and 16.06 kPa prints "16.1".
            switch (type) {
                case Constants.TYPE_DYSPNEA:
                case Constants.TYPE_PEF:
                case Constants.TYPE_PAIN:
                case Constants.TYPE_PULSE_HEART_RATE:
                case Constants.TYPE_RESPIRATORY_RATE:
                case Constants.TYPE_O2_SATURATION_FLOW: {
                    return "#";
                }
                case Constants.TYPE_BLOOD_PRESSURE:
                case Constants.TYPE_BLOOD_SUGAR:
                case Constants.TYPE_HEIGHT: {
                    return isMetric(type) ? "#.#" : "#";
                }
                default: {
                    // Weight, temperature and ECG reach this default as vital types and get one
                    // decimal; subtypes take their parent's pattern, so body fat and BMI also get
                    // "#.#" and the "fasting" subtype gets blood sugar's pattern.
                    if (Constants.isVitalType(type)) {
                        return "#.#";
                    }
                    else if (Constants.isSubtype(type)) {
                        return getValueFormat(Constants.vitalTypeForSubtype(type));
                    }
                    else {
                        logger.w("Unsupported type: " + type);
                        return "#.#";
                    }
                }
            }
        }

        public static String getValueStringInCurrentUnit(Float value, String type) {
            // A null value gives an empty string rather than a number. Height bypasses Calc
            // because imperial height is shown as feet and inches; every other type is converted
            // by Calc.getValueInCurrentUnit and then formatted with getValueFormat, so 70 kg for
            // an imperial profile becomes 154.32 and prints "154.3".
            if (value == null) {
                return "";
            }

            if (Constants.TYPE_HEIGHT.equals(type)) {
                if (isMetric(type)) {
                    return getHeightStringInMetric(value);
                }
                else {
                    return getHeightStringInImperial(value);
                }
            }
            else {
                value = Calc.getValueInCurrentUnit(value, type);
                String format = getValueFormat(type);
                return new DecimalFormat(format).format(value);
            }
        }

        public static String getHeightStringInMetric(float v) {
            // Metric height prints whole, rounded with DecimalFormat's default half-even mode:
            // 170.4 gives "170", 170.5 gives "170" and 171.5 gives "172".
            return new DecimalFormat("#").format(v);
        }

        public static String getHeightStringInImperial(float v) {
            // Feet and inches come from cmToFtIn, which rounds to whole inches first: 170 cm is
            // 66.93 in, rounded to 67, giving 5 ft 7 in and the text 5'7". A zero inches part is
            // left out, so 152.4 cm (60 in) prints just 5'.
            int[] ftInValue = Calc.cmToFtIn(v);
            return ftInValue[0] + "'" + (ftInValue[1] <= 0 ? "" : ftInValue[1] + "\"");
        }

        public static SpannableStringBuilder getRiskColoredVitalString(DataModel data, boolean addUnit, boolean shortBsType) {
            // Builds one styled line per record. Each numeric part is rated on its stored value
            // through Range, then converted and formatted for display and coloured by that rating;
            // separators are gray, and units and notes use the smaller gray style. addUnit appends
            // unit text after the values, shortBsType selects the abbreviated blood sugar label,
            // and an unsupported type is logged and returns an empty builder.
            VitalRange range;
            RiskLevel level;

            SpannableStringBuilder valueString = new SpannableStringBuilder();
            switch (data.type) {
                case Constants.TYPE_BLOOD_PRESSURE: {
                    //systolic
                    range = Range.getVitalRange(Constants.SUBTYPE_BP_SYSTOLIC);
                    // The rating uses the stored value1 before any unit conversion, so ranges are
                    // compared in the stored unit whatever unit the profile displays.
                    level = range.getRiskLevel(data.value1);
                    valueString.append(getRiskColorString(getValueStringInCurrentUnit(data.value1, data.type), level));

                    valueString.append(getGrayColorString("/"));

                    //diastolic
                    range = Range.getVitalRange(Constants.SUBTYPE_BP_DIASTOLIC);
                    level = range.getRiskLevel(data.value2);
                    // Both halves are converted and formatted with data.type, so diastolic always
                    // shows in the same unit and pattern as systolic.
                    valueString.append(getRiskColorString(getValueStringInCurrentUnit(data.value2, data.type), level));

                    if (addUnit) {
                        valueString.append(getSmallerString(getUnit(data.type)));
                    }
                    break;
                }
                case Constants.TYPE_BLOOD_SUGAR: {
                    range = Range.getVitalRange(Constants.getBloodSugarFastingType(data.childType));
                    level = range.getRiskLevel(data.value1);
                    valueString.append(getRiskColorString(getValueStringInCurrentUnit(data.value1, data.type), level));

                    if (addUnit) {
                        valueString.append(getSmallerString(getUnit(data.type)));
                    }

                    // The type label in parentheses is appended even when addUnit is false, and an
                    // unrecognised childType produces "()" because getBloodSugarTypeString returns
                    // an empty string.
                    valueString.append(getSmallerString("("));
                    valueString.append(getSmallerString(getBloodSugarTypeString(data.childType, shortBsType)));
                    valueString.append(getSmallerString(")"));
                    break;
                }
                case Constants.TYPE_DYSPNEA: {
                    range = Range.getVitalRange(data.type);
                    level = range.getRiskLevel(data.value1);
                    valueString.append(getRiskColorString(getValueStringInCurrentUnit(data.value1, data.type), level));

                    if (addUnit) {
                        valueString.append(getSmallerString(getUnit(data.type)));
                    }
                    break;
                }
                case Constants.TYPE_PULSE_HEART_RATE: {
                    range = Range.getVitalRange(data.type);
                    // A missing value1 shows a gray "--" placeholder, while a missing value2
                    // simply leaves out the "/" part, so a record holding only value2 prints in
                    // the form "--/72".
                    if (data.value1 != null) {
                        level = range.getRiskLevel(data.value1);
                        valueString.append(getRiskColorString(getValueStringInCurrentUnit(data.value1, data.type), level));
                    }
                    else {
                        valueString.append(getGrayColorString("--"));
                    }

                    if (data.value2 != null) {
                        valueString.append(getGrayColorString("/"));
                        level = range.getRiskLevel(data.value2);
                        valueString.append(getRiskColorString(getValueStringInCurrentUnit(data.value2, data.type), level));
                    }

                    if (addUnit) {
                        valueString.append(getSmallerString(getUnit(data.type)));
                    }
                    break;
                }
                case Constants.TYPE_WEIGHT: {
                    // Only the weight itself is coloured by risk here: BMI from value3 is gray in
                    // parentheses and body fat from value2 uses the normal colour, both formatted
                    // directly with "#.#" and never converted, whereas getRiskLevelIcon also rates
                    // those two values.
                    range = Range.getVitalRange(data.type);
                    level = range.getRiskLevel(data.value1);
                    valueString.append(getRiskColorString(getValueStringInCurrentUnit(data.value1, data.type), level));

                    if (addUnit) {
                        valueString.append(getSmallerString(getUnit(data.type)));
                    }
                    if (data.value3 != null) {
                        valueString.append(getGrayColorString("("));
                        valueString.append(getGrayColorString(new DecimalFormat("#.#").format(data.value3)));
                        valueString.append(getGrayColorString(")"));
                    }
                    if (data.value2 != null) {
                        valueString.append(getGrayColorString("/"));
                        valueString.append(getNormalRiskColorString(new DecimalFormat("#.#").format(data.value2)));
                        if (addUnit) {
                            valueString.append(getSmallerString(getUnit(Constants.SUBTYPE_WT_BODYFAT)));
                        }
                    }
                    break;
                }
                case Constants.TYPE_ECG: {
                    // ECG text is the normal or abnormal resource string, coloured high or normal
                    // by the same token test that getRiskLevelIcon uses.
                    if (Range.isEcgAbnormal(data.strValue2)) {
                        valueString.append(getHighRiskColorString(ChronicApplication.getInstance().getResources().getString(R.string.abnormal)));
                    }
                    else {
                        valueString.append(getNormalRiskColorString(ChronicApplication.getInstance().getResources().getString(R.string.normal)));
                    }
                    break;
                }
                case Constants.TYPE_O2_SATURATION_FLOW: {
                    range = Range.getVitalRange(data.type);
                    level = range.getRiskLevel(data.value1);
                    valueString.append(getRiskColorString(getValueStringInCurrentUnit(data.value1, data.type), level));

                    if (addUnit) {
                        valueString.append(getSmallerString(getUnit(data.type)));
                    }
                    // Flow rate in value2 is formatted with data.type, which Calc returns
                    // unchanged and getValueFormat prints whole; it is not rated, and its unit is
                    // the litres-per-minute text from getUnit(SUBTYPE_O2_FLOW).
                    if (data.value2 != null) {
                        valueString.append(getGrayColorString("/"));
                        valueString.append(getNormalRiskColorString(getValueStringInCurrentUnit(data.value2, data.type)));
                        if (addUnit) {
                            valueString.append(getSmallerString(getUnit(Constants.SUBTYPE_O2_FLOW)));
                        }
                    }
                    break;
                }
                case Constants.TYPE_PAIN: {
                    range = Range.getVitalRange(data.type);
                    level = range.getRiskLevel(data.value1);
                    valueString.append(getRiskColorString(getValueStringInCurrentUnit(data.value1, data.type), level));

                    if (addUnit) {
                        valueString.append(getSmallerString(getUnit(data.type)));
                    }
                    if (data.value2 != null) {
                        // value2 holds a location count here: a childType equal to "C00" shows the
                        // widespread text, otherwise the count is truncated by intValue and
                        // inserted into the vital_pn_locs format, so 2.0 shows as 2. childType
                        // must be non-null whenever value2 is set, since equals is called on it.
                        String areaString;
                        if (data.childType.equals("C00")) {
                            areaString = getString(R.string.vital_pn_loc_widespread);
                        }
                        else {
                            areaString = ChronicApplication.getInstance().getString(R.string.vital_pn_locs, data.value2.intValue());
                        }
                        valueString.append(getSmallerString("(" + areaString + ")"));
                    }
                    break;
                }
                case Constants.TYPE_TEMPERATURE: {
                    range = Range.getVitalRange(data.type);
                    level = range.getRiskLevel(data.value1);
                    valueString.append(getRiskColorString(getValueStringInCurrentUnit(data.value1, data.type), level));

                    if (addUnit) {
                        valueString.append(getSmallerString(getUnit(data.type)));
                    }
                    break;
                }
                case Constants.TYPE_PEF:
                case Constants.TYPE_RESPIRATORY_RATE: {
                    range = Range.getVitalRange(data.type);
                    level = range.getRiskLevel(data.value1);
                    valueString.append(getRiskColorString(getValueStringInCurrentUnit(data.value1, data.type), level));

                    if (addUnit) {
                        valueString.append(getSmallerString(getUnit(data.type)));
                    }
                    break;
                }
                default: {
                    // Height arrives here as a vital type: its range comes from zero defaults and
                    // its value prints through the height-specific metric or feet-and-inches
                    // formatting.
                    if (Constants.isVitalType(data.type)) {
                        range = Range.getVitalRange(data.type);
                        level = range.getRiskLevel(data.value1);
                        valueString.append(getRiskColorString(getValueStringInCurrentUnit(data.value1, data.type), level));

                        if (addUnit) {
                            valueString.append(getSmallerString(getUnit(data.type)));
                        }
                    }
                    else {
                        logger.e("Unsupported data type: " + data.type);
                    }
                    break;
                }
            }
            return valueString;
        }

        //region get vital string
        public static String getVitalString(VitalModel vitalModel) {
            // Plain-text counterpart of getRiskColoredVitalString for VitalModel objects, chosen
            // by runtime subclass; each branch casts data to that model's own data class, so a
            // data object of another class throws ClassCastException. Spacing differs by type:
            // blood sugar and pain put a space before the unit, the others append it directly, so
            // metric systolic 16 and diastolic 10.7 give "16/10.7" followed at once by the unit
            // text.
            if (vitalModel instanceof BPVitalModel) {
                BPVitalModel bpVital = (BPVitalModel) vitalModel;
                return getValueStringInCurrentUnit(((BPVitalModel.BPVitalData)bpVital.data).systolic, bpVital.type) +
                        "/" + getValueStringInCurrentUnit(((BPVitalModel.BPVitalData)bpVital.data).diastolic, bpVital.type) +
                        getUnit(bpVital.type);
            }
            else if (vitalModel instanceof BSVitalModel) {
                BSVitalModel bsVital = (BSVitalModel) vitalModel;
                String bsString = getValueStringInCurrentUnit(((BSVitalModel.BSVitalData)bsVital.data).value, bsVital.type) + " " + getUnit(bsVital.type);
                return bsString + "(" + getBloodSugarTypeString(((BSVitalModel.BSVitalData)bsVital.data).type, false) + ")";
            }
            else if (vitalModel instanceof EcgVitalModel) {
                return ((EcgVitalModel.EcgVitalData)((EcgVitalModel) vitalModel).data).ecgstatus;
            }
            else if (vitalModel instanceof OSVitalModel) {
                OSVitalModel osVital = (OSVitalModel) vitalModel;
                // Oxygen formats through the saturation and flow subtypes; Calc and getValueFormat
                // resolve both back to TYPE_O2_SATURATION_FLOW, so both print whole, while getUnit
                // gives saturation the parent's percent text and flow the litres-per-minute text.
                String osString = getValueStringInCurrentUnit(((OSVitalModel.OSVitalData)osVital.data).value, Constants.SUBTYPE_O2_SATURATION) + getUnit(Constants.SUBTYPE_O2_SATURATION);
                if (((OSVitalModel.OSVitalData)osVital.data).oxygen_flow_rate == null) {
                    return osString;
                }
                else {
                    return osString + "/" + getValueStringInCurrentUnit(((OSVitalModel.OSVitalData)osVital.data).oxygen_flow_rate, Constants.SUBTYPE_O2_FLOW) + getUnit(Constants.SUBTYPE_O2_FLOW);
                }
            }
            else if (vitalModel instanceof PNVitalModel) {
                PNVitalModel pnVital = (PNVitalModel) vitalModel;
                String pnString = getValueStringInCurrentUnit(((PNVitalModel.PNVitalData)pnVital.data).value, pnVital.type) + " " + getUnit(pnVital.type);
                if (((PNVitalModel.PNVitalData)pnVital.data).area == null) {
                    return pnString;
                }
                else {
                    String areaString;
                    // area is a comma-separated list whose entry count is shown, tolerating spaces
                    // around commas, so "A1, B2,C3" gives 3; the single value "C00" shows the
                    // widespread text instead.
                    if ("C00".equals(((PNVitalModel.PNVitalData) pnVital.data).area)) {
                        areaString = getString(R.string.vital_pn_loc_widespread);
                    } else {
                        areaString = ChronicApplication.getInstance().getString(R.string.vital_pn_locs, ((PNVitalModel.PNVitalData) pnVital.data).area.split("\\s*,\\s*").length);
                    }
                    return pnString + "(" + areaString + ")";
                }
            }
            else if (vitalModel instanceof PRVitalModel) {
                PRVitalModel prVital = (PRVitalModel) vitalModel;
                // A missing pulse value prints "--"; the heart rate follows after "/" only when
                // present, and both share the parent type's unit.
                String prString = ((PRVitalModel.PRVitalData)prVital.data).value != null ? getValueStringInCurrentUnit(((PRVitalModel.PRVitalData)prVital.data).value, Constants.SUBTYPE_PH_PULSE_RATE) : "--";
                if (((PRVitalModel.PRVitalData)prVital.data).heart_rate == null) {
                    return prString + getUnit(prVital.type);
                }
                else {
                    return prString + "/" + getValueStringInCurrentUnit(((PRVitalModel.PRVitalData)prVital.data).heart_rate, Constants.SUBTYPE_PH_HEART_RATE) + getUnit(prVital.type);
                }
            }
            else if (vitalModel instanceof WTVitalModel) {
                WTVitalModel wtVital = (WTVitalModel) vitalModel;
                String wtString = getValueStringInCurrentUnit(((WTVitalModel.WTVitalData)wtVital.data).value, wtVital.type) + getUnit(wtVital.type);
                // BMI in parentheses and body fat after "/" are added only when present; neither
                // is converted because Calc passes SUBTYPE_WT_BMI and SUBTYPE_WT_BODYFAT through
                // unchanged, and BMI gets no unit text.
                if (((WTVitalModel.WTVitalData)wtVital.data).bmi != null) {
                    wtString += "(" + getValueStringInCurrentUnit(((WTVitalModel.WTVitalData)wtVital.data).bmi, Constants.SUBTYPE_WT_BMI) + ")";
                }
                if (((WTVitalModel.WTVitalData)wtVital.data).body_fat == null) {
                    return wtString;
                }
                else {
                    wtString += "/" + getValueStringInCurrentUnit(((WTVitalModel.WTVitalData)wtVital.data).body_fat, Constants.SUBTYPE_WT_BODYFAT) + getUnit(Constants.SUBTYPE_WT_BODYFAT);
                    return wtString;
                }
            }
            else if (vitalModel instanceof OtherVitalModel) {
                OtherVitalModel otherVital = (OtherVitalModel) vitalModel;
                return getValueStringInCurrentUnit(((OtherVitalModel.OtherVitalData)otherVital.data).value, otherVital.type) + getUnit(otherVital.type);
            }
            else {
                // An unhandled VitalModel subclass is logged and the method falls through to the
                // empty string.
                logger.e("Forgot to implement type: " + vitalModel.type);
            }

            return "";
        }
        //endregion

        //region get some string methods
        public static String getEcgResultStr(String ecgByteStr, String ecgSource) {
            // Two encodings are handled, chosen by ecgSource. For "ECG0" each comma-separated
            // token is a byte index into the ecg_result string array; for "ECGLEFUER2" exactly six
            // tokens are expected and only the first is read, as a status code or bit set. Any
            // other source is logged and returns the ecg_unsupported text.
            logger.d("ecgByteStr=" + ecgByteStr +
                    "|ecgSource=" + ecgSource);
            // Splitting happens before the source check, so ecgByteStr must be non-null for every
            // source, including unsupported ones.
            String[] byteArray = ecgByteStr.split(",");
            if ("ECG0".equals(ecgSource)) {
                StringBuilder ecgResult = new StringBuilder();
                String[] ecgStrings = ChronicApplication.getInstance().getApplicationContext().getResources().getStringArray(R.array.ecg_result);
                // Byte.parseByte throws NumberFormatException for a non-numeric or out-of-range
                // token, and in this branch it reaches the caller. Repeats are skipped by
                // searching the built text for the entry, so "2,2,5" lists entries 2 and 5 once
                // each; because the search is by substring, an entry whose text already occurs
                // inside an earlier one is skipped as well.
                for (String str : byteArray) {
                    byte n = Byte.parseByte(str);
                    if (n > 0) {
                        String tempStr = ecgStrings[n];
                        if (ecgResult.indexOf(tempStr) == -1) {
                            ecgResult.append(tempStr).append(",");
                        }
                    }
                }
                // When no token is positive, entry 0 is used; in every case exactly one trailing
                // comma is then removed, so the result never ends in a comma.
                if (ecgResult.length() == 0) {
                    ecgResult.append(ecgStrings[0]).append(",");
                }
                ecgResult.deleteCharAt(ecgResult.length() - 1);
                return ecgResult.toString();
            }
            else if ("ECGLEFUER2".equals(ecgSource)) {
                // A token count other than six, or a first token that is not an integer, is
                // reported as no abnormality instead of an error.
                if (byteArray.length != 6) {
                    return getString(R.string.ecg_res_no_abnor);
                }
                int ecgResult;
                try {
                    ecgResult = Integer.parseInt(byteArray[0]);
                } catch (NumberFormatException e) {
                    return getString(R.string.ecg_res_no_abnor);
                }

                // 0 means no abnormality and -1, -2 and -3 select fixed messages; any other value
                // is read as a bit set. For example 5 (0x01 | 0x04) lists the tachycardia and
                // arrhythmia texts joined by " ,". A value with none of the eleven tested bits
                // set, such as 0x800, falls back to the no-abnormality text.
                if (ecgResult == 0x00) {
                    return getString(R.string.ecg_res_no_abnor);
                }
                else if (ecgResult == -1) {
                    return getString(R.string.ecg_res_poor_wav);
                }
                else if (ecgResult == -2) {
                    return getString(R.string.ecg_res_short_duration);
                }
                else if (ecgResult == -3) {
                    return getString(R.string.ecg_res_motion_arti);
                }
                else {
                    List<String> resList = new ArrayList<>();
                    if ((ecgResult & 0x01) == 0x01) {
                        resList.add(getString(R.string.ecg_res_tachycardia));
                    }
                    if ((ecgResult & 0x02) == 0x02) {
                        resList.add(getString(R.string.ecg_res_bradycardia));
                    }
                    if ((ecgResult & 0x04) == 0x04) {
                        resList.add(getString(R.string.ecg_res_arrhythmia));
                    }
                    if ((ecgResult & 0x08) == 0x08) {
                        resList.add(getString(R.string.ecg_res_pvc));
                    }
                    if ((ecgResult & 0x10) == 0x10) {
                        resList.add(getString(R.string.ecg_res_asystole));
                    }
                    if ((ecgResult & 0x20) == 0x20) {
                        resList.add(getString(R.string.ecg_res_afib));
                    }
                    if ((ecgResult & 0x40) == 0x40) {
                        resList.add(getString(R.string.ecg_res_pro_qrs_duration));
                    }
                    if ((ecgResult & 0x80) == 0x80) {
                        resList.add(getString(R.string.ecg_res_pro_qtc_int));
                    }
                    if ((ecgResult & 0x100) == 0x100) {
                        resList.add(getString(R.string.ecg_res_sht_qtc_int));
                    }
                    if ((ecgResult & 0x200) == 0x200) {
                        resList.add(getString(R.string.ecg_res_st_ele));
                    }
                    if ((ecgResult & 0x400) == 0x400) {
                        resList.add(getString(R.string.ecg_res_st_dep));
                    }
                    if (resList.isEmpty()) {
                        return getString(R.string.ecg_res_no_abnor);
                    }
                    else {
                        return String.join(" ,", resList);
                    }
                }
            }
            else {
                logger.e("Unsupported ECG source=" + ecgSource);
                return getString(R.string.ecg_unsupported);
            }
        }

        public static String getBloodSugarTypeString(String bsType, boolean shortType) {
            // Finds bsType in the server-value array and returns the entry at the same index from
            // the abbreviation array or the full label array, so all three arrays must keep the
            // same order and length. An unknown or null bsType returns an empty string.
            String[] typeStr = getStringArray(R.array.sugar_type_server);
            int index = Arrays.asList(typeStr).indexOf(bsType);
            if (index != -1) {
                if (shortType) {
                    return getStringArray(R.array.sugar_type_abbreviation)[index];
                }
                return getStringArray(R.array.sugar_type)[index];
            }
            return "";
        }
        //endregion

        //region get some VitalData from vital types
        public static List<String> getPreferredVitals() {
            // Orders vitals for display: those the app config lists as preferred come first in
            // their configured order, followed by the remaining supported vitals in Constants
            // order, minus any listed under others. With no config or no vital_item_sort every
            // supported vital is returned. Preferred [heart_rate] with others [blood_sugar] gives
            // heart_rate, blood_pressure, weight, temperature and so on.
            // ProfileHelper.getProfile() must be non-null here.
            AppConfig appConfig = ProfileHelper.getProfile().app_config;
            List<String> supportedVitals = Constants.getSupportedVitals();
            List<String> preferredVitals = new ArrayList<>();

            if (appConfig == null || appConfig.data == null || appConfig.data.vital_item_sort == null) {
                preferredVitals.addAll(supportedVitals);
                return preferredVitals;
            }

            if (appConfig.data.vital_item_sort.others != null) {
                //Remove vitals in others
                supportedVitals.removeAll(appConfig.data.vital_item_sort.others);
            }
            if (appConfig.data.vital_item_sort.preferred != null) {
                supportedVitals.removeAll(appConfig.data.vital_item_sort.preferred);
                // Preferred entries are copied exactly as configured, including any the supported
                // list lacks; removing them from supportedVitals first keeps each from appearing
                // twice.
                preferredVitals.addAll(appConfig.data.vital_item_sort.preferred);
            }

            preferredVitals.addAll(supportedVitals);
            return preferredVitals;
        }

        public static List<String> getOtherVitals() {
            // Supported vitals minus the preferred ordering; since getPreferredVitals keeps every
            // supported vital not listed under others, this leaves the supported vitals named in
            // others and not also in preferred, in Constants order, and an empty list when there
            // is no sort config.
            List<String> supportVitals = Constants.getSupportedVitals();
            supportVitals.removeAll(getPreferredVitals());
            return supportVitals;
        }
        //endregion

    }
    //endregion

    //region risk color string methods
    private static SpannableString getRiskColorString(String s, RiskLevel level) {
        // Maps a rating to one of the three colour helpers, with any level other than HIGH or LOW
        // getting the normal colour. level must be non-null, since a switch on a null enum throws
        // NullPointerException.
        switch (level) {
            case HIGH: {
                return getHighRiskColorString(s);
            }
            case LOW: {
                return getLowRiskColorString(s);
            }
            default: {
                return getNormalRiskColorString(s);
            }
        }
    }

    private static SpannableString getHighRiskColorString(String s) {
        // Each colour helper spans the whole text with SPAN_EXCLUSIVE_EXCLUSIVE, so text later
        // inserted at either edge does not take the colour; s must be non-null because its length
        // is read.
        SpannableString str =  new SpannableString(s);
        str.setSpan(new ForegroundColorSpan(ChronicApplication.getInstance().getResources().getColor(R.color.high_value_color)),
                0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    private static SpannableString getNormalRiskColorString(String s) {
        // Besides normal ratings, this colour is used for values that are shown but never rated,
        // such as body fat, oxygen flow and a normal ECG result.
        SpannableString str = new SpannableString(s);
        str.setSpan(new ForegroundColorSpan(ChronicApplication.getInstance().getResources().getColor(R.color.normal_value_color)),
                0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    private static SpannableString getLowRiskColorString(String s) {
        SpannableString str = new SpannableString(s);
        str.setSpan(new ForegroundColorSpan(ChronicApplication.getInstance().getResources().getColor(R.color.low_value_color)),
                0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    private static SpannableString getGrayColorString(String s) {
        // Uses the same gray resource as getSmallerString, so separators and unit text match in
        // tone and differ only in size.
        SpannableString str = new SpannableString(s);
        str.setSpan(new ForegroundColorSpan(ChronicApplication.getInstance().getResources().getColor(R.color.gray_75)),
                0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    private static SpannableString getSmallerString(String s) {
        // Gray colour plus a 0.7 relative size; used for units, blood sugar type labels and pain
        // location notes so they sit below the value in emphasis.
        SpannableString str = new SpannableString(s);
        str.setSpan(new ForegroundColorSpan(ChronicApplication.getInstance().getResources().getColor(R.color.gray_75)),
                0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new RelativeSizeSpan(0.7f),
                0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }
    //endregion

    //region some static methods of formatter to convert value from metric to imperial and vice versa
    public static class Calc {

        //temperature: °C -> °F
        public static double cToF(double cValue) {
            // Celsius to Fahrenheit: 37.0 gives 98.6. fToC below reverses it.
            return cValue * 9 / 5 + 32;
        }

        //weight: kg -> lbs
        public static double kgToLbs(double kgValue) {
            // 70 kg gives about 154.32 lbs; lbsToKg divides by the same factor, so the two invert
            // each other.
            return kgValue * 2.20462262;
        }

        //height:  in -> cm
        public static double inToCm(double inValue) {
            // Dividing by inches per centimetre equals multiplying by 2.54: 67 in gives about
            // 170.18 cm. It shares its factor with cmToIn, so the two invert each other except for
            // cmToIn's rounding.
            return inValue / 0.39370079;
        }

        //blood pressure: kPa -> mm/Hg
        public static double kPaToMmHg(double kPaValue) {
            // 16 kPa gives about 120.01 mmHg; mmHgToKPa divides by the same factor.
            return kPaValue * 7.50061683;
        }

        //blood sugar: mmol/L -> mg/dL
        public static double mmolLToMgdL(double mmolValue) {
            // 5.5 mmol/L gives about 99.10 mg/dL; mgdLToMmolL divides by the same factor.
            return mmolValue * 18.0182;
        }

        //bmi: kg/m^2
        public static float bmi(float weightKg) {
            // Weight in kilograms over the profile height in metres squared: 70 kg at 175 cm gives
            // 70 / 3.0625, about 22.86. A missing or zero height returns 0 instead of dividing by
            // zero, and ProfileHelper.getProfile() must be non-null.
            Float heightCm = ProfileHelper.getProfile().height;
            if (heightCm == null || heightCm == 0) {
                return 0;
            }

            double heightM = heightCm / 100;
            return (float) (weightKg / Math.pow(heightM, 2));
        }

        /**
         * Get finally stable value, based on a linear filtering algorithm, n = 3
         * @param thisValue current value
         * @param lastStableMap last finally stable value
         * @return finally stable value from current time
         */
        public static float MAP(float thisValue, float lastStableMap) {
            // Moves one third of the way from the last stable value toward the new reading: last
            // 90 and new 99 give 93, and feeding each result back in as lastStableMap lets
            // repeated readings converge on the input.
            return lastStableMap + (thisValue - lastStableMap) / 3;
        }

        //DCCT/NGSP -> IFCC in HbA1C
        public static double dcctToIFcc(double dcct) {
            // 6.5 gives 10.929 × 4.35, about 47.54; IFccToDcct below reverses the formula exactly.
            return 10.929 * (dcct - 2.15);
        }

        //IFCC -> DCCT/NGSP in HbA1C
        public static double IFccToDcct(double ifcc) {
            return ifcc / 10.929 + 2.15;
        }

        //cm -> inches, rounded to the nearest inch
        public static long cmToIn(double cmValue) {
            // Rounds half up to whole inches with Math.round, so 170 cm (66.93 in) gives 67 and
            // the fraction is lost.
            return Math.round(cmValue * 0.39370079);
        }

        //cm -> ft and inches
        public static int[] cmToFtIn(double cmValue) {
            // Splits the rounded inch count by integer division and remainder: 67 in gives 5 ft
            // and 7 in. Because rounding comes first, the inches part stays within 0 to 11 for
            // non-negative input and never reads 12.
            int[] ftInValue = new int[2];
            long inches = cmToIn(cmValue);
            ftInValue[0] = (int) (inches / 12);
            ftInValue[1] = (int) (inches % 12);
            return ftInValue;
        }

        //ft,in to cm
        public static double ftinToCm(double ft, double in) {
            // 5 ft 7 in is 67 in, about 170.18 cm; the inch sum is not rounded, so fractional feet
            // or inches are kept.
            return inToCm(12 * ft + in);
        }

        public static double mgdLToMmolL(double mgdL) {
            // Reverses mmolLToMgdL: 99.1 mg/dL gives about 5.5 mmol/L.
            return mgdL / 18.0182;
        }

        //ECG
        public static String getEcgByteString(byte[] b) {
            // Sorts the caller's array in place before joining, so {3, 0, 2} both becomes {0, 2,
            // 3} and yields "0,2,3", the comma form that getEcgResultStr and isEcgAbnormal split
            // on. The array needs at least one byte, since removing the trailing comma from empty
            // input calls deleteCharAt(-1) and throws.
            Arrays.sort(b);
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < b.length; i++) {
                result.append(b[i]).append(",");
            }
            result.deleteCharAt(result.length() - 1);
            return result.toString();
        }

        public static float getValueInCurrentUnit(float value, String type) {
            // Converts a stored value into the profile's display unit, the forward direction of
            // getMetricValue: for imperial, height becomes whole inches (170 cm gives 67), weight
            // pounds, blood pressure mmHg, blood sugar mg/dL and temperature Fahrenheit. Body fat
            // and BMI are matched before the subtype rule below, which would otherwise convert
            // them as weight; other subtypes convert as their parent, and other vital types return
            // unchanged.
            switch (type) {
                case Constants.TYPE_HEIGHT: {
                    return UI.isMetric(type) ? value : (float) cmToIn(value);
                }
                case Constants.TYPE_WEIGHT: {
                    return UI.isMetric(type) ? value : (float) kgToLbs(value);
                }
                case Constants.SUBTYPE_WT_BODYFAT:
                case Constants.SUBTYPE_WT_BMI: {
                    return value;
                }
                case Constants.TYPE_BLOOD_PRESSURE: {
                    return UI.isMetric(type) ? value : (float) kPaToMmHg(value);
                }
                case Constants.TYPE_BLOOD_SUGAR: {
                    return UI.isMetric(type) ? value : (float) mmolLToMgdL(value);
                }
                case Constants.TYPE_TEMPERATURE: {
                    return UI.isMetric(type) ? value : (float) cToF(value);
                }
                default: {
                    if (Constants.isVitalType(type)) {
                        return value;
                    }
                    else if (Constants.isSubtype(type)) {
                        return getValueInCurrentUnit(value, Constants.vitalTypeForSubtype(type));
                    }
                    else {
                        logger.w("Unsupported type: " + type);
                        return value;
                    }
                }
            }
        }

        /**
         * Converts a value entered in the display unit back to the stored unit: for an imperial
         * profile 120 mmHg becomes about 16.0 kPa and 98.6 °F becomes 37.0 °C. Height here expects
         * total inches and is not rounded, so a round trip through getValueInCurrentUnit can shift
         * height by up to half an inch.
         */
        public static float getMetricValue(float value, String type) {
            switch (type) {
                case Constants.TYPE_HEIGHT: {
                    return UI.isMetric(type) ? value : (float) inToCm(value);
                }
                case Constants.TYPE_WEIGHT: {
                    return UI.isMetric(type) ? value : (float) lbsToKg(value);
                }
                case Constants.SUBTYPE_WT_BODYFAT:
                case Constants.SUBTYPE_WT_BMI: {
                    return value;
                }
                case Constants.TYPE_BLOOD_PRESSURE: {
                    return UI.isMetric(type) ? value : (float) mmHgToKPa(value);
                }
                case Constants.TYPE_BLOOD_SUGAR: {
                    return UI.isMetric(type) ? value : (float) mgdLToMmolL(value);
                }
                case Constants.TYPE_TEMPERATURE: {
                    return UI.isMetric(type) ? value : (float) fToC(value);
                }
                default: {
                    if (Constants.isVitalType(type)) {
                        return value;
                    }
                    else if (Constants.isSubtype(type)) {
                        return getMetricValue(value, Constants.vitalTypeForSubtype(type));
                    }
                    else {
                        logger.w("Unsupported type: " + type);
                        return value;
                    }
                }
            }
        }

        //temperature: °F -> °C
        public static double fToC(double fValue) {
            // (98.6 − 32) × 5 / 9 gives 37.0, undoing cToF.
            return (fValue-32)*5/9;
        }

        //weight: lbs -> kg
        public static double lbsToKg(double lbsValue) {
            // 154.32 lbs gives about 70 kg, undoing kgToLbs.
            return lbsValue / 2.20462262;
        }

        //blood pressure: mm/Hg -> kPa
        public static double mmHgToKPa(double mmHgValue) {
            return mmHgValue / 7.50061683;
        }
    }
    //endregion

    //region static configs of vital range
    public static class Range {
        /**
         * Vitals that have configurable ranges; height and ECG, which Constants lists as vital
         * types, are left out.
         */
        private static final String[] rangeVitals = new String[] {
                Constants.TYPE_BLOOD_PRESSURE,
                Constants.TYPE_BLOOD_SUGAR,
                Constants.TYPE_PULSE_HEART_RATE,
                Constants.TYPE_WEIGHT,
                Constants.TYPE_TEMPERATURE,
                Constants.TYPE_O2_SATURATION_FLOW,
                Constants.TYPE_PEF,
                Constants.TYPE_PAIN,
                Constants.TYPE_DYSPNEA,
                Constants.TYPE_RESPIRATORY_RATE
        };

        public static List<String> getSupportedVitals() {
            // Returns a new mutable list on every call, so callers can remove entries without
            // affecting rangeVitals.
            return new ArrayList<>(Arrays.asList(rangeVitals));
        }

        public static boolean isVitalTypeSupported(String type) {
            return getSupportedVitals().contains(type);
        }

        public static boolean isManagedByGroup() {
            PatientProfile profile = ProfileHelper.getProfile();
            return profile != null && profile.isVitalRangeManagedByGroup();
        }

        //region config VitalRange map for vital
        private static final Map<String, BiFunction<VitalRiskRange, Boolean, VitalRange> > mVitalRangeMap = new HashMap<>();

        static {
            //dyspnea
            mVitalRangeMap.put(Constants.TYPE_DYSPNEA, (risk, skipProfile) ->
                    VitalRange.from(new VitalRange(0f, 0f, 0f, 0f,
                                    1f, 4f),
                            safeRisk(risk, range -> range.dyspnea)));

            //ecg
            mVitalRangeMap.put(Constants.TYPE_ECG, (risk, skipProfile) -> VitalRange.from(VitalRange.zeroDefaults(), null));

            //height
            mVitalRangeMap.put(Constants.TYPE_HEIGHT, (risk, skipProfile) -> VitalRange.from(VitalRange.zeroDefaults(), null));

            //oxygen saturation and flow
            mVitalRangeMap.put(Constants.TYPE_O2_SATURATION_FLOW, (risk, skipProfile) ->
                    VitalRange.from(new VitalRange(65f, 90f, 95f, 99f, 99f, 99f, false),
                            safeRisk(risk, range -> range.oxygen_saturation)));

            //pain
            mVitalRangeMap.put(Constants.TYPE_PAIN, (risk, skipProfile) ->
                    VitalRange.from(new VitalRange(0f, 0f, 0f, 0f,
                                    3f, 10f),
                            safeRisk(risk, range -> range.pain)));

            //pef
            mVitalRangeMap.put(Constants.TYPE_PEF, (risk, skipProfile) ->
                    VitalRange.from(new VitalRange(50f, 400f, 500f, 800f,
                                    800f, 800f, false),
                            safeRisk(risk, range -> range.pef)));

            //respiratory rate
            mVitalRangeMap.put(Constants.TYPE_RESPIRATORY_RATE, (risk, skipProfile) ->
                    VitalRange.from(new VitalRange(0f, 10f, 12f, 20f,
                                    30f, 100f),
                            safeRisk(risk, range -> range.respiratory_rate)));

            //temperature
            mVitalRangeMap.put(Constants.TYPE_TEMPERATURE, (risk, skipProfile) ->
                    VitalRange.from(new VitalRange(30f, 35f, 36.5f, 37.5f,
                                    38.3f, 50f),
                            safeRisk(risk, range -> range.temperature)));

            //blood pressure systolic
            mVitalRangeMap.put(Constants.SUBTYPE_BP_SYSTOLIC, (risk, skipProfile) ->
                    VitalRange.from(new VitalRange(4f, 9.3f, 12f, 16f,
                                    18.7f, 40f),
                            safeRisk(risk, range -> range.blood_pressure_systolic)));

            //blood pressure diastolic
            mVitalRangeMap.put(Constants.SUBTYPE_BP_DIASTOLIC, (risk, skipProfile) ->
                    VitalRange.from(new VitalRange(4f, 7.3f, 8f, 10.67f,
                             12f, 40f), safeRisk(risk, range -> range.blood_pressure_diastolic)));

            //blood sugar fasting type
            mVitalRangeMap.put(Constants.SUBTYPE_BS_TYPE_FASTING, (risk, skipProfile) ->
                    VitalRange.from(new VitalRange(1f, 3.6f, 3.9f, 5.5f,
                            6.9f, 50f),
                            safeRisk(risk, range -> range.blood_sugar_fasting)));

            //blood sugar non fasting type
            mVitalRangeMap.put(Constants.SUBTYPE_BS_TYPE_NON_FASTING, (risk, skipProfile) ->
                    VitalRange.from(new VitalRange(1f, 3.6f, 3.9f, 6.9f,
                            7.8f, 50f),
                            safeRisk(risk, range -> range.blood_sugar_nonfasting)));

            //oxygen saturation
            mVitalRangeMap.put(Constants.SUBTYPE_O2_SATURATION, (risk, skipProfile) ->
                    VitalRange.from(new VitalRange(65f, 90f, 95f, 99f, 99f, 99f, false),
                            safeRisk(risk, range -> range.oxygen_saturation)));

            //oxygen flow rate
            mVitalRangeMap.put(Constants.SUBTYPE_O2_FLOW, (risk, skipProfile) -> VitalRange.from(new VitalRange(1f, 1f, 1f, 60f, 60f, 60f), null));

            //heart rate
            mVitalRangeMap.put(Constants.SUBTYPE_PH_HEART_RATE, (risk, skipProfile) ->
                    VitalRange.from(new VitalRange(40f, 50f, 60f, 100f,
                                    110f, 200f),
                            safeRisk(risk, range -> range.heart_rate)));

            //weight
            mVitalRangeMap.put(Constants.SUBTYPE_WT_VALUE, (risk, skipProfile) ->
                    VitalRange.from(new VitalRange(1f, 30f, 40f, 90f, 100f, 635f),
                            safeRisk(risk, range -> range.weight)));

            //weight body fat
            mVitalRangeMap.put(Constants.SUBTYPE_WT_BODYFAT, (risk, skipProfile) ->
                    VitalRange.from(new VitalRange(0f, 0f, 5f, 65f, 99f, 99f), null));

            //weight bmi
            mVitalRangeMap.put(Constants.SUBTYPE_WT_BMI, (risk, skipProfile) ->
                    VitalRange.from(new VitalRange(0f, 16f, 18.5f, 25f, 30f, 200f), null));
        }

        /**
         * Null-safe read of one field of the profile's VitalRiskRange, used by each factory in the
         * static block above; without a profile range every factory hands null to VitalRange.from
         * together with its built-in defaults. The body fat, BMI, oxygen flow, ECG and height
         * factories always pass null, so the profile supplies nothing for them.
         */
        private static <T> T safeRisk(VitalRiskRange risk, Function<VitalRiskRange, T> getter) {
            return risk == null ? null : getter.apply(risk);
        }
        //endregion

        public static VitalRange getVitalRange(String type) {
            // Uses the profile's overrides when a profile is loaded.
            return getVitalRange(type, false);
        }

        public static VitalRange getVitalRange(String type, boolean ignoreProfile) {
            // Resolves a key to its factory in mVitalRangeMap and builds a new VitalRange on every
            // call. Several keys are aliases: the blood sugar type and its value and type subtypes
            // use the fasting range, blood pressure uses systolic, heart rate and pulse rate use
            // the heart-rate range, weight uses the weight-value range and the pain value subtype
            // uses pain. Keys without a factory get VitalRange.zeroDefaults(), and ignoreProfile
            // sends null instead of the profile's ranges.
            VitalRiskRange vitalRiskRange = (ProfileHelper.getProfile() != null && !ignoreProfile)
                    ? ProfileHelper.getProfile().getVitalRange() : null;

            switch (type) {
                case Constants.TYPE_BLOOD_SUGAR:
                case Constants.SUBTYPE_BS_VALUE:
                case Constants.SUBTYPE_BS_TYPE: {
                    type = Constants.SUBTYPE_BS_TYPE_FASTING;
                    break;
                }
                case Constants.TYPE_BLOOD_PRESSURE: {
                    type = Constants.SUBTYPE_BP_SYSTOLIC;
                    break;
                }
                case Constants.TYPE_PULSE_HEART_RATE:
                case Constants.SUBTYPE_PH_PULSE_RATE: {
                    type = Constants.SUBTYPE_PH_HEART_RATE;
                    break;
                }
                case Constants.TYPE_WEIGHT: {
                    type = Constants.SUBTYPE_WT_VALUE;
                    break;
                }
                case Constants.SUBTYPE_PN_VALUE: {
                    type = Constants.TYPE_PAIN;
                    break;
                }
                default: {
                    //do nothing
                    break;
                }
            }

            BiFunction<VitalRiskRange, Boolean, VitalRange> createRangeMethod = mVitalRangeMap.get(type);
            return createRangeMethod != null ? createRangeMethod.apply(vitalRiskRange, ignoreProfile) : VitalRange.zeroDefaults();
        }

        private static boolean isEcgAbnormal(String resultStr) {
            // A result is abnormal when any comma-separated token is anything other than exactly
            // "0": "0,0,0" is normal, "0,3" is abnormal and null is normal. Tokens are not
            // trimmed, so "0, 0" counts as abnormal.
            if (resultStr != null) {
                String[] tempArray = resultStr.split(",");
                for (String tmp : tempArray) {
                    if (!"0".equals(tmp)) {
                        return true;
                    }
                }
            }
            return false;
        }

        public static boolean[] getAbnormalFlagsForDataModels(List<DataModel> dataList, String type) {
            // Returns one flag per list position, true when the value is present and rated
            // anything other than NORMAL against the range for type, which is built once before
            // the loop. Diastolic and the heart-rate subtype are read from value2, every other
            // type from value1, and null entries or values give false; type SUBTYPE_BP_DIASTOLIC,
            // for example, rates each record's value2 against the diastolic range.
            VitalRange vitalRange = getVitalRange(type);
            boolean[] abnormalFlags = new boolean[dataList.size()];
            if (!dataList.isEmpty()) {
                int index = 0;
                RiskLevel risk;
                for (DataModel data : dataList) {
                    switch (type) {
                        case Constants.SUBTYPE_BP_DIASTOLIC:
                        case Constants.SUBTYPE_PH_HEART_RATE: {
                            abnormalFlags[index] = data != null && data.value2 != null
                                    && RiskLevel.NORMAL != vitalRange.getRiskLevel(data.value2);
                            break;
                        }
                        default: {
                            if (data == null || data.value1 == null) {
                                abnormalFlags[index] = false;
                            }
                            else {
                                risk = vitalRange.getRiskLevel(data.value1);
                                abnormalFlags[index] = RiskLevel.NORMAL != risk;
                            }
                        }
                    }
                    index++;
                }
            }
            return abnormalFlags;
        }

        public static boolean isRangeInDecimal(String type) {
            // True exactly when the display pattern allows one decimal, so for blood pressure,
            // blood sugar and height the answer changes with the profile's unit.
            return "#.#".equals(UI.getValueFormat(type));
        }

    }
    //endregion

    //region class Constants
    public static class Constants {
        //region vitals
        /**
         * *******************************
         * -----------ALL VITAL TYPES-----------
         * * *******************************
         */
        public static final String TYPE_BLOOD_PRESSURE = "blood_pressure";
        public static final String TYPE_BLOOD_SUGAR = "blood_sugar";
        public static final String TYPE_DYSPNEA = "dyspnea";
        public static final String TYPE_ECG = "ecg";
        public static final String TYPE_PULSE_HEART_RATE = "heart_rate";
        public static final String TYPE_HEIGHT = "height";
        public static final String TYPE_O2_SATURATION_FLOW = "oxygen_saturation";
        public static final String TYPE_PEF = "pef";
        public static final String TYPE_PAIN = "pain";
        public static final String TYPE_RESPIRATORY_RATE = "respiratory_rate";
        public static final String TYPE_TEMPERATURE = "temperature";
        public static final String TYPE_WEIGHT = "weight";
        /**
         * TYPE_AUDIO, TYPE_INVALID and TYPE_ALL are not in mAllVitalTypes, so isVitalType is false
         * for them; TYPE_INVALID is what vitalTypeForSubtype returns for keys it cannot place.
         */
        public static final String TYPE_AUDIO = "audio";
        public static final String TYPE_INVALID = "invalid";
        public static final String TYPE_ALL = "all";
        /**
         * Order matters: getSupportedVitals returns it as the default display order and
         * vitalTypeForSubtype searches it front to back.
         */
        private static final String[] mAllVitalTypes = new String[] {
                TYPE_BLOOD_PRESSURE,
                TYPE_BLOOD_SUGAR,
                TYPE_PULSE_HEART_RATE,
                TYPE_WEIGHT,
                TYPE_TEMPERATURE,
                TYPE_O2_SATURATION_FLOW,
                TYPE_PEF,
                TYPE_PAIN,
                TYPE_DYSPNEA,
                TYPE_RESPIRATORY_RATE,

                TYPE_HEIGHT,
                TYPE_ECG
        };

        /**
         * *******************************
         * ----------ALL SUBTYPES---------
         * * *******************************
         */
        public static final String SUBTYPE_BP_SYSTOLIC = "_bp_systolic";
        public static final String SUBTYPE_BP_DIASTOLIC = "_bp_diastolic";
        public static final String SUBTYPE_BS_VALUE = "_bs_value";
        public static final String SUBTYPE_BS_TYPE = "_bs_type";
        /**
         * These two subtype keys lack the leading underscore the others carry and are not listed
         * by subTypesForVitalType, so vitalTypeForSubtype maps them to blood sugar explicitly.
         */
        public static final String SUBTYPE_BS_TYPE_FASTING = "fasting";
        public static final String SUBTYPE_BS_TYPE_NON_FASTING = "non_fasting";
        public static final String SUBTYPE_O2_SATURATION = "_o2_saturation";
        public static final String SUBTYPE_O2_FLOW = "_o2_flow";
        public static final String SUBTYPE_PN_VALUE = "_pn_value";
        public static final String SUBTYPE_PN_LOC = "_pn_loc";
        public static final String SUBTYPE_PH_PULSE_RATE = "_ph_pulse_rate";
        public static final String SUBTYPE_PH_HEART_RATE = "_ph_heart_rate";
        public static final String SUBTYPE_WT_VALUE = "_wt_value";
        public static final String SUBTYPE_WT_BODYFAT = "_wt_bodyfat";
        public static final String SUBTYPE_WT_BMI = "_wt_bmi";
        /**
         * SUBTYPE_WT_DETAILS appears in subTypesForVitalType(TYPE_WEIGHT) but not in mAllSubtypes,
         * so isSubtype returns false for it and vitalTypeForSubtype returns TYPE_INVALID.
         */
        public static final String SUBTYPE_WT_DETAILS = "_wt_details";
        private static final String[] mAllSubtypes = new String[] {
                SUBTYPE_BP_SYSTOLIC,
                SUBTYPE_BP_DIASTOLIC,
                SUBTYPE_BS_VALUE,
                SUBTYPE_BS_TYPE,

                SUBTYPE_BS_TYPE_FASTING,
                SUBTYPE_BS_TYPE_NON_FASTING,
                SUBTYPE_O2_SATURATION,
                SUBTYPE_O2_FLOW,
                SUBTYPE_PN_VALUE,
                SUBTYPE_PN_LOC,

                SUBTYPE_PH_PULSE_RATE,
                SUBTYPE_PH_HEART_RATE,
                SUBTYPE_WT_VALUE,
                SUBTYPE_WT_BODYFAT,
                SUBTYPE_WT_BMI
        };

        //Blood sugar types
        public static final String SUGAR_TYPE_BEFORE_BREAKFAST = getStringArray(R.array.sugar_type_server)[0];
        /**
         * Both sugar-type values are read from resources when Constants is initialised, on first
         * use of a method or one of these two fields, so the application instance must exist by
         * then, and the server array needs at least six entries for index 5.
         */
        public static final String SUGAR_TYPE_RANDOM = getStringArray(R.array.sugar_type_server)[5];
        //endregion

        public static List<String> getSupportedVitals() {
            // Returns a new mutable list on every call; getPreferredVitals and getOtherVitals
            // remove entries from it.
            return new ArrayList<>(Arrays.asList(mAllVitalTypes));
        }

        public static boolean isVitalType(String type) {
            // Linear search over the fixed array; null gives false rather than throwing.
            return Arrays.asList(mAllVitalTypes).contains(type);
        }

        public static boolean isSubtype(String type) {
            return Arrays.asList(mAllSubtypes).contains(type);
        }

        public static List<String> subTypesForVitalType(String vitalType) {
            // Returns a new list; a key that is not a parent vital gives an empty list. vitalType
            // must be non-null, since a switch on a null String throws NullPointerException.
            List<String> subTypeList = new ArrayList<>();
            switch (vitalType) {
                case TYPE_BLOOD_PRESSURE: {
                    subTypeList.add(SUBTYPE_BP_SYSTOLIC);
                    subTypeList.add(SUBTYPE_BP_DIASTOLIC);
                    break;
                }
                case TYPE_BLOOD_SUGAR: {
                    subTypeList.add(SUBTYPE_BS_VALUE);
                    subTypeList.add(SUBTYPE_BS_TYPE);
                    break;
                }
                case TYPE_O2_SATURATION_FLOW: {
                    subTypeList.add(SUBTYPE_O2_SATURATION);
                    subTypeList.add(SUBTYPE_O2_FLOW);
                    break;
                }
                case TYPE_PAIN: {
                    subTypeList.add(SUBTYPE_PN_VALUE);
                    subTypeList.add(SUBTYPE_PN_LOC);
                    break;
                }
                case TYPE_PULSE_HEART_RATE: {
                    subTypeList.add(SUBTYPE_PH_PULSE_RATE);
                    subTypeList.add(SUBTYPE_PH_HEART_RATE);
                    break;
                }
                case TYPE_WEIGHT: {
                    subTypeList.add(SUBTYPE_WT_VALUE);
                    subTypeList.add(SUBTYPE_WT_BODYFAT);
                    subTypeList.add(SUBTYPE_WT_BMI);
                    subTypeList.add(SUBTYPE_WT_DETAILS);
                    break;
                }
                default: {
                    //do nothing
                    break;
                }
            }
            return subTypeList;
        }

        public static String vitalTypeForSubtype(String subType) {
            // Maps a subtype key to the vital that owns it, so "_o2_flow" gives
            // TYPE_O2_SATURATION_FLOW once the search reaches that type. Keys that are not
            // subtypes, vital types included, give TYPE_INVALID.
            if (!isSubtype(subType)) {
                return TYPE_INVALID;
            }

            if (SUBTYPE_BS_TYPE_FASTING.equals(subType) || SUBTYPE_BS_TYPE_NON_FASTING.equals(subType)) {
                return TYPE_BLOOD_SUGAR;
            }

            for (String vType : mAllVitalTypes) {
                if (subTypesForVitalType(vType).contains(subType)) {
                    return vType;
                }
            }

            return TYPE_INVALID;
        }

        public static boolean isRequired(String vitalType) {
            // A non-subtype key is required exactly when it is a vital type. Among subtypes only
            // the main values are required: both pressures, blood sugar value and type, oxygen
            // saturation, pain value and weight; oxygen flow, pain location, pulse rate, heart
            // rate, body fat, BMI and the fasting keys are not.
            if (!isSubtype(vitalType)) {
                return isVitalType(vitalType);
            }

            switch (vitalType) {
                case SUBTYPE_BP_SYSTOLIC:
                case SUBTYPE_BP_DIASTOLIC:
                case SUBTYPE_BS_VALUE:
                case SUBTYPE_BS_TYPE:
                case SUBTYPE_O2_SATURATION:
                case SUBTYPE_PN_VALUE:
                case SUBTYPE_WT_VALUE: {
                    return true;
                }
                default: {
                    return false;
                }
            }
        }

        public static String getBloodSugarFastingType(String bsType) {
            // Only the before-breakfast server value is fasting; every other value, including null
            // and SUGAR_TYPE_RANDOM, selects the non-fasting range.
            if (SUGAR_TYPE_BEFORE_BREAKFAST.equals(bsType)) {
                return SUBTYPE_BS_TYPE_FASTING;
            }
            return SUBTYPE_BS_TYPE_NON_FASTING;
        }
    }
    //endregion

    //region class BT
    public static class BT {

        /**
         * Periods of 10 s and 20 s in milliseconds, the same unit that setBLEDataIgnorePeriod adds
         * to System.currentTimeMillis().
         */
        public static final long BLE_DISMISSED_TIMEOUT_PERIOD = 10 * 1000L;
        public static final long BLE_SAVED_TIMEOUT_PERIOD = 20 * 1000L;

        /**
         * The timeout period for adding BLE data
         */
        private static final int ADD_DATA_TIMEOUT_PERIOD = 1000; //1s

        //** BT vital types **//
        private static final String[] btVitals = new String[] {
                Constants.TYPE_BLOOD_PRESSURE,
                Constants.TYPE_BLOOD_SUGAR,
                Constants.TYPE_PULSE_HEART_RATE,
                Constants.TYPE_WEIGHT,
                Constants.TYPE_TEMPERATURE,
                Constants.TYPE_O2_SATURATION_FLOW,

                Constants.TYPE_RESPIRATORY_RATE
        };

        public static List<String> getSupportedVitals() {
            // The first six Constants vitals plus respiratory rate; returns a new mutable list on
            // every call.
            return new ArrayList<>(Arrays.asList(btVitals));
        }

        public static boolean isVitalTypeSupported(String type) {
            return getSupportedVitals().contains(type);
        }

        public static boolean isCommonVitalType(String expressVitalType, String macVitalType) {
            // True when expressVitalType is accepted for macVitalType: each of the five handled
            // types matches itself, and oxygen and blood pressure also accept heart rate. Any
            // other macVitalType, respiratory rate included, matches nothing. macVitalType must be
            // non-null for the switch, and expressVitalType must be non-null in the oxygen and
            // blood pressure cases when it differs from macVitalType.
            switch (macVitalType) {
                case Constants.TYPE_BLOOD_SUGAR: {
                    return macVitalType.equals(expressVitalType);
                }
                case Constants.TYPE_O2_SATURATION_FLOW: {
                    return macVitalType.equals(expressVitalType) || expressVitalType.equals(Constants.TYPE_PULSE_HEART_RATE);
                }
                case Constants.TYPE_BLOOD_PRESSURE: {
                    return macVitalType.equals(expressVitalType) || expressVitalType.equals(Constants.TYPE_PULSE_HEART_RATE);
                }
                case Constants.TYPE_WEIGHT:
                case Constants.TYPE_TEMPERATURE: {
                    return macVitalType.equals(expressVitalType);
                }
                default: {
                    return false;
                }
            }
        }

        public static void setBLEDataIgnorePeriod(long period, String vitalType) {
            // Stores an absolute deadline, now plus period in milliseconds, under the vital's own
            // key; commit writes synchronously, so a check made right afterwards already sees it.
            // A type with no key writes nothing.
            logger.v("period=" + period + "|vitalType=" + vitalType);
            String keyString = getBLEDataIgnoreSPKey(vitalType);
            if (keyString != null) {
                getSharedPreferences().edit().putLong(keyString, System.currentTimeMillis() + period).commit();
            }
        }

        public static boolean isBLEDataIgnorePeriodPassed(String vitalType) {
            logger.v("vitalType=" + vitalType);
            String keyString = getBLEDataIgnoreSPKey(vitalType);
            // True once the stored deadline has passed, when nothing was ever stored (the default
            // 0) or when the type has no key. Setting 10 000 ms at time 1 000 stores 11 000, so
            // the check is false at 5 000 and true from 11 001.
            return keyString == null || getSharedPreferences().getLong(keyString, 0) < System.currentTimeMillis();//已经过了用户选择忽略的时间
        }

        public static void setBLEAddDataStartTime() {
            // Same deadline scheme with a fixed one-second window, kept under a single key shared
            // by all vital types.
            getSharedPreferences().edit().putLong("sp_last_ble_add_data_time",
                    System.currentTimeMillis() + ADD_DATA_TIMEOUT_PERIOD).commit();
        }

        public static boolean isBLEAddDataTimeoutPassed() {
            // False until ADD_DATA_TIMEOUT_PERIOD has elapsed since the last
            // setBLEAddDataStartTime, and true if that method was never called.
            return getSharedPreferences().getLong("sp_last_ble_add_data_time", 0) < System.currentTimeMillis();
        }

        private static String getBLEDataIgnoreSPKey(String vitalType) {
            // Each Bluetooth vital except respiratory rate has its own preference key; respiratory
            // rate and any other type log a warning and get null, which makes the ignore-period
            // setter do nothing and the check report passed. vitalType must be non-null for the
            // switch.
            String keyString;
            switch (vitalType) {
                case Constants.TYPE_BLOOD_PRESSURE: {
                    keyString = "blood_pressure";
                    break;
                }
                case Constants.TYPE_BLOOD_SUGAR: {
                    keyString = "blood_sugar";
                    break;
                }
                case Constants.TYPE_PULSE_HEART_RATE: {
                    keyString = "sp_heart_rate";
                    break;
                }
                case Constants.TYPE_WEIGHT: {
                    keyString = "sp_weight";
                    break;
                }
                case Constants.TYPE_TEMPERATURE: {
                    keyString = "sp_temperature";
                    break;
                }
                case Constants.TYPE_O2_SATURATION_FLOW: {
                    keyString = "sp_oxygen";
                    break;
                }
                default: {
                    logger.w("Unsupported vital type: " + vitalType);
                    keyString = null;
                }
            }
            return keyString;
        }

        private static SharedPreferences getSharedPreferences() {
            // All Bluetooth deadlines live in the private preferences file "archerfish", so they
            // persist across process restarts and are shared by every caller in the app.
            return ChronicApplication.getInstance().getSharedPreferences("archerfish", Context.MODE_PRIVATE);
        }

    }
    //endregion

}
