/*
 * Creates view models for ViewModelProvider; only SplashViewModel is supported, built with the
 * consent repository.
 */
package com.eltetra.archerfish.feature.app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.eltetra.archerfish.feature.app.domain.repository.ConsentRepository
import com.eltetra.archerfish.feature.app.presentation.viewmodel.SplashViewModel
import com.eltetra.archerfish.feature.auth.domain.repository.AuthRepository

class AppViewModelFactory(
    private val consentRepository: ConsentRepository,
    private val authRepository: AuthRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matching compares class objects for equality, so any other class, including a subclass
        // of SplashViewModel, reaches the else branch and throws IllegalArgumentException.
        return when (modelClass) {
            SplashViewModel::class.java -> SplashViewModel(
                consentRepository
            ) as T

            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }

}
