/*
 * Stores an enum in SharedPreferences as its ordinal, so reordering the enum's constants changes
 * what stored values decode to.
 */
package com.yahoo.mobile.client.android.traffic.delegate

import android.content.SharedPreferences

import androidx.core.content.edit

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class EnumOrderIntPrefsDelegate<T : Enum<T>>(
    private val prefs: () -> SharedPreferences,
    private val key: String,
    private val default: T,
) : ReadWriteProperty<Any, T> {
    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        // An ordinal past the last constant falls back to default: with three constants, a stored
        // 5 yields default.
        return prefs().getInt(key, default.ordinal).let { ordinal ->
            default.declaringJavaClass.enumConstants?.getOrNull(ordinal) ?: default
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        prefs().edit {
            putInt(key, value.ordinal)
        }
    }
}
