/*
 * Turns a JSON array of parameter descriptors into a map from name to value for request
 * parameters. Each entry's name picks a value from stored preferences, the current region or the
 * given location. Unknown names, and names that yield no value, are left out.
 */
package com.yahoo.mobile.client.android.home.everydayplus.api

import android.location.Location
import com.yahoo.mobile.client.android.abu.core.utils.forEach
import com.yahoo.mobile.client.android.home.HomeModuleConfiguration
import com.yahoo.mobile.client.android.home.everydayplus.EverydayPreferences
import org.json.JSONArray
import org.json.JSONException

object CategoryParamUtil {
    fun create(rawParams: String?, location: Location? = null): HashMap<String, String>? {
        // Null or empty input and an empty JSON array both give null, not an empty map.
        if (rawParams.isNullOrEmpty()) return null

        val params = HashMap<String, String>()
        try {
            val jsonParams = JSONArray(rawParams)
            if (jsonParams.length() == 0) return null

            jsonParams.forEach { param ->
                val name = param.optString("name")
                if (name.isNotEmpty()) {
                    val value = when (name) {
                        "zodiac" -> EverydayPreferences.getEverydayHoroscope().id
                        "lat" -> if (location == null || location.latitude == 0.0) null else location.latitude.toString()
                        "lng" -> if (location == null || location.longitude == 0.0) null else location.longitude.toString()
                        "weatherOption" -> EverydayPreferences.getEverydayWeatherLocationId(HomeModuleConfiguration.getRegion())
                        "bookTableOption" -> EverydayPreferences.getEverydayBookTableLocationId()
                        "airQualityOption" -> EverydayPreferences.getEverydayAirLocationV3(HomeModuleConfiguration.getRegion())
                        else -> null
                    }

                    if (value != null) {
                        params[name] = value
                    }
                }
            }
        } catch (e: JSONException) {
            // A malformed array is only printed. The map built up to that point is still returned.
            e.printStackTrace()
        }
        return params
    }
}
