/*
 * Models a urinalysis result as eleven named items. Each item is a mutable
 * VisitExamUrinalysisItem, all eleven are required at construction, and any of them can be
 * replaced later.
 */
package com.eltetra.archerfish.entity

class VisitExamUrinalysis(
    var URO:VisitExamUrinalysisItem,
    var BLD:VisitExamUrinalysisItem,
    var BIL:VisitExamUrinalysisItem,
    var KET:VisitExamUrinalysisItem,
    var GLU:VisitExamUrinalysisItem,
    var PRO:VisitExamUrinalysisItem,
    var PH:VisitExamUrinalysisItem,
    var NIT:VisitExamUrinalysisItem,
    var LEU:VisitExamUrinalysisItem,
    var SG:VisitExamUrinalysisItem,
    var VC:VisitExamUrinalysisItem
) {

    /**
     * Each item stores its reading as optional strings in three forms, with separate unit strings
     * for the international and traditional forms; every field defaults to null.
     */
    class VisitExamUrinalysisItem(
        var dedicated:String?=null,
        var international:String?=null,
        var international_unit:String?=null,
        var traditional:String?=null,
        var traditional_unit:String?=null
    )
}
