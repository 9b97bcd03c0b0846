/*
 * Builder for one FilterColorConfigV2: unless the init block sets them, drawableId and color stay
 * null and showBorder stays false. build() passes all of them positionally with the display name.
 */
package com.yahoo.mobile.client.android.monocle.filters

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import com.yahoo.mobile.client.android.monocle.filters.config.FilterColorConfigV2

class FilterColorBuilderV2(private val displayName: String) {
    @DrawableRes
    var drawableId: Int? = null
    var color: Color? = null
    var showBorder: Boolean = false

    fun build(): FilterColorConfigV2 {
        return FilterColorConfigV2(
            displayName,
            drawableId,
            color,
            showBorder
        )
    }
}
