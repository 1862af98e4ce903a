/*
 * Passes both consent calls straight to the local data source, adding no caching or logic of its
 * own.
 */
package com.eltetra.archerfish.feature.app.data.repository

import com.eltetra.archerfish.feature.app.data.local.datasource.ConsentLocalDataSource
import com.eltetra.archerfish.feature.app.domain.repository.ConsentRepository

class ConsentRepositoryImpl(private val consentLocalDataSource: ConsentLocalDataSource) :
    ConsentRepository {

    /**
     * Result comes unchanged from the data source, false when nothing is stored.
     */
    override fun hasConsentedMedicalDisclaimer(): Boolean =
        consentLocalDataSource.hasConsentedMedicalDisclaimer()

    override fun saveMedicalDisclaimerConsent(consent: Boolean) {
        consentLocalDataSource.saveMedicalDisclaimerConsent(consent)
    }
}
