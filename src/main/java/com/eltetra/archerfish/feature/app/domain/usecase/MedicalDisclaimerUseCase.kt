/*
 * Maps stored consent to disclaimer actions: shouldShow is true until accept saves true, and
 * decline saves false so it stays shown.
 */
package com.eltetra.archerfish.feature.app.domain.usecase

import com.eltetra.archerfish.feature.app.domain.repository.ConsentRepository

class MedicalDisclaimerUseCase(private val consentRepository: ConsentRepository) {
    fun shouldShow(): Boolean = !consentRepository.hasConsentedMedicalDisclaimer()
    fun accept() = consentRepository.saveMedicalDisclaimerConsent(true)
    fun decline() = consentRepository.saveMedicalDisclaimerConsent(false)
}
