/*
 * Describes one attached file by its url, md5, format and submitter, any of which may be null.
 */
package com.eltetra.archerfish.entity

class VisitFileContent(
    val url:String?,
    val md5:String?,
    val format:String?,
    val submitter:String?,
    val category:String? ="",
    val type:String? =""
) {
    /**
     * Lists every property by name, so a null value prints as the text null.
     */
    override fun toString(): String {
        return "VisitFileContent(url=$url, md5=$md5, format=$format, submitter=$submitter, category=$category, type=$type)"
    }
}
