/*
 * Opens a SharedPreferences file by name, in private mode, from the application context held by
 * ContextRegistry.
 */
@file:JvmName("PreferenceUtilsKt")

package com.yahoo.mobile.client.android.monocle.util

import android.content.Context
import android.content.SharedPreferences
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

internal fun getSharedPreference(prefName: String): SharedPreferences = ContextRegistry.getApplicationContext().getSharedPreferences(
    prefName,
    Context.MODE_PRIVATE
)
