/*
 * Contract for reading and saving the selected region code.
 */
package com.eltetra.archerfish.core.data.local.datasource

// Interfaccia RegionLocalDataSource.kt
interface RegionLocalDataSource {
    fun getRegion(): String
    fun setRegion(region: String)
}
