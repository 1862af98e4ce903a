package com.eltetra.archerfish.feature.exam.domain.models

import java.time.Instant

/**
 * Represents a single exam.
 *
 * @property closeReason The reason the exam was closed.
 * @property closeTime The timestamp when the exam was closed.
 * @property createTime The timestamp when the record was created.
 * @property data The test-specific report data.
 * @property dataModifiedTime The timestamp when the data was last updated.
 * @property description The description of the exam.
 * @property examTime The timestamp of the exam.
 * @property id The identifier of the exam.
 * @property patient The profile of the patient.
 * @property source The source of the data.
 * @property submitter The profile of the user who submitted the exam.
 * @property tag The report tag of the exam.
 * @property title The title of the exam.
 * @property type The category of the exam.
 * @property version The data structure version.
 */
data class Exam(
    val closeReason: CloseReason,
    val closeTime: Instant?,
    val createTime: Instant?,
    val data: ReportData,
    val dataModifiedTime: Instant?,
    val description: String,
    val examTime: Instant?,
    val id: Long?,
    val patient: ExamProfile,
    val source: ReportSource,
    val submitter: ExamProfile,
    val tag: ReportTag,
    val title: String,
    val type: ReportType,
    val version: Int
)
