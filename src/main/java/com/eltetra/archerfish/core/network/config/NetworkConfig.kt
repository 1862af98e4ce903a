package com.eltetra.archerfish.core.network.config

import okhttp3.CertificatePinner

/**
 * Network Configuration
 * 
 * Centralizes certificate pinning configuration
 */
object NetworkConfig {
    
    // Certificate pins for Amazon and trusted CAs
    private val certificatePins = mapOf(
        "AmazonRootCA1" to "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=",
        "AmazonRootCA2" to "sha256/f0KW/FtqTjs108NpYj42SrGvOB2PpxIVM8nWxjPqJGE=",
        "AmazonRootCA3" to "sha256/NqvDJlas/GRcYbcWE8S/IceH9cq77kg0jVhZeAPXq8k=",
        "AmazonRootCA4" to "sha256/9+ze1cZgR9KO1kZrVDxA4HQ6voHRCSVNz4RdTCx4U8U=",
        "SFSRootCAG2" to "sha256/KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I=",
        "DigiCertBaltimoreCA-2G2" to "sha256/56higu/MFWb/c2b0avLE5oN2ECS2C43RvzSUgx/2xIE="
    )
    
    /**
     * Create certificate pinner for specified domains
     * 
     * @param domains Domain names to pin certificates for
     * @return Configured CertificatePinner
     */
    fun createCertificatePinner(domains: Array<String>): CertificatePinner {
        val builder = CertificatePinner.Builder()
        // Every pin is added for every domain, so 6 pins and 2 domains give 12 entries; OkHttp
        // accepts a host when any one of its pins matches a certificate in the chain.
        certificatePins.values.forEach { pin ->
            domains.forEach { domain ->
                builder.add(domain, pin)
            }
        }
        // An empty domains array builds a pinner with no pins, which checks nothing.
        return builder.build()
    }
}
