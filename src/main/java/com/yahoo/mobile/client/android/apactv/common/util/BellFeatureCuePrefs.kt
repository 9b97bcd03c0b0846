/*
 * Decides from a private SharedPreferences timestamp whether the bell feature cue may show;
 * calling notifyShown after showing it makes shouldShow wait another day.
 */
package com.yahoo.mobile.client.android.apactv.common.util

import android.content.Context

private const val PREF_NAME = "apactv_bell_feature_cue"
private const val KEY_SHOWN_TIME = "shown_time"
private const val ONE_DAY_SECONDS_MILLI = 1 * 24 * 3600L * 1000L

fun shouldShow(context: Context): Boolean {
    val currentSec = System.currentTimeMillis()
    val lastShownSec = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(KEY_SHOWN_TIME, currentSec)
    // Both times are in milliseconds; with nothing stored the default equals now, so the first
    // call returns true.
    return (currentSec - lastShownSec >= ONE_DAY_SECONDS_MILLI || lastShownSec == currentSec)
}

fun notifyShown(context: Context) {
    context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_SHOWN_TIME, System.currentTimeMillis()).apply()
}
