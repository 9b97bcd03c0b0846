/*
 * Stores an enum in SharedPreferences by constant name and calls onSetValue after each write is
 * queued. getDefault is evaluated again on every read.
 */
package com.yahoo.mobile.client.android.traffic.delegate

import android.content.SharedPreferences

import androidx.core.content.edit

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class EnumPrefsDelegate<T : Enum<T>>(
    private val prefs: () -> SharedPreferences,
    private val key: String,
    private val getDefault: () -> T,
    private val onSetValue: (T) -> Unit = {},
) : ReadWriteProperty<Any, T> {
    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        val defaultValue = getDefault()
        // A constant with its own body is a subclass whose class reports no enum constants, hence
        // the superclass fallback. A stored name no longer in the enum yields the default.
        return prefs().getString(key, defaultValue.name)?.let { name ->
            (defaultValue.javaClass.enumConstants ?: defaultValue.javaClass.superclass.enumConstants as Array<T>?)
                ?.find { it.name == name }
        } ?: defaultValue
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        prefs().edit {
            putString(key, value.name)
        }
        onSetValue(value)
    }
}
