/*
 * Property delegate for PreferenceUtils that reads and writes one string key in the file from
 * getSharedPreference(fileName) on every access; no value is cached.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class StringValue(private val fileName: String, private val key: String, private val defaultValue: String): ReadWriteProperty<PreferenceUtils, String> {
    override fun getValue(thisRef: PreferenceUtils, property: KProperty<*>): String {

        return getSharedPreference(fileName).getString(key, defaultValue) ?: ""
    }

    override fun setValue(thisRef: PreferenceUtils, property: KProperty<*>, value: String) {

        val editor = getSharedPreference(fileName).edit()

        editor.putString(key, value)
        // commit stores synchronously, so a read right after the assignment sees the new value.
        editor.commit()
    }

}
