/*
 * Flattens a list of locations, some with nested districts, into one run of indexes, and converts
 * a single location to and from JSON text. Both index functions count the same way, so an index
 * from findIndexBy reads back through getLocationByIndex. Serialization writes the nested form,
 * and parsing chooses leaf or group by whether a district array is present.
 */
package com.yahoo.mobile.client.android.home.everydayplus.model

import com.yahoo.mobile.client.android.abu.core.utils.map
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

const val ID_MY_LOCATION = "MY_LOCATION"

/**
 * A location without districts takes one index, and each district takes its own. A group takes one
 * more index after its districts but is never tested itself. Example: for [A, B with b1, b2], A is
 * 0, b1 is 1, b2 is 2, and the next location starts at 4. Returns -1 when nothing matches.
 */
fun List<LocationData>.findIndexBy(condition: (LocationData) -> Boolean): Int {
    var start = 0
    for (i in 0 until this.count()) {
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
        start++
    }
    return -1
}

fun List<LocationData>.getLocationByIndex(
        index: Int,
        fallbackId: String = "28751958"
): LocationData {
    var start = 0
    for (i in 0 until this.count()) {
        if (start == index && this[i].district.isNullOrEmpty()) {
            return this[i]
        }
        this[i].district?.forEach {
            if (start == index) {
                return it
            }
            start++
        }
        start++
    }
    // Past the last reachable index, returns a placeholder with an empty name and the fallback id.
    return LocationData(name = "", woeid = fallbackId)
}

private fun LocationData.toJSONObject(): JSONObject {
    return JSONObject().apply {
        // A non-null but empty district list is written in leaf form, so it reads back with a null
        // district.
        if (this@toJSONObject.district.isNullOrEmpty()) {
            put("id", woeid)
            put("name", name)
        } else {
            put("id", "")
            put("name", name)
            put("district", JSONArray().apply {
                this@toJSONObject.district?.map { put(it.toJSONObject()) }
            })
        }
    }
}

internal fun LocationData.toJsonString(): String {
    return this.toJSONObject().toString()
}

/**
 * Returns null instead of throwing when the text is not JSON or lacks a required id or name.
 */
internal fun String.toLocationData(): LocationData? {
    return try {
        JSONObject(this).toLocationData()
    } catch (e: JSONException) {
        e.printStackTrace()
        null
    }
}

@Throws(JSONException::class)
private fun JSONObject.toLocationData(): LocationData {
    val districts = this.optJSONArray("district")
    return if (districts == null) {
        val id = getString("id")
        val name = getString("name")
        LocationData(name = name, woeid = id)
    } else {
        val name = getString("name")
        val subLocation = districts.map { it.toLocationData() }
        LocationData(name = name, woeid = "", district = subLocation)
    }
}
