/*
 * Stores the selected region and, when it changes, refreshes the API URLs and rebuilds the API and
 * authenticated HTTP services from them. Reads always go to the local data source, so no region
 * value is cached in this class.
 */
package com.eltetra.archerfish.core.network.config

import android.content.Context
import com.eltetra.archerfish.common.APIConstants
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.core.data.local.datasource.RegionLocalDataSourceImpl
import com.eltetra.archerfish.manager.ApiManager
import com.eltetra.archerfish.manager.OkHttpExtWithAuth

/**
 * Manages region selection and network endpoint configuration
 */
class RegionManager(context: Context) {
    private val logger = Logger(RegionManager::class.java.simpleName, false)
    private val regionLocalDataSource = RegionLocalDataSourceImpl(context)

    var region: String
        get() = regionLocalDataSource.getRegion()
        set(value) {
            // The new value is compared with the stored one, so setting the same region writes
            // nothing and rebuilds nothing.
            if (value != region) {
                regionLocalDataSource.setRegion(value)
                onRegionChanged()
            }
        }

    private fun onRegionChanged() {
        logger.d("region=$region")
        // Update API constants with new region
        APIConstants.setAllURL()
        // Reinitialize API and network services
        ApiManager.instance.setupService()
        // The URL refresh runs before both service rebuilds.
        OkHttpExtWithAuth.getInstance().reInit()
    }

    fun getApiBaseUrl(): String = APIConstants.getAPIBaseURL()
    fun getFileBaseUrl(): String = APIConstants.getFileBaseURL()

    /**
     * Runs the same refresh and rebuild as a region change without writing a region.
     */
    fun updateEndpoint() {
        onRegionChanged()
    }
}
