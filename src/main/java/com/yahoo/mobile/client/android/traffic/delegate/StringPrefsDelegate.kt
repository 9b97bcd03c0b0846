/*
 * Delegate that stores a String in SharedPreferences under a fixed key and gets the preferences
 * from the lambda on every access.
 */
package com.yahoo.mobile.client.android.traffic.delegate

import android.content.SharedPreferences

import androidx.core.content.edit

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringPrefsDelegate(
    private val prefs: () -> SharedPreferences,
    private val key: String,
    private val default: String,
) : ReadWriteProperty<Any, String> {

    override fun getValue(thisRef: Any, property: KProperty<*>): String {
        // The elvis operator covers getString's nullable return, so a read never yields null.
        return prefs().getString(key, default) ?: default
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
        prefs().edit {
            putString(key, value)
        }
    }
}
