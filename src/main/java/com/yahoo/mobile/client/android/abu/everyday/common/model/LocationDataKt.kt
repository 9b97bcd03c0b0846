/*
 * Converts LocationData to and from JSON, and finds entries by a flat index over locations and
 * their districts. In JSON, a location with districts has an empty id and a district array. In the
 * flat index, a leaf takes one slot, and a parent takes one slot per district plus a trailing slot
 * of its own that no lookup returns. For [A, B(b1, b2), C]: A=0, b1=1, b2=2, 3 is unused, C=4.
 */
@file:JvmName("LocationDataKt")

package com.yahoo.mobile.client.android.abu.everyday.common.model

import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

private const val KEY_ID = "id"
private const val KEY_NAME = "name"
private const val KEY_DISTRICT = "district"

val HK_AIR_QUALITY_LOCATION_DATA = listOf(
    LocationData(name = "一般監測站", "common"),
    LocationData(name = "路邊監測站", "roadside"),
)

/**
 * Returns null on malformed JSON, or when a required name or id is missing, because getString
 * throws JSONException.
 */
fun String.toLocationData(): LocationData? {
    return try {
        JSONObject(this).toLocationData()
    } catch (e: JSONException) {
        e.printStackTrace()
        null
    }
}

private fun JSONObject.toLocationData(): LocationData {
    // Whether a district array is present, not the id, decides the shape; a parent always gets an
    // empty woeid.
    val array = optJSONArray(KEY_DISTRICT)
    return if (array != null) {
        LocationData(
            name = getString(KEY_NAME),
            woeid = "",
            district = array.mapSafely { it.toLocationData() }
        )
    } else {
        LocationData(
            woeid = getString(KEY_ID),
            name = getString(KEY_NAME),
        )
    }
}

/**
 * The index of the first leaf location (one without districts, or a district) that matches, counted
 * the same way as getLocationByIndex; -1 when none matches.
 */
fun List<LocationData>.findIndexBy(condition: (LocationData) -> Boolean): Int {
    var start = 0
    for (i in 0 until this.size) {
        if (this[i].district.isNullOrEmpty()) {
            if (condition(this[i])) {
                return start
            }
        } else {
            this[i].district?.forEach { district ->
                if (condition(district)) {
                    return start
                }
                start++
            }
        }
        // This runs after a parent's districts too, giving it the unused slot that keeps the count
        // aligned with getLocationByIndex.
        start++
    }
    return -1
}

// The index counts each location and each of its districts in list order
fun List<LocationData>.getLocationByIndex(index: Int, fallbackId: String = LocationData.DEFAULT_WOEID): LocationData {
    var resultIndex = 0
    for (i in 0 until this.size) {
        // Only a location without districts can match its own slot, so an index that lands on a
        // parent's slot falls through.
        if (resultIndex == index && (this[i].district == null || this[i].district!!.isEmpty())) {
            return this[i]
        }

        this[i].district?.forEach { location ->
            when (resultIndex) {
                index -> {
                    return location
                }
            }
            resultIndex++
        }

        resultIndex++
    }

    // An index out of range, or one on a parent's slot, yields an unnamed location carrying
    // fallbackId.
    return LocationData("", fallbackId)
}

private fun LocationData.toJSONObject(): JSONObject {
    val jsonObject = JSONObject()
    // A location with an empty district list is written like a leaf and keeps its woeid.
    if (this.district.isNullOrEmpty()) {
        jsonObject.put(KEY_ID, this.woeid)
        jsonObject.put(KEY_NAME, this.name)
    } else {
        jsonObject.put(KEY_ID, "")
        jsonObject.put(KEY_NAME, this.name)
        val jsonArray = JSONArray()
        jsonObject.put(KEY_DISTRICT, jsonArray)
        this.district.forEach { district ->
            jsonArray.put(district.toJSONObject())
        }
    }
    return jsonObject
}

fun LocationData.toJsonString(): String {
    return toJSONObject().toString()
}
