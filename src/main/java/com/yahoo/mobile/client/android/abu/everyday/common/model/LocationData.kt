/*
 * A named place with its woeid and optional nested districts, plus a mutable device Location that
 * equals and hashCode ignore.
 */
package com.yahoo.mobile.client.android.abu.everyday.common.model

import android.location.Location

data class LocationData constructor(
    val name: String,
    val woeid: String,
    val district: List<LocationData>? = null,
) {
    var location: Location? = null
    companion object {
        const val DEFAULT_WOEID = "28751958"
        const val LOCATION_NOW = 0
    }
}
