/*
 * Turns the network profile model into a PatientProfile domain entity by filling a new instance
 * field by field.
 */
package com.eltetra.archerfish.feature.profile.data.remote.mappers

import com.eltetra.archerfish.core.network.mappers.CommonDtoMapper.toDomain
import com.eltetra.archerfish.entity.PatientProfile
import com.eltetra.archerfish.feature.profile.data.remote.models.UserProfileDto

object UserProfileDtoMapper {
    fun UserProfileDto.toDomain(): PatientProfile {
        // also returns the same instance once every field below has been copied.
        return PatientProfile().also {
            it.address = this.address.toDomain()
            it.app_config = this.appConfig.toDomain()
            it.avatar = this.avatar
            it.contact_phone = this.contactPhone
            it.created = this.createdTime
            it.dob = this.dateOfBirth
            it.email = this.email
            it.firstname = this.firstName
            it.gender = this.gender
            // A null height stays null; otherwise it is narrowed to Float.
            it.height = this.height?.toFloat()
            it.is_staff = this.isStaff
            it.language = this.language
            it.lastname = this.lastName
            it.status = this.status
            // unit and vitalRange are converted only when present, so a missing value leaves the
            // domain field null.
            it.unit = this.unit?.toDomain()
            it.user_id = this.userId
            it.vital_range = this.vitalRange?.toDomain()
            it.xmpp_password = this.xmppPassword
        }
    }
}
