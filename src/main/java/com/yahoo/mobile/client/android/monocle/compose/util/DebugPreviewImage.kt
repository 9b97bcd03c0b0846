package com.yahoo.mobile.client.android.monocle.compose.util

import android.widget.ImageView.ScaleType
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

/**
 * Stand-in picture for images that are loaded from the network, shown in the layout preview (which
 * loads nothing): the drawable, scaled as the image view's [scaleType] would scale it.
 */
@Composable
internal fun DebugPreviewImage(modifier: Modifier, @DrawableRes drawableRes: Int, scaleType: ScaleType) {
    Image(
        painter = painterResource(drawableRes),
        contentDescription = null,
        modifier = modifier,
        contentScale = when (scaleType) {
            ScaleType.CENTER_CROP -> ContentScale.Crop
            ScaleType.FIT_XY -> ContentScale.FillBounds
            ScaleType.CENTER -> ContentScale.None
            ScaleType.CENTER_INSIDE -> ContentScale.Inside
            else -> ContentScale.Fit
        }
    )
}
