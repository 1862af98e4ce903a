package com.eltetra.archerfish.feature.exam.data.remote.mappers

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.core.extensions.toDateString
import com.eltetra.archerfish.core.extensions.toInstantEndOfDay
import com.eltetra.archerfish.core.network.mappers.CommonDtoMapper
import com.eltetra.archerfish.feature.exam.data.remote.models.ExamPatientProfileDto
import com.eltetra.archerfish.feature.exam.data.remote.models.ExamStaffProfileDto
import com.eltetra.archerfish.feature.exam.domain.models.ExamProfile

object ExamProfileDtoMapper {

    private val logger = Logger(ExamProfileDtoMapper::class.simpleName, false)

    /**
     * The DTO is declared as Any, but Gson's toJsonTree serialises it by its runtime class, so the
     * fields of the staff or patient shape are all written.
     */
    fun fromDomain(examProfile: ExamProfile): JsonElement {
        val dto: Any = if (examProfile.isStaff) {
            examProfile.toStaffDto()
        } else {
            examProfile.toPatientDto()
        }
        return Gson().toJsonTree(dto)
    }

    fun toDomain(jsonData: JsonElement): ExamProfile {
        // asJsonObject throws if the element is not a JSON object, for example an array or a
        // primitive.
        val jsonObject = jsonData.asJsonObject
        logger.d("jsonObject = $jsonObject")
        // The is_staff flag decides which DTO shape the JSON is parsed into
        val isStaff = jsonObject["is_staff"]?.asBoolean
            ?: throw IllegalStateException("Missing required field: is_staff")
        val gson = Gson()
        return if (isStaff) {
            val dto = gson.fromJson(jsonData, ExamStaffProfileDto::class.java)
            dto.toDomain()
        } else {
            val dto = gson.fromJson(jsonData, ExamPatientProfileDto::class.java)
            dto.toDomain()
        }
    }

    /**
     * Both required fields fail fast: dateOfBirth must be present and must format to a date
     * string, and height must be present. An ExamProfile built from a staff DTO has both set to
     * null, so it cannot be sent this way.
     */
    fun ExamProfile.toPatientDto() =
        ExamPatientProfileDto(
            address = address?.let {
                with(CommonDtoMapper) { it.toDto() }
            },
            avatar = avatar,
            dob = checkNotNull(dateOfBirth) {
                "Patient profile missing dateOfBirth"
            }.toDateString()
                ?: throw IllegalStateException("Patient profile missing dateOfBirth"),
            firstName = firstName,
            gender = gender,
            groupId = groupId,
            height = checkNotNull(height) {
                "Patient profile missing height"
            },
            isStaff = isStaff,
            language = language,
            lastName = lastName,
            orgId = orgId,
            userId = userId
        )

    /**
     * Staff JSON carries no date of birth or height, so both are set to null here, while
     * displayName is kept.
     */
    private fun ExamStaffProfileDto.toDomain() =
        ExamProfile(
            address = address?.let {
                with(CommonDtoMapper) { it.toDomain() }
            },
            avatar = avatar,
            displayName = displayName,
            dateOfBirth = null,
            firstName = firstName,
            gender = gender,
            groupId = groupId,
            height = null,
            isStaff = isStaff,
            language = language,
            lastName = lastName,
            orgId = orgId,
            userId = userId
        )

    /**
     * The patient dob string becomes an instant at the end of that day, and displayName is always
     * null for patients.
     */
    fun ExamPatientProfileDto.toDomain() =
        ExamProfile(
            address = address?.let {
                with(CommonDtoMapper) { it.toDomain() }
            },
            avatar = avatar,
            displayName = null,
            dateOfBirth = dob.toInstantEndOfDay(),
            firstName = firstName,
            gender = gender,
            groupId = groupId,
            height = height,
            isStaff = isStaff,
            language = language,
            lastName = lastName,
            orgId = orgId,
            userId = userId
        )

    /**
     * Requires displayName, so a profile built from a patient DTO, where displayName is null,
     * throws IllegalStateException here.
     */
    fun ExamProfile.toStaffDto() =
        ExamStaffProfileDto(
            address = address?.let {
                with(CommonDtoMapper) { it.toDto() }
            },
            avatar = avatar,
            displayName = checkNotNull(displayName) { "Staff profile missing displayName" },
            firstName = firstName,
            gender = gender,
            groupId = groupId,
            isStaff = isStaff,
            language = language,
            lastName = lastName,
            orgId = orgId,
            userId = userId
        )
}
