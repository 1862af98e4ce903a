/*
 * Models exam report results as a closed family of Parcelable data classes, so a report can travel
 * through an Android Parcel and be matched exhaustively with when. Measurement reports hold their
 * values directly, file-carrying reports expose the file, its format and name through
 * WithReportFile, and Unknown keeps unparsed data as a string. @Parcelize writes each class's
 * parcel code from its primary constructor properties, so every such property must be a type
 * Parcelize can write.
 */
package com.eltetra.archerfish.feature.exam.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every subclass overrides note, so code can read it from any ReportData without checking the
 * subtype.
 */
sealed class ReportData : Parcelable {
    abstract val note: String?


    // 2nd-level structure, implemented by the reports that carry a report file

    interface WithReportFile {
        // Code can test "is ReportData.WithReportFile" and read these three fields without knowing
        // which report type carries them.
        val reportFile: String
        val reportFileFormat: String
        val reportFileName: String
    }


    // Data-holder reports

    @Parcelize
    data class Circumference(
        override val note: String?,
        val head: Double?,
        val leftCalf: Double?,
        val neck: Double?,
        val rightArm: Double?,
        val rightCalf: Double?,
        val shoulder: Double?,
        val waist: Double?
    ) : ReportData()

    /**
     * Unlike Circumference, where each measurement may be null, every Cholesterol value is
     * required, so a missing value cannot be represented here.
     */
    @Parcelize
    data class Cholesterol(
        override val note: String?,
        val glucose: Double,
        val hdl: Double,
        val total: Double,
        val triglycerides: Double
    ) : ReportData()

    @Parcelize
    data class ChairStand(
        override val note: String?,
        val repetitions: Int
    ) : ReportData()

    @Parcelize
    data class Creatinine(
        override val note: String?,
        val creatinine: Double,
        val hemoglobin: Double
    ) : ReportData()

    @Parcelize
    data class Handgrip(
        override val note: String?,
        val leftHand: Double,
        val rightHand: Double
    ) : ReportData()

    @Parcelize
    data class HbA1c(
        override val note: String?,
        val ifcc: Double,
        val ngsp: Double
    ) : ReportData()

    @Parcelize
    data class UricAcid(
        override val note: String?,
        val uricAcid: Double
    ) : ReportData()

    @Parcelize
    data class Urinalysis(
        override val note: String?,
        val bilirubin: LabValue,
        val blood: LabValue,
        val glucose: LabValue,
        val ketones: LabValue,
        val leukocytes: LabValue,
        val nitrite: LabValue,
        val pH: LabValue,
        val protein: LabValue,
        val specificGravity: LabValue,
        val urobilinogen: LabValue,
        val vitaminC: LabValue
    ) : ReportData()


    // Report-holder reports

    @Parcelize
    data class Abpm(
        override val note: String?,
        override val reportFile: String,
        override val reportFileFormat: String,
        override val reportFileName: String
    ) : ReportData(), WithReportFile

    @Parcelize
    data class FallRisk(
        override val note: String?,
        override val reportFile: String,
        override val reportFileFormat: String,
        override val reportFileName: String
    ) : ReportData(), WithReportFile

    /**
     * Abpm, FallRisk and SleepApnea have identical fields, so only the subclass type tells these
     * reports apart.
     */
    @Parcelize
    data class SleepApnea(
        override val note: String?,
        override val reportFile: String,
        override val reportFileFormat: String,
        override val reportFileName: String
    ) : ReportData(), WithReportFile


    // Fallback report that keeps the raw data

    @Parcelize
    data class Unknown(
        override val note: String? = null,
        val rawData: String
    ) : ReportData()
}
