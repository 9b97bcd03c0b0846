package com.yahoo.mobile.client.android.abu.common.utils

import org.json.JSONArray
import org.json.JSONObject

/**
 * Safely map JSONArray to List<T>, because json may contain corrupted data. Need to skip them and only get valid ones.
 * This is expected to not throw exception.
 *
 * @see [transform] To transform item into type [T]. This will be called on valid items only, otherwise them will
 * be skipped
 */
fun <T> JSONArray.mapIndexSafely(transform: (index: Int, jsonObject: JSONObject) -> T) = mutableListOf<T>().apply {
    // Indices are read from the live array on each pass, so an item that fails any step is dropped
    // and the next index is still tried; output order follows the array.
    for (i in 0 until length()) {
        try {
            this@mapIndexSafely.get(i) ?: continue // not null
            add(transform(i, getJSONObject(i)))
        } catch (ignore: Exception) {
            // Every failure, including one thrown by transform itself, is swallowed here, so a bug
            // in transform shows up only as a missing item and a stack trace.
            ignore.printStackTrace()
        }
    }
}

/**
 * Safely map JSONArray to List<T>, because json may contain corrupted data. Need to skip them and only get valid ones.
 * This is expected to not throw exception.
 *
 * @see [transform] To transform item into type [T]. This will be called on valid items only, otherwise them will
 * be skipped
 */
fun <T> JSONArray.mapIndexNotNullSafely(transform: (index: Int, jsonObject: JSONObject) -> T?) = mutableListOf<T>().apply {
    for (i in 0 until length()) {
        try {
            this@mapIndexNotNullSafely.get(i) ?: continue // not null
            // A null from transform skips the item without an exception, unlike mapIndexSafely,
            // which would add the null.
            transform(i, getJSONObject(i))?.let {
                add(it)
            }
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }
}


/**
 * Safely map JSONArray to List<T>, because json may contain corrupted data. Need to skip them and only get valid ones.
 * This is expected to not throw exception.
 *
 * @see [transform] To transform item into type [T]. This will be called on valid items only, otherwise them will
 * be skipped
 */
fun <T> JSONArray.mapIndexStringItemSafely(transform: (index: Int, item: String) -> T) = mutableListOf<T>().apply {
    for (i in 0 until length()) {
        try {
            // There is no null check here; getString coerces numbers and booleans to text, so only
            // items it cannot coerce, such as objects, are skipped.
            add(transform(i, this@mapIndexStringItemSafely.getString(i)))
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }
}

/**
 * Maps every item of the JSONArray, each read as a JSONObject, to List<T>. Unlike [mapSafely] a
 * corrupted item is not skipped: it throws to the caller.
 */
fun <T> JSONArray.map(transform: (jsonObject: JSONObject) -> T): List<T> =
    (0 until length()).map { transform(getJSONObject(it)) }

/**
 * Safely map JSONArray to List<T>, because json may contain corrupted data. Need to skip them and only get valid ones.
 * This is expected to not throw exception.
 *
 * @see [transform] To transform item into type [T]. This will be called on valid items only, otherwise them will
 * be skipped
 */
fun <T> JSONArray.mapSafely(transform: (jsonObject: JSONObject) -> T) = mutableListOf<T>().apply {
    for (i in 0 until length()) {
        try {
            this@mapSafely.get(i) ?: continue // not null
            add(transform(getJSONObject(i)))
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }
}

/**
 * Safely map JSONArray element to non-null List<T>, because some element may return null.
 *
 * @param T The type of elements to be mapped in the resulting list.
 * @param transform The transformation function that maps each JSONObject in the array to a value of type T. May return null if that single element item cannot transform and should be skipped
 */
fun <T> JSONArray.mapNotNullSafely(transform: (jsonObject: JSONObject) -> T?) = mutableListOf<T>().apply {
    for (i in 0 until length()) {
        try {
            this@mapNotNullSafely.get(i) ?: continue // not null
            transform(getJSONObject(i))?.let {
                add(it)
            }
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }
}


/**
 * Safely map JSONArray item of type String to List<T>, because json may contain corrupted data. Need to skip them and only get valid ones.
 * This is expected to not throw exception.
 *
 * @see [transform] To transform item into type [T]. This will be called on valid items only, otherwise them will
 * be skipped
 */
fun <T> JSONArray.mapStringItemSafely(transform: (string: String) -> T) = mutableListOf<T>().apply {
    for (i in 0 until length()) {
        try {
            this@mapStringItemSafely.get(i) ?: continue // not null
            // getString converts non-string primitives to their text, so [1, "a"] maps as "1" and
            // "a".
            add(transform(getString(i)))
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }
}

/**
 * Safely map JSONArray to List<T>, because json may contain corrupted data. Need to skip them and only get valid ones.
 * This is expected to not throw exception.
 *
 * @see [transform] To transform item into type [T]. This will be called on valid items only, otherwise them will
 * be skipped
 */
fun <T> JSONArray.mapItemSafely(transform: (jsonArray: JSONArray, index: Int) -> T) = mutableListOf<T>().apply {
    for (i in 0 until length()) {
        try {
            this@mapItemSafely.get(i) ?: continue // not null
            // transform gets the array and index rather than a parsed item, so it picks the getter
            // and any item type can pass through.
            add(transform(this@mapItemSafely, i))
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }
}


/**
 * Items that are not JSON objects are skipped.
 */
fun JSONArray.forEachSafely(action: (JSONObject) -> Unit) {
    for (i in 0 until length()) {
        try {
            // Non-object items make getJSONObject throw, which is why they are skipped; an
            // exception from action also skips just that item.
            action(getJSONObject(i))
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }
}




/**
 * Returns `true` if any element matches the given [predicate].
 */
public inline fun JSONArray.anyMatchSafely(predicate: (Any) -> Boolean): Boolean {
    for (i in 0 until length()) {
        try {
            val element = get(i)
            // A predicate that throws counts as no match for that item and the scan goes on; an
            // empty array gives false.
            if (predicate(element)) return true
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }
    return false
}

fun JSONObject.optStringNullable(key: String): String? {
    // A missing key and an explicit JSON null both give null, unlike optString, which returns
    // "null" or an empty string.
    if (!has(key)) return null
    val value = opt(key)
    if (JSONObject.NULL == value) return null
    // Non-string values are turned to their text, e.g. 42 gives "42" and true gives "true".
    return if (value is String) value else "$value"
}

fun JSONArray.toMutableList(): MutableList<JSONObject> {
    // Unlike the safe mappers, this throws on the first item that is not a JSON object.
    return (0 until length()).map { getJSONObject(it) }.toMutableList()
}

fun JSONArray.toStringArray() : Array<String> {
    // optString yields an empty string for items it cannot read, so the size always equals
    // length().
    return Array(length()) { optString(it) }
}

fun JSONArray.toStringList() : List<String> {
    val list = mutableListOf<String>()
    for (index in 0 until length()) {
        list.add(optString(index))
    }
    return list
}
