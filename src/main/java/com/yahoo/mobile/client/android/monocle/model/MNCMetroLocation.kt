package com.yahoo.mobile.client.android.monocle.model

import android.location.Location
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCMetroLocation (
    var city:String?,
    var district:String?,
    var latitude:Double?,
    var longitude:Double?
): Parcelable
{
    /**
     * Returns true if all the properties are not null.
     */
    fun isValid():Boolean =
        city != null &&
        district != null &&
        latitude != null &&
        longitude != null


    /**
     * Returns [Location] with [latitude] and [longitude] for the provider.
     * Returns null if latitude or longitude are null.
     */
    fun toGpsLocation(provider: String): Location? {
        // The properties are var, so they cannot be smart-cast; these local copies are checked
        // once and then used.
        val latitude = latitude
        val longitude = longitude
        // A missing city or district does not matter here, but isValid would still return false.
        return if (latitude != null && longitude != null) {
            Location(provider).also {
                it.latitude = latitude
                it.longitude = longitude
            }
        } else {
            null
        }
    }
}
