/*
 * Typed getters on JsonObject that return the default when the key is missing or holds JSON null;
 * the JvmName exposes them to Java as GsonUtilsKt.
 */
@file:JvmName("GsonUtilsKt")

package com.yahoo.mobile.client.android.tripledots.utils

import com.google.gson.JsonArray
import com.google.gson.JsonObject

fun JsonObject.getString(key: String, defaultValue: String? = null): String? {
    // Present values go through Gson's asX conversion, which throws when the element can't be
    // converted rather than falling back to the default.
    return get(key)?.takeUnless { it.isJsonNull }?.asString ?: defaultValue
}

fun JsonObject.getInt(key: String, defaultValue: Int = 0): Int {
    // For example, {"a":null}.getInt("a") returns 0.
    return get(key)?.takeUnless { it.isJsonNull }?.asInt ?: defaultValue
}

fun JsonObject.getFloat(key: String, defaultValue: Float? = null): Float? {
    return get(key)?.takeUnless { it.isJsonNull }?.asFloat ?: defaultValue
}

fun JsonObject.getLong(key: String, defaultValue: Long? = null): Long? {
    return get(key)?.takeUnless { it.isJsonNull }?.asLong ?: defaultValue
}

fun JsonObject.getDouble(key: String, defaultValue: Double? = null): Double? {
    return get(key)?.takeUnless { it.isJsonNull }?.asDouble ?: defaultValue
}

fun JsonObject.getJsonArray(key: String, defaultValue: JsonArray? = null): JsonArray? {
    return get(key)?.takeUnless { it.isJsonNull }?.asJsonArray ?: defaultValue
}

fun JsonObject.getJsonObject(key: String, defaultValue: JsonObject? = null): JsonObject? {
    return get(key)?.takeUnless { it.isJsonNull }?.asJsonObject ?: defaultValue
}
