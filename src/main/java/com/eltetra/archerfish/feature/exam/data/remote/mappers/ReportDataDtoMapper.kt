package com.eltetra.archerfish.feature.exam.data.remote.mappers

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.eltetra.archerfish.feature.exam.data.remote.models.AbpmDataDto
import com.eltetra.archerfish.feature.exam.data.remote.models.ChairStandDataDto
import com.eltetra.archerfish.feature.exam.data.remote.models.ChairStandResultDto
import com.eltetra.archerfish.feature.exam.data.remote.models.CholesterolDataDto
import com.eltetra.archerfish.feature.exam.data.remote.models.CholesterolResultDto
import com.eltetra.archerfish.feature.exam.data.remote.models.CircumferenceDataDto
import com.eltetra.archerfish.feature.exam.data.remote.models.CircumferenceResultDto
import com.eltetra.archerfish.feature.exam.data.remote.models.CreatinineDataDto
import com.eltetra.archerfish.feature.exam.data.remote.models.CreatinineResultDto
import com.eltetra.archerfish.feature.exam.data.remote.models.FallRiskDataDto
import com.eltetra.archerfish.feature.exam.data.remote.models.HandgripDataDto
import com.eltetra.archerfish.feature.exam.data.remote.models.HandgripResultDto
import com.eltetra.archerfish.feature.exam.data.remote.models.HbA1cDataDto
import com.eltetra.archerfish.feature.exam.data.remote.models.HbA1cResultDto
import com.eltetra.archerfish.feature.exam.data.remote.models.LabValueDto
import com.eltetra.archerfish.feature.exam.data.remote.models.SleepApneaDataDto
import com.eltetra.archerfish.feature.exam.data.remote.models.UricAcidDataDto
import com.eltetra.archerfish.feature.exam.data.remote.models.UricAcidResultDto
import com.eltetra.archerfish.feature.exam.data.remote.models.UrinalysisDataDto
import com.eltetra.archerfish.feature.exam.data.remote.models.UrinalysisResultDto
import com.eltetra.archerfish.feature.exam.domain.models.LabValue
import com.eltetra.archerfish.feature.exam.domain.models.ReportData
import com.eltetra.archerfish.feature.exam.domain.models.ReportType

/**
 * Singleton with no fields, so its methods keep no state between calls.
 */
object ReportDataDtoMapper {

    // Este mapper o conversor é responsável por converter os objetos ReportData do domínio para DTOs (Data Transfer Objects)
    //  e vice-versa. Ele utiliza a biblioteca Gson para gerenciar a serialização e deserialização dos dados JSON.

    // Converte de Domain para JSON (via DTO)
    fun fromDomain(reportData: ReportData): JsonElement {
        // A new default Gson is built on every call, so the DTO annotations and field names alone
        // decide the JSON produced.
        val gson = Gson()
        // Because this when is used as an expression and has no else, it must cover every
        // ReportData subtype, so a new report kind will not compile until it gets a branch here
        // and a matching toDto.
        return when (reportData) {
            is ReportData.Abpm -> gson.toJsonTree(toDto(reportData))
            is ReportData.ChairStand -> gson.toJsonTree(toDto(reportData))
            is ReportData.Cholesterol -> gson.toJsonTree(toDto(reportData))
            is ReportData.Circumference -> gson.toJsonTree(toDto(reportData))
            is ReportData.Creatinine -> gson.toJsonTree(toDto(reportData))
            is ReportData.FallRisk -> gson.toJsonTree(toDto(reportData))
            is ReportData.Handgrip -> gson.toJsonTree(toDto(reportData))
            is ReportData.HbA1c -> gson.toJsonTree(toDto(reportData))
            is ReportData.SleepApnea -> gson.toJsonTree(toDto(reportData))
            is ReportData.UricAcid -> gson.toJsonTree(toDto(reportData))
            is ReportData.Urinalysis -> gson.toJsonTree(toDto(reportData))
            is ReportData.Unknown -> gson.fromJson(reportData.rawData, JsonElement::class.java)
        }
    }

    // Converte de DTO para Domain, usando o tipo do relatório
    fun toDomain(type: ReportType, jsonData: JsonElement): ReportData {
        // The JSON must already have the shape of the DTO chosen by type. Nothing here checks that
        // the content fits the type, and Gson.fromJson throws JsonSyntaxException on JSON it
        // cannot bind.
        return when (type) {
            // For example, ABPM parses the tree into AbpmDataDto, and the overload below then
            // copies its file fields and note into ReportData.Abpm.
            ReportType.ABPM -> toDomain(Gson().fromJson(jsonData, AbpmDataDto::class.java))
            ReportType.CHAIRSTAND -> toDomain(Gson().fromJson(jsonData, ChairStandDataDto::class.java))
            ReportType.CHOLESTEROL -> toDomain(Gson().fromJson(jsonData, CholesterolDataDto::class.java))
            ReportType.CIRCUMFERENCE -> toDomain(Gson().fromJson(jsonData, CircumferenceDataDto::class.java))
            ReportType.CREATININE_BLOOD -> toDomain(Gson().fromJson(jsonData, CreatinineDataDto::class.java))
            ReportType.FALL_RISK -> toDomain(Gson().fromJson(jsonData, FallRiskDataDto::class.java))
            ReportType.HANDGRIP -> toDomain(Gson().fromJson(jsonData, HandgripDataDto::class.java))
            ReportType.HBA1C -> toDomain(Gson().fromJson(jsonData, HbA1cDataDto::class.java))
            ReportType.SLEEP_APNEA -> toDomain(Gson().fromJson(jsonData, SleepApneaDataDto::class.java))
            ReportType.URICACID_BLOOD -> toDomain(Gson().fromJson(jsonData, UricAcidDataDto::class.java))
            ReportType.URINALYSIS -> toDomain(Gson().fromJson(jsonData, UrinalysisDataDto::class.java))
            // UNKNOWN keeps the whole tree as its JSON text through toString. fromDomain parses
            // that text back into a tree, so an unrecognised payload passes through unchanged.
            ReportType.UNKNOWN -> {
                ReportData.Unknown(rawData = jsonData.toString())
            }
        }
    }

    // --- Mappings DTO -> Domain ---
    private fun toDomain(dto: AbpmDataDto): ReportData.Abpm = ReportData.Abpm(
        reportFile = dto.reportFile,
        reportFileName = dto.reportFileName,
        reportFileFormat = dto.reportFileFormat,
        note = dto.note
    )

    /**
     * The DTO nests the count under result, so a result.number of 12 becomes repetitions = 12,
     * while note is read from the top level.
     */
    private fun toDomain(dto: ChairStandDataDto): ReportData.ChairStand =
        ReportData.ChairStand(repetitions = dto.result.number, note = dto.note)

    /**
     * The DTO field cholesterol is renamed to total here, and toDto reverses that rename, so both
     * places must change together.
     */
    private fun toDomain(dto: CholesterolDataDto): ReportData.Cholesterol = ReportData.Cholesterol(
        total = dto.result.cholesterol,
        hdl = dto.result.hdl,
        triglycerides = dto.result.triglycerides,
        glucose = dto.result.glucose,
        note = dto.note
    )

    /**
     * All seven measurements sit in the nested result and are copied one to one, while note comes
     * from the outer DTO.
     */
    private fun toDomain(dto: CircumferenceDataDto): ReportData.Circumference = ReportData.Circumference(
        waist = dto.result.waist,
        rightCalf = dto.result.rightCalf,
        leftCalf = dto.result.leftCalf,
        shoulder = dto.result.shoulder,
        neck = dto.result.neck,
        head = dto.result.head,
        rightArm = dto.result.rightArm,
        note = dto.note
    )

    /**
     * Creatinine and hemoglobin both come from the nested result, so the two values always travel
     * in a single report.
     */
    private fun toDomain(dto: CreatinineDataDto): ReportData.Creatinine = ReportData.Creatinine(
        creatinine = dto.result.creatinine,
        hemoglobin = dto.result.hemoglobin,
        note = dto.note
    )

    /**
     * FallRisk has the same flat shape as Abpm and SleepApnea, with file content, name, format and
     * note at the top level and no result object.
     */
    private fun toDomain(dto: FallRiskDataDto): ReportData.FallRisk = ReportData.FallRisk(
        reportFile = dto.reportFile,
        reportFileName = dto.reportFileName,
        reportFileFormat = dto.reportFileFormat,
        note = dto.note
    )

    /**
     * The two hand readings are read by name from result, so the order of the constructor
     * arguments does not matter.
     */
    private fun toDomain(dto: HandgripDataDto): ReportData.Handgrip = ReportData.Handgrip(
        rightHand = dto.result.rightHand,
        leftHand = dto.result.leftHand,
        note = dto.note
    )

    /**
     * The ifcc and ngsp fields of the HbA1c result are copied as they are, with no conversion
     * between them.
     */
    private fun toDomain(dto: HbA1cDataDto): ReportData.HbA1c = ReportData.HbA1c(
        ifcc = dto.result.ifcc,
        ngsp = dto.result.ngsp,
        note = dto.note
    )

    /**
     * Same flat file-based mapping as Abpm and FallRisk.
     */
    private fun toDomain(dto: SleepApneaDataDto): ReportData.SleepApnea = ReportData.SleepApnea(
        reportFile = dto.reportFile,
        reportFileName = dto.reportFileName,
        reportFileFormat = dto.reportFileFormat,
        note = dto.note
    )

    /**
     * The single uric acid value is unwrapped from result.
     */
    private fun toDomain(dto: UricAcidDataDto): ReportData.UricAcid =
        ReportData.UricAcid(uricAcid = dto.result.uricAcid, note = dto.note)

    /**
     * Each of the eleven analytes goes through the LabValue overload below, and the short DTO
     * names are paired with spelled-out domain names, for example bil to bilirubin and sg to
     * specificGravity. toDto must keep exactly the same pairing, or a round trip would swap
     * analytes.
     */
    private fun toDomain(dto: UrinalysisDataDto): ReportData.Urinalysis = ReportData.Urinalysis(
        bilirubin = toDomain(dto.result.bil),
        blood = toDomain(dto.result.bld),
        specificGravity = toDomain(dto.result.sg),
        urobilinogen = toDomain(dto.result.uro),
        ketones = toDomain(dto.result.ket),
        leukocytes = toDomain(dto.result.leu),
        nitrite = toDomain(dto.result.nit),
        pH = toDomain(dto.result.ph),
        protein = toDomain(dto.result.pro),
        glucose = toDomain(dto.result.glu),
        vitaminC = toDomain(dto.result.vc),
        note = dto.note
    )

    /**
     * Copies one reading with its dedicated, traditional and international values and the two unit
     * fields, without changing any value or unit.
     */
    private fun toDomain(dto: LabValueDto): LabValue = LabValue(
        dedicated = dto.dedicated,
        traditional = dto.traditional,
        international = dto.international,
        traditionalUnit = dto.traditionalUnit,
        internationalUnit = dto.internationalUnit
    )

    // --- Mappings Domain -> DTO ---
    private fun toDto(model: ReportData.Abpm): AbpmDataDto = AbpmDataDto(
        reportFile = model.reportFile,
        reportFileName = model.reportFileName,
        reportFileFormat = model.reportFileFormat,
        note = model.note
    )

    private fun toDto(model: ReportData.ChairStand): ChairStandDataDto =
        ChairStandDataDto(result = ChairStandResultDto(number = model.repetitions), note = model.note)

    private fun toDto(model: ReportData.Cholesterol): CholesterolDataDto = CholesterolDataDto(
        result = CholesterolResultDto(
            cholesterol = model.total,
            hdl = model.hdl,
            triglycerides = model.triglycerides,
            glucose = model.glucose
        ),
        note = model.note
    )

    /**
     * Rebuilds the nested result from the seven measurements and keeps note outside it, which
     * mirrors the read side.
     */
    private fun toDto(model: ReportData.Circumference): CircumferenceDataDto = CircumferenceDataDto(
        result = CircumferenceResultDto(
            waist = model.waist,
            rightCalf = model.rightCalf,
            leftCalf = model.leftCalf,
            shoulder = model.shoulder,
            neck = model.neck,
            head = model.head,
            rightArm = model.rightArm
        ),
        note = model.note
    )

    private fun toDto(model: ReportData.Creatinine): CreatinineDataDto = CreatinineDataDto(
        result = CreatinineResultDto(
            creatinine = model.creatinine,
            hemoglobin = model.hemoglobin
        ),
        note = model.note
    )

    private fun toDto(model: ReportData.FallRisk): FallRiskDataDto = FallRiskDataDto(
        reportFile = model.reportFile,
        reportFileName = model.reportFileName,
        reportFileFormat = model.reportFileFormat,
        note = model.note
    )

    private fun toDto(model: ReportData.Handgrip): HandgripDataDto = HandgripDataDto(
        result = HandgripResultDto(leftHand = model.leftHand, rightHand = model.rightHand),
        note = model.note
    )

    private fun toDto(model: ReportData.HbA1c): HbA1cDataDto =
        HbA1cDataDto(result = HbA1cResultDto(ifcc = model.ifcc, ngsp = model.ngsp), note = model.note)

    private fun toDto(model: ReportData.SleepApnea): SleepApneaDataDto = SleepApneaDataDto(
        reportFile = model.reportFile,
        reportFileName = model.reportFileName,
        reportFileFormat = model.reportFileFormat,
        note = model.note
    )

    private fun toDto(model: ReportData.UricAcid): UricAcidDataDto =
        UricAcidDataDto(result = UricAcidResultDto(uricAcid = model.uricAcid), note = model.note)

    private fun toDto(model: ReportData.Urinalysis): UrinalysisDataDto = UrinalysisDataDto(
        result = UrinalysisResultDto(
            bil = toDto(model.bilirubin),
            bld = toDto(model.blood),
            sg = toDto(model.specificGravity),
            uro = toDto(model.urobilinogen),
            ket = toDto(model.ketones),
            leu = toDto(model.leukocytes),
            nit = toDto(model.nitrite),
            ph = toDto(model.pH),
            pro = toDto(model.protein),
            glu = toDto(model.glucose),
            vc = toDto(model.vitaminC)
        ),
        note = model.note
    )

    private fun toDto(model: LabValue): LabValueDto = LabValueDto(
        dedicated = model.dedicated,
        traditional = model.traditional,
        international = model.international,
        traditionalUnit = model.traditionalUnit,
        internationalUnit = model.internationalUnit
    )
}
