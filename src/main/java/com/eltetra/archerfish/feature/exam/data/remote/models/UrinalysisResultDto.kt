/*
 * Holds one set of urinalysis results as parsed by Gson, with each property bound through
 * @SerializedName to an upper-case JSON key and each value held as a LabValueDto.
 */
package com.eltetra.archerfish.feature.exam.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * The properties are non-null in Kotlin, but Gson fills fields reflectively, so a key missing from
 * the JSON can still leave a property null at runtime.
 */
data class UrinalysisResultDto(
    @SerializedName("BIL")
    val bil: LabValueDto,
    @SerializedName("BLD")
    val bld: LabValueDto,
    @SerializedName("GLU")
    val glu: LabValueDto,
    @SerializedName("KET")
    val ket: LabValueDto,
    @SerializedName("LEU")
    val leu: LabValueDto,
    @SerializedName("NIT")
    val nit: LabValueDto,
    @SerializedName("PH")
    val ph: LabValueDto,
    @SerializedName("PRO")
    val pro: LabValueDto,
    @SerializedName("SG")
    val sg: LabValueDto,
    @SerializedName("URO")
    val uro: LabValueDto,
    @SerializedName("VC")
    val vc: LabValueDto
)
