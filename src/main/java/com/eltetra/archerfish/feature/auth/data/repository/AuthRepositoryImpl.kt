/*
 * Builds login requests from either a phone number or an email/member-ID string, sends them
 * through the remote data source and maps the response to an AuthToken wrapped in a Result. Both
 * public login entry points go through one private login. Every request carries device identifiers
 * built from the locally stored notification token, with generated fallbacks. Login itself stores
 * nothing; saveAuthInfo separately writes a token's value and expiry to the local data source.
 */
package com.eltetra.archerfish.feature.auth.data.repository

import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.core.data.local.datasource.AuthTokenLocalDataSource
import com.eltetra.archerfish.core.domain.exception.toDomainException
import com.eltetra.archerfish.core.network.models.DevicePushIdDto
import com.eltetra.archerfish.core.network.models.PhoneDto
import com.eltetra.archerfish.data.dbentity.CMessageModel
import com.eltetra.archerfish.data.dbentity.DeviceMappingModel
import com.eltetra.archerfish.data.dbentity.TaskModel
import com.eltetra.archerfish.entity.CarePlan
import com.eltetra.archerfish.entity.Group
import com.eltetra.archerfish.entity.PatientProfile
import com.eltetra.archerfish.entity.VitalRiskRange
import com.eltetra.archerfish.feature.auth.data.remote.datasource.AuthRemoteDataSource
import com.eltetra.archerfish.feature.auth.data.remote.mappers.LoginResponseDtoMapper
import com.eltetra.archerfish.feature.auth.data.remote.models.LoginRequestDto
import com.eltetra.archerfish.feature.auth.domain.model.AuthToken
import com.eltetra.archerfish.feature.auth.domain.repository.AuthRepository
import com.eltetra.archerfish.utils.UUIDUtils
import java.util.HashMap

class AuthRepositoryImpl(
    private val authRemoteDataSource: AuthRemoteDataSource,
    private val authTokenLocalDataSource: AuthTokenLocalDataSource) :
    AuthRepository {

    private val logger = Logger(AuthRepositoryImpl::class.simpleName, false)

    override suspend fun loginWithMobile(
        phoneNumber: String,
        dialCode: String,
        password: String
    ): Result<AuthToken> {
        val loginRequest = createLoginRequest(phoneNumber, dialCode, password)
        return login(loginRequest)
    }

    override suspend fun loginWithEmailOrMemberId(
        emailOrMemberId: String,
        password: String
    ): Result<AuthToken> {
        val loginRequest = createLoginRequest(emailOrMemberId, password)
        return login(loginRequest)
    }

    private suspend fun login(loginRequest: LoginRequestDto): Result<AuthToken> {
        return try {
            val loginResponse = authRemoteDataSource.login(loginRequest)
            Result.success(with(LoginResponseDtoMapper) { loginResponse.toDomain() })
        } catch (e: Exception) {
            Result.failure(e.toDomainException())
        }
    }

    /**
     * An empty dial code falls back to "+86", while a non-empty one is sent as given, e.g. "+1"
     * and "5550100" stay as they are. Email and member ID remain null.
     */
    private fun createLoginRequest(phoneNumber: String, dialCode: String, password: String): LoginRequestDto {
        val phone = PhoneDto(
            dialCode = dialCode.ifEmpty { "+86" },
            number = phoneNumber
        )

        return LoginRequestDto(
            mobile = phone,
            password = password,
            deviceId = createLoginRequestDeviceId()
        )
    }

    private fun createLoginRequest(emailOrMemberId: String, password: String): LoginRequestDto {
        // Any "@" anywhere marks the input as an email, e.g. "a@b" fills email while "12345" fills
        // memberId; the other field stays null.
        return if (emailOrMemberId.contains("@")) {
            LoginRequestDto(
                email = emailOrMemberId,
                password = password,
                deviceId = createLoginRequestDeviceId()
            )
        } else {
            LoginRequestDto(
                memberId = emailOrMemberId,
                password = password,
                deviceId = createLoginRequestDeviceId()
            )
        }
    }

    /**
     * deviceId uses the stored notification token when present. deviceId2 is always "UNKNOWN" plus
     * a base64 UUID string and never uses the stored token.
     */
    private fun createLoginRequestDeviceId(): DevicePushIdDto {
        val deviceToken = authTokenLocalDataSource.getNotificationToken().let {
            // Maps an empty string to null, so the Elvis fallback to "UNKNOWN" plus a UUID string
            // covers both a null and an empty token.
            if (it.isNullOrEmpty()) null else it
        } ?: ("UNKNOWN" + UUIDUtils.getUUIDBytesBase64())
        val pushToken = "UNKNOWN" + UUIDUtils.getUUIDBytesBase64()
        return DevicePushIdDto(
            deviceId = deviceToken,
            deviceId2 = pushToken
        )
    }

    override suspend fun logout(): Result<Unit> {
        TODO("Not yet implemented")
    }

    override fun saveAuthInfo(authToken: AuthToken) {

        // Only the token string and expiry are persisted; the AuthToken's creation time is not
        // kept.
        authTokenLocalDataSource.setAuthToken(authToken.token)
        // epochSecond drops sub-second precision, but tokens from the mapper already have whole
        // seconds, so nothing is lost for them.
        authTokenLocalDataSource.setAuthTokenExpiry(authToken.expiresAt.epochSecond)
    }

    override suspend fun getCarePlan(): Result<List<CarePlan>> {
        TODO("Not yet implemented")
    }

    override suspend fun getContacts(): Result<List<PatientProfile>> {
        TODO("Not yet implemented")
    }

    override suspend fun getDeviceMapping(): Result<List<DeviceMappingModel>> {
        TODO("Not yet implemented")
    }

    override suspend fun getGroups(): Result<List<Group>> {
        TODO("Not yet implemented")
    }

    override suspend fun getProfile(): Result<PatientProfile> {
        TODO("Not yet implemented")
    }

    override suspend fun getTaskHistory(timems: Long): Result<List<TaskModel>> {
        TODO("Not yet implemented")
    }

    override suspend fun getTaskList(): Result<List<TaskModel>> {
        TODO("Not yet implemented")
    }

    override suspend fun getVitalRange(): Result<HashMap<Long, VitalRiskRange>> {
        TODO("Not yet implemented")
    }

    override suspend fun queryMessageHistory(): Result<List<CMessageModel>> {
        TODO("Not yet implemented")
    }


}
