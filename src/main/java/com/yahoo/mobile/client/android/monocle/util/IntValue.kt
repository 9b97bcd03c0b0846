/*
 * Delegated Int property on PreferenceUtils, backed by the entry at key in the preference file
 * named fileName. Each read and write goes straight to SharedPreferences.
 */
package com.yahoo.mobile.client.android.monocle.util

import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class IntValue(
    private val fileName: String,
    private val key: String,
    private val defaultValue: Int
) : ReadWriteProperty<PreferenceUtils, Int> {

    override fun getValue(thisRef: PreferenceUtils, property: KProperty<*>): Int {
        return getSharedPreference(fileName).getInt(key, defaultValue)
    }

    override fun setValue(thisRef: PreferenceUtils, property: KProperty<*>, value: Int) {
        // The androidx edit helper applies by default, so the disk write is asynchronous.
        getSharedPreference(fileName).edit {
            putInt(key, value)
        }
    }
}
