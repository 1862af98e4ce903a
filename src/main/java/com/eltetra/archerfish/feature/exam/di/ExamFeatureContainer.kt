/*
 * Builds the exam feature's object graph by hand: a Retrofit API on the core container's OkHttp
 * client feeds a remote data source, then one repository that the delete, get and post use cases
 * share, and these go into the view-model factory. Every link is lazy, so nothing is created until
 * the repository or factory is first read, and each instance is then reused.
 */
package com.eltetra.archerfish.feature.exam.di

import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.core.di.CoreContainer
import com.eltetra.archerfish.feature.exam.data.remote.api.ExamApi
import com.eltetra.archerfish.feature.exam.data.remote.datasource.ExamRemoteDataSourceImpl
import com.eltetra.archerfish.feature.exam.data.repository.ExamRepositoryImpl
import com.eltetra.archerfish.feature.exam.domain.usecase.DeleteExamUseCase
import com.eltetra.archerfish.feature.exam.domain.usecase.GetExamsUseCase
import com.eltetra.archerfish.feature.exam.domain.usecase.PostExamUseCase
import com.eltetra.archerfish.feature.exam.presentation.viewmodel.ExamViewModelFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ExamFeatureContainer(coreContainer: CoreContainer) {

    private val logger = Logger(ExamFeatureContainer::class.simpleName, false)


    // 1. RETROFIT SERVICE (Private API)
    private val examApi by lazy {
        // Shares the core container's OkHttp client, so exam requests use its configuration rather
        // than a separate client.
        Retrofit.Builder()
            .baseUrl(EXAM_API_BASE_URL)
            .client(coreContainer.okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ExamApi::class.java)
    }

    private val examRemoteDataSource: ExamRemoteDataSourceImpl by lazy {
        ExamRemoteDataSourceImpl(examApi)
    }

    /**
     * Public and shared: reading it builds the API and data source, and the use cases get this
     * same instance.
     */
    val examRepository: ExamRepositoryImpl by lazy {
        ExamRepositoryImpl(examRemoteDataSource)
    }

    private val deleteExamUseCase: DeleteExamUseCase by lazy {
        DeleteExamUseCase(examRepository)
    }

    private val getExamsUseCase: GetExamsUseCase by lazy {
        GetExamsUseCase(examRepository)
    }

    private val postExamUseCase: PostExamUseCase by lazy {
        PostExamUseCase(examRepository)
    }

    // --- VIEWMODEL ---

    val examFeatureViewModelFactory: ExamViewModelFactory by lazy {
        ExamViewModelFactory(
            deleteExamUseCase,
            getExamsUseCase,
            postExamUseCase
        )
    }

    companion object {
        private const val EXAM_API_BASE_URL = "http://replace-dummy-api/"
    }

}
