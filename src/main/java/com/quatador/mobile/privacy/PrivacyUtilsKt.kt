/*
 * Exception-catching readers for SharedPreferences and JSONObject. Each returns the caller's
 * default if the read throws, for example when the stored value has another type and getString
 * raises ClassCastException. The JvmName sets the class name that Java callers use to reach these
 * functions.
 */
@file:JvmName("PrivacyUtilsKt")

package com.quatador.mobile.privacy

import android.content.SharedPreferences
import org.json.JSONObject

fun SharedPreferences.getStringSafely(key: String, defaultValue: String? = null): String? {
    return try {
        getString(key, defaultValue)
    } catch (e: Exception) {
        defaultValue
    }
}

/**
 * JSONObject.getString takes no default, so a missing key throws and defaultValue is returned.
 */
fun JSONObject.getStringSafely(key: String, defaultValue: String? = null): String? {
    return try {
        getString(key)
    } catch (e: Exception) {
        defaultValue
    }
}

fun SharedPreferences.getBooleanSafely(key: String, defaultValue: Boolean = false): Boolean {
    return try {
        getBoolean(key, defaultValue)
    } catch (e: Exception) {
        defaultValue
    }
}

fun SharedPreferences.getIntSafely(key: String, defaultValue: Int = 0): Int {
    return try {
        getInt(key, defaultValue)
    } catch (e: Exception) {
        defaultValue
    }
}

fun SharedPreferences.getLongSafely(key: String, defaultValue: Long = 0L): Long {
    return try {
        getLong(key, defaultValue)
    } catch (e: Exception) {
        defaultValue
    }
}

fun SharedPreferences.getStringSetSafely(key: String, defaultValue: Set<String>? = null): Set<String>? {
    return try {
        getStringSet(key, defaultValue)
    } catch (e: Exception) {
        defaultValue
    }
}
