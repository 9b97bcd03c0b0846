/*
 * Only the UI_MODE_NIGHT_YES night bits count as dark mode; undefined or any other value counts as
 * light.
 */
package com.yahoo.mobile.client.android.monocle.util

import android.content.Context
import android.content.res.Configuration

fun Context.isDarkMode() = when(resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
    Configuration.UI_MODE_NIGHT_NO -> false
    Configuration.UI_MODE_NIGHT_YES -> true
    Configuration.UI_MODE_NIGHT_UNDEFINED -> false
    else -> false
}
