/*
 * Groups a visit's record sections. Each section may be null and holds optional text and files,
 * diagnosis holds optional code entries, and universal_files is never null.
 */
package com.eltetra.archerfish.entity

class VisitCommonData(
    val cc: String?,
    val subjective: VisitCommonDataItem?,
    val objective: VisitCommonDataItem?,
    val diagnosis: VisitCommonDataDiagnosis?,
    val assessment: VisitCommonDataItem?,
    val plan: VisitCommonDataItem?,
    val treatment: VisitCommonDataItem?,
    val universal_files: List<VisitRequestFile>
) {
    class VisitCommonDataItem(
        val text: String?, val files: List<VisitRequestFile>?
    )

    class VisitCommonDataDiagnosis(val codes: List<VisitCommonDataCode>?)

    class VisitCommonDataCode(val customized: String?)
}
