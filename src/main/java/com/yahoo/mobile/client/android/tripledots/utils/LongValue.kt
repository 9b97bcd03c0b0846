/*
 * Backs a Long property on PreferenceUtils with one key in a named shared-preferences file, and
 * reads return defaultValue while the key is absent.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class LongValue(
    private val fileName: String,
    private val key: String,
    private val defaultValue: Long
) : ReadWriteProperty<PreferenceUtils, Long> {

    override fun getValue(thisRef: PreferenceUtils, property: KProperty<*>): Long {
        return getSharedPreference(fileName).getLong(key, defaultValue)
    }

    override fun setValue(thisRef: PreferenceUtils, property: KProperty<*>, value: Long) {
        // With commit = true the write is synchronous, so the value is stored before setValue
        // returns.
        getSharedPreference(fileName).edit(commit = true) {
            putLong(key, value)
        }
    }
}
