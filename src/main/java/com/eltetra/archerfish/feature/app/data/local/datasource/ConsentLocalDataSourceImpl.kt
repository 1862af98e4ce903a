/*
 * Stores the medical disclaimer consent as one boolean in the private SharedPreferences file
 * consent_prefs, read back through the same key constant.
 */
package com.eltetra.archerfish.feature.app.data.local.datasource

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import com.eltetra.archerfish.common.Logger

class ConsentLocalDataSourceImpl(context: Context) : ConsentLocalDataSource {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Returns false until a value has been saved, so a fresh install reports no consent.
     */
    override fun hasConsentedMedicalDisclaimer(): Boolean =
        prefs.getBoolean(Keys.MEDICAL_DISCLAIMER_CONSENT, false)

    override fun saveMedicalDisclaimerConsent(consent: Boolean) {
        // The edit extension applies the change without blocking; a later read in this process
        // already sees the new value.
        prefs.edit {
            putBoolean(Keys.MEDICAL_DISCLAIMER_CONSENT, consent)
        }
    }

    companion object {
        const val PREFS_NAME = "consent_prefs"
        object Keys {
            const val MEDICAL_DISCLAIMER_CONSENT = "medical_disclaimer_consent"
        }
        private val logger = Logger(ConsentLocalDataSourceImpl::class.simpleName, false)
    }
}
