/*
 * Tells whether the context's current configuration is in night mode by masking the night bits out
 * of uiMode.
 */
package com.yahoo.mobile.client.android.abu.core.utils

import android.content.Context
import android.content.res.Configuration

fun Context.isUsingDarkMode(): Boolean =
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> true
            // Undefined night mode, like any unrecognised value, counts as not dark.
            Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> false
            else -> false
        }
