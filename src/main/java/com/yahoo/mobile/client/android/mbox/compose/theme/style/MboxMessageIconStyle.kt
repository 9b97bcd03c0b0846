/*
 * Holds an immutable size and scaling setting for a message icon; the constructor leaves width and
 * height unspecified, while the companion factory fixes both at 60dp and crops the image.
 */
package com.yahoo.mobile.client.android.mbox.compose.theme.style

import androidx.compose.runtime.Immutable
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Immutable
data class MboxMessageIconStyle(
    val width: Dp = Dp.Unspecified,
    val height: Dp = Dp.Unspecified,
    val scaleType: ContentScale = ContentScale.Crop,
) {
    companion object {
        fun createDefault(): MboxMessageIconStyle {

            return MboxMessageIconStyle(
                width = 60.dp,
                height = 60.dp,
                scaleType = ContentScale.Crop
            )
        }
    }
}
