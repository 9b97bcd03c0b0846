/*
 * Property delegate that stores a Boolean of PreferenceUtils in a shared-preferences file. Each
 * get reads the key and falls back to the default when it is absent, and each set writes it
 * asynchronously through apply.
 */
package com.yahoo.mobile.client.android.monocle.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class BooleanValue(
    private val fileName: String,
    private val key: String,
    private val defaultValue: Boolean
) : ReadWriteProperty<PreferenceUtils, Boolean> {

    override fun getValue(thisRef: PreferenceUtils, property: KProperty<*>): Boolean {
        return getSharedPreference(fileName).getBoolean(key, defaultValue)
    }

    override fun setValue(thisRef: PreferenceUtils, property: KProperty<*>, value: Boolean) {
        getSharedPreference(fileName).edit().putBoolean(key, value).apply()
    }
}
