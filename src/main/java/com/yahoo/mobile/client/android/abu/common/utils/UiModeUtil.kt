package com.yahoo.mobile.client.android.abu.common.utils

import android.content.Context
import android.content.res.Configuration

fun Context.isUsingDarkMode(): Boolean {
    // Only the night bits of uiMode are compared; the other bits hold the device type.
    return when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
        Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> false
        Configuration.UI_MODE_NIGHT_YES -> true
        else -> false
    }
}

/**
 * The property form of [isUsingDarkMode], e.g. context.isUsingDarkMode
 */
@get:JvmName("isUsingDarkModeValue")
val Context.isUsingDarkMode: Boolean
    get() = isUsingDarkMode()

/**
 * The plain call form of [isUsingDarkMode], e.g. isUsingDarkMode(context)
 */
@JvmName("isUsingDarkModeOf")
fun isUsingDarkMode(context: Context): Boolean = context.isUsingDarkMode()
