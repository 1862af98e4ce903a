/*
 * Takes a ConsentRepository and builds a MedicalDisclaimerUseCase from it lazily, only when that
 * property is first read.
 */
package com.eltetra.archerfish.feature.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import com.eltetra.archerfish.feature.app.domain.repository.ConsentRepository
import com.eltetra.archerfish.feature.app.domain.usecase.MedicalDisclaimerUseCase

class SplashViewModel(private val consentRepository: ConsentRepository) : ViewModel() {
    private val medicalDisclaimerUseCase by lazy {
        MedicalDisclaimerUseCase(consentRepository)
    }

}
