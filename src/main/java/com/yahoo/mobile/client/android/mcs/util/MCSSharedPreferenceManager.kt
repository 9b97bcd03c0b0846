/*
 * Stores String and Long values in one private SharedPreferences file named by PREF_NAME, fetching
 * it from the passed context on every call. Writes use apply, which updates memory at once and
 * persists to disk in the background. The PREF_KEY constants are key names for callers to pass in.
 */
package com.yahoo.mobile.client.android.mcs.util

import android.content.Context

object MCSSharedPreferenceManager {
    private const val PREF_NAME = "mcs_settings"

    fun putString(context: Context, key: String, value: String?) {
        val pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString(key, value)
        editor.apply()
    }

    /**
     * A null value removes the key, so a later getLong returns the caller's default.
     */
    fun putLong(context: Context, key: String, value: Long?) {
        val pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = pref.edit()
        if (value != null) {
            editor.putLong(key, value)
        } else {
            editor.remove(key)
        }
        editor.apply()
    }

    fun getString(context: Context, key: String, defValue: String?): String? {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, defValue)
    }

    fun getLong(context: Context, key: String, defValue: Long): Long {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(key, defValue)
    }

    const val PREF_KEY_COSERVERNAME = "pref_key_coservername"
    const val PREF_KEY_COSERVERNAME_EXPIRED_TIME_MILLIS = "pref_key_coservername_expired_time_millis"
}
