/*
 * A delegated String property backed by a named shared-preferences file. The key lambda runs on
 * every read and write, so the key can change between accesses, and an absent entry reads as
 * defaultValue.
 */
package com.yahoo.mobile.client.android.monocle.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringValue(private val fileName: String, private val defaultValue: String, private val key: () -> String) : ReadWriteProperty<PreferenceUtils, String> {

    override operator fun getValue(thisRef: PreferenceUtils, property: KProperty<*>): String {
        val sharedPreferences = getSharedPreference(fileName)
        return sharedPreferences.getString(key(), defaultValue) ?: defaultValue
    }

    override operator fun setValue(thisRef: PreferenceUtils, property: KProperty<*>, value: String) {
        getSharedPreference(fileName).edit().putString(key(), value).apply()
    }

}
