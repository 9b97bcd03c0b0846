/*
 * Exposes one Boolean preference as a delegated property on ImPreferenceUtils: every read and
 * write goes straight to the preferences file named by fileName, under key, with defaultValue
 * returned when nothing is stored.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanValue(private val fileName: String, private val defaultValue: Boolean, private val key: String) : ReadWriteProperty<ImPreferenceUtils, Boolean> {
    override fun getValue(thisRef: ImPreferenceUtils, property: KProperty<*>): Boolean = fileName.getSharedPreference().getBoolean(key, defaultValue)

    override fun setValue(thisRef: ImPreferenceUtils, property: KProperty<*>, value: Boolean) {
        // apply() writes to disk in the background, so setValue does not block the caller.
        fileName.getSharedPreference().edit().putBoolean(key, value).apply()
    }

}
