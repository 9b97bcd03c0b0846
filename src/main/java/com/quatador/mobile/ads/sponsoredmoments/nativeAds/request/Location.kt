/*
 * Holds a latitude and longitude pair that defaults to 0.0 each and maps to the JSON keys latitude
 * and longitude.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Location {
    @Json(name = "latitude")
    var lat: Double = 0.0

    @Json(name = "longitude")
    var lon: Double = 0.0

    override fun toString(): String {
        // Prints each coordinate on its own line inside braces, for logging rather than as JSON.
        return "{ \n latitude ${lat},\n longitude ${lon},\n } \n"
    }
}
