/*
 * Reports dark theme when the wrapped context's tdsThemeName attribute equals the dark
 * theme-setting string. Any other value, or a missing one, counts as not dark.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R

object ThemeUtils {
    fun isDarkTheme(context: ThemedContext): Boolean {
        return getStyledAttrs(context.value).getString(R.attr.tdsThemeName) == string(R.string.tds_theme_setting_dark)
    }
}
