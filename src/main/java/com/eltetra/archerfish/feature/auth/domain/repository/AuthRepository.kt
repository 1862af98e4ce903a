/*
 * Declares how auth callers reach account data: two login routes that each yield an AuthToken,
 * logout, a token save, and suspend fetches of profile, device, task, contact and care data. Each
 * suspend call wraps its outcome in Result, and saveAuthInfo is the one member that neither
 * suspends nor returns a value.
 */
package com.eltetra.archerfish.feature.auth.domain.repository

import com.eltetra.archerfish.data.dbentity.CMessageModel
import com.eltetra.archerfish.data.dbentity.DeviceMappingModel
import com.eltetra.archerfish.data.dbentity.TaskModel
import com.eltetra.archerfish.entity.CarePlan
import com.eltetra.archerfish.entity.Group
import com.eltetra.archerfish.entity.PatientProfile
import com.eltetra.archerfish.entity.VitalRiskRange
import com.eltetra.archerfish.feature.auth.domain.model.AuthToken
import java.util.HashMap

interface AuthRepository {
    suspend fun loginWithEmailOrMemberId(emailOrMemberId: String, password: String): Result<AuthToken>
    suspend fun loginWithMobile(phoneNumber: String, dialCode: String, password: String): Result<AuthToken>
    suspend fun logout(): Result<Unit>
    /**
     * LoginUseCase calls this only after loginWithMobile succeeds, passing it the returned token.
     */
    fun saveAuthInfo(authToken: AuthToken)
    suspend fun getProfile(): Result<PatientProfile>
    suspend fun getDeviceMapping(): Result<List<DeviceMappingModel>>
    suspend fun getVitalRange(): Result<HashMap<Long, VitalRiskRange>>
    suspend fun getTaskList(): Result<List<TaskModel>>
    suspend fun getTaskHistory(timems: Long): Result<List<TaskModel>>
    suspend fun getGroups(): Result<List<Group>>
    suspend fun getContacts(): Result<List<PatientProfile>>
    suspend fun getCarePlan(): Result<List<CarePlan>>
    suspend fun queryMessageHistory(): Result<List<CMessageModel>>
}
