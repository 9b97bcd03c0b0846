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
