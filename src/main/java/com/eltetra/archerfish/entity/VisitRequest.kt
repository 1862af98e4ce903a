/*
 * Builds a visit request. Title and description are fixed at construction, while data, files,
 * exams and expire_time start null and can be set later.
 */
package com.eltetra.archerfish.entity

import com.eltetra.archerfish.entity.VitalModel.VitalModel

class VisitRequest(
    val title:String,
    val description:String,
    var data:VisitRequestData?=null,
    var files:List<VisitRequestFile>?=null,
    var exam:List<VisitRequestExam>?=null,
    var expire_time:Long?=null
) {
    /**
     * Carries location and symptom lists plus optional vitals; the star projection lets VitalModel
     * values with different type arguments share one array.
     */
    class VisitRequestData(
        val illness_location:List<String>?,
        val illness_symptoms:List<String>?,
        var current_vitals:Array<VitalModel<*>>?=null
    )
}
