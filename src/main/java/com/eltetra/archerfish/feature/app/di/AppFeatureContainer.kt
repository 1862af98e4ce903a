/*
 * Builds the consent repository on first access, creating its SharedPreferences-backed data source
 * lazily so each container holds one shared instance.
 */
package com.eltetra.archerfish.feature.app.di

import android.content.Context

import com.eltetra.archerfish.feature.app.data.local.datasource.ConsentLocalDataSourceImpl
import com.eltetra.archerfish.feature.app.data.repository.ConsentRepositoryImpl

class AppFeatureContainer(context: Context) {

    private val consentLocalDataSource by lazy { ConsentLocalDataSourceImpl(context) }

    val consentRepository: ConsentRepositoryImpl by lazy {
        ConsentRepositoryImpl(consentLocalDataSource = consentLocalDataSource)
    }
}
