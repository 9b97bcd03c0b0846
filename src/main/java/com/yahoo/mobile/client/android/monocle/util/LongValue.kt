/*
 * A property delegate that keeps a Long under one key in a named SharedPreferences file, returning
 * defaultValue whenever that key has not been stored yet.
 */
package com.yahoo.mobile.client.android.monocle.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Read and write Properties to SharedPreferences.
 */
private class LongValue(
    private val fileName: String,
    private val key: String,
    private val defaultValue: Long,
) : ReadWriteProperty<PreferenceUtils, Long> {
    override fun getValue(
        thisRef: PreferenceUtils,
        property: KProperty<*>,
    ): Long {
        return getSharedPreference(fileName).getLong(key, defaultValue)
    }

    override fun setValue(
        thisRef: PreferenceUtils,
        property: KProperty<*>,
        value: Long,
    ) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this sees the new value.
        getSharedPreference(fileName).edit().putLong(key, value).apply()
    }
}
