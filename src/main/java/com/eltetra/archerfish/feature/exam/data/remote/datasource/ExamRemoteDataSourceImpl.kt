/*
 * Implements the remote exam source on top of ExamApi, logging each failure and rethrowing it
 * through ApiExceptionMapper.fromThrowable. The two fetches read the raw body as text and parse it
 * with one shared Gson and list type. Post and delete return the converted DTO unchanged.
 */
package com.eltetra.archerfish.feature.exam.data.remote.datasource

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.core.network.exception.ApiExceptionMapper
import com.eltetra.archerfish.feature.exam.data.remote.api.ExamApi
import com.eltetra.archerfish.feature.exam.data.remote.models.ExamRequestDto
import com.eltetra.archerfish.feature.exam.data.remote.models.ExamResponseDto
import java.lang.reflect.Type

class ExamRemoteDataSourceImpl(
    private val examApi: ExamApi,
) : ExamRemoteDataSource {

    private val logger = Logger(ExamRemoteDataSourceImpl::class.simpleName, false)

    private val gson: Gson by lazy { Gson() }
    /**
     * The TypeToken keeps the generic element type that erasure would drop, so Gson builds
     * ExamResponseDto items rather than untyped maps. It is built once, on first use.
     */
    private val examListType: Type by lazy {
        object : TypeToken<List<ExamResponseDto>>() {}.type
    }

    override suspend fun getExam(): List<ExamResponseDto> {
        // The request and the body parsing sit in separate try blocks, so transport errors and
        // read or JSON syntax errors are all logged and mapped.
        val responseBody = try {
            examApi.getExam()
        } catch (e: Exception) {
            logger.e("getExam: ${e.localizedMessage}")
            throw ApiExceptionMapper.fromThrowable(e)
        }
        try {
            val response = responseBody.string()
            logger.d("response = $response")
            // An empty body gives an empty list. A body of JSON null makes fromJson return null,
            // which the elvis operator also turns into an empty list.
            return if (response.isNotEmpty()) {
                gson.fromJson<List<ExamResponseDto>>(response, examListType) ?: emptyList()
            } else emptyList()
        } catch (e: Exception) {
            logger.e("getExam: ${e.localizedMessage}")
            throw ApiExceptionMapper.fromThrowable(e)
        }
    }

    override suspend fun getExam(
        resultsPerPage: Int,
        page: Int,
        type: String,
    ): List<ExamResponseDto> {
        val responseBody = try {
            examApi.getExam(resultsPerPage, page, type)
        } catch (e: Exception) {
            logger.e(e.localizedMessage)
            throw ApiExceptionMapper.fromThrowable(e)
        }
        try {
            val response = responseBody.string()
            logger.d("response = $response")
            return if (response.isNotEmpty()) {
                gson.fromJson<List<ExamResponseDto>>(response, examListType) ?: emptyList()
            } else emptyList()
        } catch (e: Exception) {
            logger.e(e.localizedMessage)
            throw ApiExceptionMapper.fromThrowable(e)
        }
    }

    /**
     * There is no manual parsing here because Retrofit's converter already produced the DTO, so
     * only call failures are mapped.
     */
    override suspend fun postExam(examRequestDto: ExamRequestDto): ExamResponseDto {
        return try {
            examApi.postExam(examRequestDto)
        } catch (e: Exception) {
            logger.e(e.localizedMessage)
            throw ApiExceptionMapper.fromThrowable(e)
        }
    }

    override suspend fun deleteExam(id: Long): ExamResponseDto {
        return try {
            examApi.deleteExam(id)
        } catch (e: Exception) {
            logger.e(e.localizedMessage)
            throw ApiExceptionMapper.fromThrowable(e)
        }
    }
}
