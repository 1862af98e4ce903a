/*
 * Lists every row a report can show, together with the string, color and unit resources used to
 * draw it. Each entry names a title and a value color. The detail text, both unit labels and the
 * derived flag are optional, with defaults of null, unit_none and false. Entries that carry units
 * give both a metric and an imperial label resource.
 */
package com.eltetra.archerfish.feature.exam.presentation.models

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.eltetra.archerfish.R

/**
 * detailResId stays null except for CHAIR_STAND_AVG, EGFR and EAG. Rows without units keep
 * unit_none for both systems.
 */
enum class ReportDataRowType(
    @StringRes val titleResId: Int,
    @StringRes val detailResId: Int? = null,
    @ColorRes val valueColorId: Int,
    @StringRes val unitMetricResId: Int = R.string.unit_none,
    @StringRes val unitImperialResId: Int = R.string.unit_none,
    val isDerived: Boolean = false
) {
    /**
     * No unit resources are given, so both unit fields default to unit_none.
     */
    CHAIR_STAND_TIMES(
        titleResId = R.string.chair_stand_times,
        valueColorId = R.color.blue_bg
    ),
    CHAIR_STAND_AVG(
        titleResId = R.string.chair_stand_avg,
        detailResId = R.string.chair_stand_avg_detail,
        valueColorId = R.color.black
    ),
    CHOLESTEROL(
        titleResId = R.string.chol, valueColorId = R.color.blue_bg,
        unitMetricResId = R.string.unit_mmol_l, unitImperialResId = R.string.unit_mg_dl
    ),
    HDL(
        titleResId = R.string.hdl,
        valueColorId = R.color.blue_bg,
        unitMetricResId = R.string.unit_mmol_l, unitImperialResId = R.string.unit_mg_dl
    ),
    TRIGLYCERIDES(
        titleResId = R.string.trig,
        valueColorId = R.color.blue_bg,
        unitMetricResId = R.string.unit_mmol_l, unitImperialResId = R.string.unit_mg_dl
    ),
    GLUCOSE(
        titleResId = R.string.glu,
        valueColorId = R.color.blue_bg,
        unitMetricResId = R.string.unit_mmol_l, unitImperialResId = R.string.unit_mg_dl
    ),
    /**
     * LDL, VLDL, the two ratios, EGFR and EAG are the only entries with isDerived set.
     */
    LDL(
        titleResId = R.string.ldl,
        valueColorId = R.color.blue_bg,
        unitMetricResId = R.string.unit_mmol_l, unitImperialResId = R.string.unit_mg_dl,
        isDerived = true
    ),
    VLDL(
        titleResId = R.string.vldl,
        valueColorId = R.color.blue_bg,
        unitMetricResId = R.string.unit_mmol_l, unitImperialResId = R.string.unit_mg_dl,
        isDerived = true
    ),
    /**
     * Ratios carry no units, so both labels stay unit_none.
     */
    CHOL_HDL_RATIO(
        titleResId = R.string.chol_hdl,
        valueColorId = R.color.blue_bg,
        isDerived = true
    ),
    LDL_HDL_RATIO(
        titleResId = R.string.ldl_hdl,
        valueColorId = R.color.blue_bg,
        isDerived = true
    ),
    CREATININE(
        titleResId = R.string.creatinine,
        valueColorId = R.color.black,
        unitMetricResId = R.string.unit_umol_l, unitImperialResId = R.string.unit_mg_dl
    ),
    /**
     * The metric and imperial labels are the same here, as they are for NGSP and IFCC, so the unit
     * system does not change this label.
     */
    HEMOGLOBIN(
        titleResId = R.string.sugar_hemoglobin,
        valueColorId = R.color.black,
        unitMetricResId = R.string.unit_g_dl, unitImperialResId = R.string.unit_g_dl
    ),
    EGFR(
        titleResId = R.string.egfr,
        detailResId = R.string.egfr_long,
        valueColorId = R.color.black,
        isDerived = true
    ),
    NGSP(
        titleResId = R.string.ngsp, valueColorId = R.color.blue_bg,
        unitMetricResId = R.string.unit_percent, unitImperialResId = R.string.unit_percent
    ),
    IFCC(
        titleResId = R.string.ifcc, valueColorId = R.color.blue_bg,
        unitMetricResId = R.string.unit_mmol_mol, unitImperialResId = R.string.unit_mmol_mol
    ),
    /**
     * Of the three HbA1cRows rows, this derived one is the only one that updateReportSpecificField
     * rejects. Its text comes from EagDisplayFlow.
     */
    EAG(
        titleResId = R.string.eag, detailResId = R.string.eag_detail, valueColorId = R.color.black,
        unitMetricResId = R.string.unit_mmol_l, unitImperialResId = R.string.unit_mg_dl,
        isDerived = true
    ),
    URIC_ACID(
        titleResId = R.string.uric_acid, valueColorId = R.color.black,
        unitMetricResId = R.string.unit_umol_l, unitImperialResId = R.string.unit_mg_dl
    ),
    /**
     * No units or detail are set. HbA1cRows does not include this type among its report-specific
     * rows.
     */
    DATE_TIME(
        titleResId = R.string.date_time,
        valueColorId = R.color.blue_bg
    )
}
