package com.eltetra.archerfish.feature.exam.data.repository

import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.core.domain.exception.toDomainException
import com.eltetra.archerfish.core.network.exception.ApiException
import com.eltetra.archerfish.feature.exam.data.remote.datasource.ExamRemoteDataSource
import com.eltetra.archerfish.feature.exam.data.remote.mappers.ExamDtoMapper
import com.eltetra.archerfish.feature.exam.domain.models.Exam
import com.eltetra.archerfish.feature.exam.domain.models.ReportType
import com.eltetra.archerfish.feature.exam.domain.repository.ExamRepository

class ExamRepositoryImpl(
    private val examRemoteDataSource: ExamRemoteDataSource,
) : ExamRepository {
    private val logger = Logger(ExamRepositoryImpl::class.simpleName, true)

    override suspend fun getExam(): Result<List<Exam>> {
        return try {
            val response = examRemoteDataSource.getExam()
            logger.d("response = $response")
            val exams = response.map {
                logger.d("dto = $it")
                with(ExamDtoMapper) { it.toDomain() }
            }
            Result.success(exams)
        } catch (e: Exception) {
            Result.failure(e.toDomainException())
        }
    }

    override suspend fun getExam(
        page: Int,
        type: ReportType
    ): Result<List<Exam>> {
        return try {
            // The ReportType is converted to the string form passed to the data source.
            val typeStr = with(ExamDtoMapper) { type.toTypeString() }
            // The literal 100 is sent on every call; only page and the type string vary between
            // requests.
            val response = examRemoteDataSource.getExam(100, page, typeStr)
            logger.d("response = $response")
            // Builds the list with forEach and add, which yields the same list that map produces
            // in the unpaged getExam.
            val results = mutableListOf<Exam>()
            response.forEach {
                logger.d("dto = $it")
                results.add(with(ExamDtoMapper) { it.toDomain() })
            }
            Result.success(results)
        } catch (e: ApiException) {
            Result.failure(e.toDomainException())
        }
    }

    override suspend fun postExam(exam: Exam): Result<Exam> {
        return try {
            // The domain Exam is mapped to a DTO body, and the server's reply is mapped back, so
            // the returned Exam is the server's version, not the one passed in.
            val body = with(ExamDtoMapper) { exam.toDto() }
            val response = examRemoteDataSource.postExam(body)
            logger.d("response = $response")
            Result.success(with(ExamDtoMapper) { response.toDomain() })
        } catch (e: ApiException) {
            Result.failure(e.toDomainException())
        }
    }

    override suspend fun deleteExam(id: Long): Result<Exam> {
        return try {
            // The deletion response is mapped to a domain Exam and returned as the success value.
            val response = examRemoteDataSource.deleteExam(id)
            logger.d("response = $response")
            Result.success(with(ExamDtoMapper) { response.toDomain() })
        } catch (e: ApiException) {
            Result.failure(e.toDomainException())
        }
    }
}
