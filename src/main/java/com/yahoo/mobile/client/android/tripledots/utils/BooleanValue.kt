/*
 * Property delegate that stores a Boolean of PreferenceUtils under key in the named
 * SharedPreferences file and returns defaultValue while the key is unset.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanValue(
    private val fileName: String,
    private val key: String,
    private val defaultValue: Boolean
) : ReadWriteProperty<PreferenceUtils, Boolean> {

    override fun getValue(thisRef: PreferenceUtils, property: KProperty<*>): Boolean =
        getSharedPreference(fileName).getBoolean(key, defaultValue)

    override fun setValue(thisRef: PreferenceUtils, property: KProperty<*>, value: Boolean) {
        val sharedPreferences = getSharedPreference(fileName)
        val sharedPreferencesEditor = sharedPreferences.edit()
        sharedPreferencesEditor.run {
            putBoolean(key, value)
            // apply() updates the in-memory value at once and writes it to disk in the background.
            apply()
        }
    }
}
