/*
 * Exposes an enum preference as a delegated property on ImPreferenceUtils, stored by constant name
 * under key in the named preferences file.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class EnumValue<T : Enum<T>>(private val fileName: String, private val defaultValue: T, private val key: String) : ReadWriteProperty<ImPreferenceUtils, T> {
    /**
     * Returns the constant whose name matches the stored string; a missing key, a null string, or
     * a stored name that matches no constant all yield defaultValue.
     */
    override fun getValue(thisRef: ImPreferenceUtils, property: KProperty<*>): T = defaultValue.declaringJavaClass.enumConstants?.firstOrNull {
        it.name == (fileName.getSharedPreference().getString(key, defaultValue.name) ?: defaultValue.name)
    } ?: defaultValue

    override fun setValue(thisRef: ImPreferenceUtils, property: KProperty<*>, value: T) {
        // Stores the name, not the ordinal, so reordering constants keeps saved values valid,
        // while renaming one makes old values fall back to the default.
        fileName.getSharedPreference().edit().putString(key, value.name).apply()
    }
}
