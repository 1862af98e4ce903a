/*
 * State for an exam list: loading flag, loaded exams and an optional error id.
 */
package com.eltetra.archerfish.feature.exam.presentation.viewmodel

import com.eltetra.archerfish.feature.exam.domain.models.Exam

data class UiState(
    val isLoading: Boolean = false,
    val exams: List<Exam> = emptyList(),
    val error: Int? = null
)
