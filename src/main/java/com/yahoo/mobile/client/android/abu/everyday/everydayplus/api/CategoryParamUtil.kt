/*
 * Turns a JSON array of named parameter entries into a query-parameter map, taking each known
 * name's value from the given location or from EverydayPreferences. Entries with an empty or
 * unknown name, or with no value, are left out. Null comes back for null or empty text and for an
 * empty array. A JSONException is printed and the map built so far is returned, which is empty
 * when the text itself does not parse.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.api

import android.location.Location

import com.yahoo.mobile.client.android.abu.core.utils.forEach
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences

import java.util.HashMap

import org.json.JSONArray
import org.json.JSONException

object CategoryParamUtil {

    fun create(rawParams: String?, location: Location? = null): HashMap<String, String>? {
        if (rawParams.isNullOrEmpty()) {
            return null
        }
        val params: HashMap<String, String> = HashMap()
        try {
            val jsonArray = JSONArray(rawParams)
            if (jsonArray.length() == 0) {
                return null
            }
            jsonArray.forEach { item ->
                val name = item.optString("name")
                if (name.isNotEmpty()) {
                    val value = when (name) {
                        "lat" -> {
                            // A coordinate of exactly 0.0 counts as unset, so the key is dropped;
                            // a latitude of 25.03 becomes "25.03".
                            location?.takeIf { it.latitude != 0.0 }?.latitude?.toString()
                        }
                        "lng" -> {
                            location?.takeIf { it.longitude != 0.0 }?.longitude?.toString()
                        }
                        "weatherOption" -> EverydayPreferences.getEverydayWeatherLocationId()
                        "airQualityOption" -> EverydayPreferences.getEverydayAirLocationV3()
                        "bookTableOption" -> EverydayPreferences.getEverydayBookTableLocationId()
                        "zodiac" -> EverydayPreferences.getEverydayHoroscope().id
                        "travelOption" -> EverydayPreferences.getEverydayTravelLocationId()
                        else -> null
                    }
                    // Only non-null values are stored, and a repeated name overwrites the earlier
                    // entry.
                    value?.let { params[name] = it }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return params
    }
}
