/*
 * Holds a named place, its WOEID and optional nested districts as value data.
 */
package com.yahoo.mobile.client.android.home.everydayplus.model

import android.location.Location

data class LocationData(
        val name: String,
        val woeid: String,
        val district: List<LocationData>? = null
) {
    companion object {
        const val DEFAULT_WOEID = "28751958"

        const val LOCATION_NOW = 0
        const val LOCATION_HOT = 1
    }

    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    var location: Location? = null
}
