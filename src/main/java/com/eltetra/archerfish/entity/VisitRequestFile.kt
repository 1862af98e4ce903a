/*
 * Holds a file's md5 string and a note; toString prints both fields.
 */
package com.eltetra.archerfish.entity

class VisitRequestFile(
    val md5: String,
    val note: String = "xxx"
) {
    override fun toString(): String {
        return "VisitRequestFile(md5='$md5', note='$note')"
    }
}
