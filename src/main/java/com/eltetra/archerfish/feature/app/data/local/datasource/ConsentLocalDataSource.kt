/*
 * Contract for reading and storing the medical disclaimer consent flag.
 */
package com.eltetra.archerfish.feature.app.data.local.datasource

interface ConsentLocalDataSource {
    fun hasConsentedMedicalDisclaimer(): Boolean
    fun saveMedicalDisclaimerConsent(consent: Boolean)
}
