package com.eltetra.archerfish.feature.exam.data.remote.mappers

import com.eltetra.archerfish.core.extensions.toInstantOrNull
import com.eltetra.archerfish.core.extensions.toSecondsWithFractionOrNull
import com.eltetra.archerfish.feature.exam.data.remote.models.ExamRequestDto
import com.eltetra.archerfish.feature.exam.data.remote.models.ExamResponseDto
import com.eltetra.archerfish.feature.exam.domain.models.CloseReason
import com.eltetra.archerfish.feature.exam.domain.models.Exam
import com.eltetra.archerfish.feature.exam.domain.models.ReportSource
import com.eltetra.archerfish.feature.exam.domain.models.ReportTag
import com.eltetra.archerfish.feature.exam.domain.models.ReportType
import java.util.Locale

object ExamDtoMapper {

    /**
     * The report type is parsed before the data, so ReportDataDtoMapper is told which kind of
     * payload it is decoding. The patient goes through ExamProfileDtoMapper's patient conversion
     * directly, while the submitter goes through the raw JSON path, which chooses the staff or
     * patient shape from is_staff.
     */
    fun ExamResponseDto.toDomain() =
        Exam(
            closeReason = closeReason?.toCloseReason() ?: CloseReason.UNKNOWN,
            closeTime = closeTime.toInstantOrNull(),
            createTime = createTime.toInstantOrNull(),
            data = ReportDataDtoMapper.toDomain(type.toReportType(), data),
            dataModifiedTime = dataModifiedTime.toInstantOrNull(),
            description = description,
            examTime = examTime.toInstantOrNull(),
            id = id,
            patient = with(ExamProfileDtoMapper) { patient.toDomain() },
            source = source?.toReportSource() ?: ReportSource.UNKNOWN,
            submitter = ExamProfileDtoMapper.toDomain(submitter),
            tag = tag?.toReportTag() ?: ReportTag.UNKNOWN,
            title = title,
            type = type.toReportType(),
            version = version
        )

    /**
     * The patient is always written as a patient DTO, so toDto throws IllegalStateException if the
     * patient's dateOfBirth or height is null. The submitter instead takes the staff or patient
     * shape from its isStaff flag. A null examTime is sent as null.
     */
    fun Exam.toDto() =
        ExamRequestDto(
            closeReason = closeReason.toCloseReasonString(),
            data = ReportDataDtoMapper.fromDomain(data),
            description = description,
            examTime = examTime?.toSecondsWithFractionOrNull(),
            patient = with(ExamProfileDtoMapper) { patient.toPatientDto() },
            source = source.toSourceString(),
            submitter = ExamProfileDtoMapper.fromDomain(submitter),
            tag = tag.toTagString(),
            title = title,
            type = type.toTypeString(),
            version = version
        )

    private fun String?.toCloseReason(): CloseReason {
        // Upper-casing with Locale.ROOT makes the match independent of the device language, so
        // "finished" and "Finished" both become FINISHED. A null string skips to the else branch
        // and yields UNKNOWN.
        return when (this?.uppercase(Locale.ROOT)) {
            "ABANDONED" -> CloseReason.ABANDONED
            "CANCELLED" -> CloseReason.CANCELLED
            "FINISHED" -> CloseReason.FINISHED
            else -> CloseReason.UNKNOWN
        }
    }

    /**
     * The when is exhaustive over the enum, so adding a CloseReason constant fails compilation
     * here until it has a string. An unrecognised incoming reason is sent back as "UNKNOWN", not
     * as the text that was received.
     */
    private fun CloseReason.toCloseReasonString(): String {
        return when (this) {
            CloseReason.ABANDONED -> "ABANDONED"
            CloseReason.CANCELLED -> "CANCELLED"
            CloseReason.FINISHED -> "FINISHED"
            CloseReason.UNKNOWN -> "UNKNOWN"
        }
    }

    private fun String?.toReportSource(): ReportSource {
        return when (this?.uppercase(Locale.ROOT)) {
            "EXTERNAL" -> ReportSource.EXTERNAL
            "INTERNAL" -> ReportSource.INTERNAL
            else -> ReportSource.UNKNOWN
        }
    }

    private fun ReportSource.toSourceString(): String {
        return when (this) {
            ReportSource.EXTERNAL -> "EXTERNAL"
            ReportSource.INTERNAL -> "INTERNAL"
            ReportSource.UNKNOWN -> "UNKNOWN"
        }
    }

    private fun String?.toReportTag(): ReportTag {
        // For example, "follow_up" becomes FOLLOW_UP, but "follow-up" with a hyphen matches no
        // branch and becomes UNKNOWN.
        return when (this?.uppercase(Locale.ROOT)) {
            "FOLLOW_UP" -> ReportTag.FOLLOW_UP
            "POC" -> ReportTag.POC
            "SCREENING" -> ReportTag.SCREENING
            else -> ReportTag.UNKNOWN
        }
    }

    private fun ReportTag.toTagString(): String {
        return when (this) {
            ReportTag.FOLLOW_UP -> "FOLLOW_UP"
            ReportTag.POC -> "POC"
            ReportTag.SCREENING -> "SCREENING"
            ReportTag.UNKNOWN -> "UNKNOWN"
        }
    }

    private fun String?.toReportType(): ReportType {
        // A new ReportType needs a branch here as well as in toTypeString. Without the branch
        // here, the new type is read as UNKNOWN, and ReportDataDtoMapper then receives UNKNOWN
        // too.
        return when (this?.uppercase(Locale.ROOT)) {
            "CHAIRSTAND" -> ReportType.CHAIRSTAND
            "CHOLESTEROL" -> ReportType.CHOLESTEROL
            "HBA1C" -> ReportType.HBA1C
            "HANDGRIP" -> ReportType.HANDGRIP
            "CIRCUMFERENCE" -> ReportType.CIRCUMFERENCE
            "FALL_RISK" -> ReportType.FALL_RISK
            "SLEEP_APNEA" -> ReportType.SLEEP_APNEA
            "ABPM" -> ReportType.ABPM
            "CREATININE_BLOOD" -> ReportType.CREATININE_BLOOD
            "URICACID_BLOOD" -> ReportType.URICACID_BLOOD
            "URINALYSIS" -> ReportType.URINALYSIS
            else -> ReportType.UNKNOWN
        }
    }

    /**
     * Unlike the other converters this one is public, so code outside this object can produce the
     * same wire name that toDto sends.
     */
    fun ReportType.toTypeString(): String {
        return when (this) {
            ReportType.ABPM -> "ABPM"
            ReportType.CHAIRSTAND -> "CHAIRSTAND"
            ReportType.CHOLESTEROL -> "CHOLESTEROL"
            ReportType.CIRCUMFERENCE -> "CIRCUMFERENCE"
            ReportType.CREATININE_BLOOD -> "CREATININE_BLOOD"
            ReportType.FALL_RISK -> "FALL_RISK"
            ReportType.HANDGRIP -> "HANDGRIP"
            ReportType.HBA1C -> "HBA1C"
            ReportType.SLEEP_APNEA -> "SLEEP_APNEA"
            ReportType.URICACID_BLOOD -> "URICACID_BLOOD"
            ReportType.URINALYSIS -> "URINALYSIS"
            ReportType.UNKNOWN -> "UNKNOWN"
        }
    }
}
