/*
 * The kinds of measurement and lab report, plus an UNKNOWN constant.
 */
package com.eltetra.archerfish.feature.exam.domain.models

enum class ReportType {
    ABPM,
    CHAIRSTAND,
    CHOLESTEROL,
    CIRCUMFERENCE,
    CREATININE_BLOOD,
    FALL_RISK,
    HANDGRIP,
    HBA1C,
    SLEEP_APNEA,
    URICACID_BLOOD,
    URINALYSIS,
    UNKNOWN,
}
