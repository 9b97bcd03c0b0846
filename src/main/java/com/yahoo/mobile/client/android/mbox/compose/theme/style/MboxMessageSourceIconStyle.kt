/*
 * Holds an immutable size and scaling setting for a message's source icon, with a companion
 * factory that gives a 24dp square preset.
 */
package com.yahoo.mobile.client.android.mbox.compose.theme.style

import androidx.compose.runtime.Immutable
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Immutable
data class MboxMessageSourceIconStyle(
    val width: Dp = Dp.Unspecified,
    val height: Dp = Dp.Unspecified,
    val scaleType: ContentScale = ContentScale.Crop
) {
    companion object {
        fun createDefault(): MboxMessageSourceIconStyle {
            // Uses FillBounds instead of the constructor's Crop default, so the image is stretched
            // to fill 24 by 24 rather than cut to fit.
            return MboxMessageSourceIconStyle(
                width = 24.dp,
                height = 24.dp,
                scaleType = ContentScale.FillBounds
            )
        }
    }
}
