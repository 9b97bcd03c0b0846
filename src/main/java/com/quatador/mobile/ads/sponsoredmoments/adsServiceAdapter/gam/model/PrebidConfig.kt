/*
 * Bundles a Prebid ad unit, config ID, timeout and auto-refresh interval.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model

data class PrebidConfig(
    val adUnit: String,
    val timeoutMillisecs: Long,
    val autoRefreshMiilleses: Long,
    val configId: String
)
