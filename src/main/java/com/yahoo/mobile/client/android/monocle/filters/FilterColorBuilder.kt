/*
 * Builder for one FilterColorConfig: unless the init block sets them, bgResId stays 0 and
 * strokeColor stays null.
 */
package com.yahoo.mobile.client.android.monocle.filters

import androidx.annotation.ColorInt

class FilterColorBuilder(private val displayName: String) {
    var bgResId: Int = 0

    @ColorInt
    var strokeColor: Int? = null

    fun build(): FilterColorConfig {
        return FilterColorConfig(
            displayName = displayName,
            bgResId = bgResId,
            strokeColor = strokeColor
        )
    }
}
