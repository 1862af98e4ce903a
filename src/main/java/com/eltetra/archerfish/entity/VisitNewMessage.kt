/*
 * Holds outgoing message text, the user id and an optional list of attached VisitRequestFile
 * objects.
 */
package com.eltetra.archerfish.entity

class VisitNewMessage(
    var text:String,
    var user_id:String,
    var files: List<VisitRequestFile>?
){
    /**
     * Joins files with commas using each element's own toString.
     */
    override fun toString(): String {
        return "VisitNewMessage(text=$text, user_id=$user_id, files=${files?.joinToString(", ")})"
    }
}
