/*
 * Parses a color string into a Compose color, yielding null whenever parsing throws.
 */
package com.yahoo.mobile.client.android.monocle.compose.util

import androidx.compose.ui.graphics.Color
import android.graphics.Color as AndroidColor

internal fun String.toColor(): Color? {
    return runCatching {
        Color(AndroidColor.parseColor(this))
    }.getOrNull()
}
