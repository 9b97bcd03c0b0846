/*
 * Kotlin extensions for org.json arrays and objects. The array helpers walk indices 0 until
 * length() and call a lambda for each element. Any exception from reading an element or from the
 * lambda is caught and printed, so a bad entry is skipped instead of ending the loop. The map
 * helpers therefore return lists that can be shorter than the array, while the toString helpers
 * keep one entry per index.
 */
package com.yahoo.mobile.client.android.abu.core.utils

import org.json.JSONArray
import org.json.JSONObject

/**
 * An element that is not an object makes getJSONObject throw, so action is not called for that
 * element.
 */
inline fun JSONArray.forEach(action: (jsonObj: JSONObject) -> Unit) {
    (0 until length()).forEach {
        try {
            val jsonObj = getJSONObject(it)
            action(jsonObj)
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }
}

inline fun JSONArray.anyMatch(predicate: (subject: Any) -> Boolean): Boolean {
    var result = false
    (0 until length()).forEach {
        try {
            val item = get(it)
            result = predicate(item)
            // Returns true at the first match; an empty array, or an array with no match, gives
            // false.
            if (result) return result
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return result
}

/**
 * Skipped entries leave no placeholder, so a position in the result need not equal the source
 * index.
 */
inline fun <R> JSONArray.map(transform: (jsonObj: JSONObject) -> R): List<R> {
    val stringList = ArrayList<R>()
    (0 until length()).forEach {
        try {
            if (get(it) != null) {
                stringList.add(transform(getJSONObject(it)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return stringList
}

inline fun <R> JSONArray.mapIndex(transform: (index: Int, jsonObj: JSONObject) -> R):
        List<R> {
    val stringList = ArrayList<R>()
    (0 until length()).forEach {
        try {
            if (get(it) != null) {
                // The array index is passed, not the output position, so indices jump wherever
                // entries were skipped.
                stringList.add(transform(it, getJSONObject(it)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return stringList
}

inline fun <R> JSONArray.mapIndexStringItem(transform: (index: Int, str: String) -> R): List<R> {
    val stringList = ArrayList<R>()
    (0 until length()).forEach {
        try {
            stringList.add(transform(it, getString(it)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return stringList
}

inline fun <R> JSONArray.mapItem(transform: (array: JSONArray, index: Int) -> R): List<R> {
    val stringList = ArrayList<R>()
    (0 until length()).forEach {
        try {
            if (get(it) != null) {
                // The lambda receives the array and the index and reads the element itself.
                stringList.add(transform(this, it))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return stringList
}

inline fun <R> JSONArray.mapStringItem(transform: (str: String) -> R): List<R> {
    val stringList = ArrayList<R>()
    (0 until length()).forEach {
        try {
            if (get(it) != null) {
                stringList.add(transform(getString(it)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return stringList
}

fun JSONObject.optStringNullable(key: String): String? {
    if (!has(key)) return null

    // A missing key or JSONObject.NULL gives null, and a non-string value is converted with
    // toString, so 5 yields "5".
    return (opt(key) ?: return null).takeIf { it != JSONObject.NULL }?.let {
        (it as? String) ?: it.toString()
    }
}

fun JSONArray.toStringArray(): Array<String> {
    return Array(length()) { optString(it) }
}

fun JSONArray.toStringList(): List<String> {
    val list = mutableListOf<String>()
    for (i in 0 until this.length()) {
        list.add(this.optString(i))
    }
    return list
}
