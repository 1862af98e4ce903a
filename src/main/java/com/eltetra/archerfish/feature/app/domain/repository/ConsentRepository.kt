/*
 * Domain contract for checking and recording the medical disclaimer consent flag.
 */
package com.eltetra.archerfish.feature.app.domain.repository

interface ConsentRepository {
    fun hasConsentedMedicalDisclaimer(): Boolean
    fun saveMedicalDisclaimerConsent(consent: Boolean)
}
