/*
 * Persists the selected region string in the private "region_prefs" SharedPreferences file and
 * returns "int" when nothing is stored.
 */
package com.eltetra.archerfish.core.data.local.datasource

import android.content.Context
import androidx.core.content.edit

import com.eltetra.archerfish.common.Logger

class RegionLocalDataSourceImpl(context: Context) : RegionLocalDataSource {
    companion object {
        object Keys {
            const val SELECTED_REGION = "selected_region"
        }

        const val DEFAULT_REGION = "int"
        const val PREFS_NAME = "region_prefs"
        private val logger = Logger(RegionLocalDataSourceImpl::class.java.simpleName, false)
    }

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * The elvis operator turns the platform's nullable String into a non-null result, so callers
     * get DEFAULT_REGION rather than null.
     */
    override fun getRegion(): String = prefs.getString(Keys.SELECTED_REGION, DEFAULT_REGION) ?: DEFAULT_REGION

    override fun setRegion(region: String) {
        prefs.edit { putString(Keys.SELECTED_REGION, region) }
    }
}
