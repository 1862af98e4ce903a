/*
 * Converts a ContactProfileDto into a PatientProfile by copying its fields onto a fresh instance,
 * handing nested address, app config and unit values to CommonDtoMapper.
 */
package com.eltetra.archerfish.feature.group.data.remote.mappers

import com.eltetra.archerfish.core.network.mappers.CommonDtoMapper
import com.eltetra.archerfish.entity.PatientProfile
import com.eltetra.archerfish.feature.group.data.remote.models.ContactProfileDto

object ContactProfileDtoMapper {

    /**
     * The also block sets fields on the new instance, and that same instance is returned.
     */
    fun ContactProfileDto.toDomain(): PatientProfile = PatientProfile().also {
        // A null address stays null; otherwise with() brings CommonDtoMapper's converter into
        // scope.
        it.address = this.address?.let { value -> with(CommonDtoMapper) { value.toDomain() } }
        it.app_config = this.appConfig?.let { value -> with(CommonDtoMapper) { value.toDomain() } }
        it.avatar = avatar
        it.contact_phone = contactPhone
        it.created = createdTime
        it.dob = dateOfBirth
        it.email = email
        it.firstname = firstName
        it.gender = gender
        it.is_staff = isStaff
        it.language = language
        it.lastname = lastName
        it.status = status
        it.unit = with(CommonDtoMapper) { unit.toDomain() }
        it.user_id = userId
    }
}
