/*
 * Identifies one exam by id, type and title, with its exam_time held as a Double.
 */
package com.eltetra.archerfish.entity

class VisitRequestExam(
    val id:Int,
    val type:String,
    val title:String,
    val exam_time:Double
)
