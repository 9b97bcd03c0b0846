/*
 * Property delegate that stores a Boolean in SharedPreferences under a fixed key and returns the
 * given default when the key is absent.
 */
package com.yahoo.mobile.client.android.traffic.delegate

import android.content.SharedPreferences

import androidx.core.content.edit

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanPrefsDelegate(
    private val prefs: () -> SharedPreferences,
    private val key: String,
    private val default: Boolean,
) : ReadWriteProperty<Any, Boolean> {
    /**
     * The prefs lambda runs on every access and is not captured at construction.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
        return prefs().getBoolean(key, default)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
        prefs().edit {
            putBoolean(key, value)
        }
    }
}
