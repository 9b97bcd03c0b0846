/*
 * Result of a region lookup: None when unknown or failed, RegionData otherwise.
 */
package com.yahoo.mobile.client.android.abu.core.utils

sealed class Region {
    object None : Region()
    data class RegionData(
        val appId: String,
        val bountyProperty: String,
        val supportRegion: AppRegion,
        val userRegion: String
    ) : Region()
}
