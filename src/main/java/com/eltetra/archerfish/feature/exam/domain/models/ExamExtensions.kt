package com.eltetra.archerfish.feature.exam.domain.models

import android.content.Context
import com.eltetra.archerfish.R
import com.eltetra.archerfish.utils.ChatDateUtils
import java.util.Date

/**
 * Maps each report type to its mipmap icon resource.
 */
fun ReportType.getIconRes(): Int = when (this) {
    // The when has no else branch, so adding a ReportType fails to compile until it is mapped
    // here; UNKNOWN shows a broken-image icon.
    ReportType.ABPM -> R.mipmap.ic_abpm_m
    ReportType.CHAIRSTAND -> R.mipmap.ic_chair_m
    ReportType.CHOLESTEROL -> R.mipmap.ic_chol_m
    ReportType.CIRCUMFERENCE -> R.mipmap.ic_cir_m
    ReportType.CREATININE_BLOOD -> R.mipmap.ic_cre_m
    ReportType.FALL_RISK -> R.mipmap.ic_fall_m
    ReportType.HANDGRIP -> R.mipmap.ic_grip_m
    ReportType.HBA1C -> R.mipmap.ic_a1c_m
    ReportType.SLEEP_APNEA -> R.mipmap.ic_apnea_m
    ReportType.URICACID_BLOOD -> R.mipmap.ic_uric_m
    ReportType.URINALYSIS -> R.mipmap.ic_urine_s
    ReportType.UNKNOWN -> R.mipmap.image_broken
}

/**
 * Maps each report type to its localized display name.
 */
fun ReportType.getDisplayName(context: Context): String = when (this) {
    // Same exhaustive rule as the icon mapping; UNKNOWN shows the error_no_string text.
    ReportType.ABPM -> context.getString(R.string.continuous_bp)
    ReportType.CHAIRSTAND -> context.getString(R.string.chair_stand_assessment)
    ReportType.CHOLESTEROL -> context.getString(R.string.cholesterol)
    ReportType.CIRCUMFERENCE -> context.getString(R.string.circumference_assessments)
    ReportType.CREATININE_BLOOD -> context.getString(R.string.creatinine)
    ReportType.FALL_RISK -> context.getString(R.string.fall_risk_assessment)
    ReportType.HANDGRIP -> context.getString(R.string.grip_assessments)
    ReportType.HBA1C -> context.getString(R.string.hba1c)
    ReportType.SLEEP_APNEA -> context.getString(R.string.sleep_o2)
    ReportType.URICACID_BLOOD -> context.getString(R.string.uric_acid)
    ReportType.URINALYSIS -> context.getString(R.string.urinalysis)
    ReportType.UNKNOWN -> context.getString(R.string.error_no_string)
}

fun Exam.getSubmitterDisplayName(context: Context): String {
    // Check if the submitter is the same as the patient
    return if (this.submitter.userId == this.patient.userId) {
        // If the submitter is the patient, show "Submitted by myself"
        context.getString(R.string.submitted_by_myself)
    } else {
        // If they are different, build the string using the other person's name
        val otherPersonName = this.submitter.displayName ?: "${this.submitter.firstName} ${this.submitter.lastName}"
        // displayName wins when set; otherwise first and last name are joined with one space.
        context.getString(R.string.submitted_by, otherPersonName)
    }
}

fun Exam.getFormattedExamTime():String {
    // examTime must be non-null here: Date.from reads the Instant's epoch millis and throws on
    // null.
    return ChatDateUtils.getTimestampStringForVisitExam(Date.from(this.examTime))
}
