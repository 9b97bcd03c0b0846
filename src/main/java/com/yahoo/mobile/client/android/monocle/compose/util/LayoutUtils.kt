/*
 * Bridges View-system sizing and scaling values to Compose: a pixel float becomes sp through the
 * current density, and an ImageView scale type becomes a content scale paired with an alignment.
 */
package com.yahoo.mobile.client.android.monocle.compose.util

import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit

@Composable
internal fun Float.toSp(): TextUnit = with(LocalDensity.current) { toSp() }

/**
 * Exhaustive over the enum; MATRIX has no Compose counterpart and is drawn like FIT_XY, stretched
 * from the top start.
 */
internal fun ImageView.ScaleType.getContentStyleAndAlignment(): Pair<ContentScale, Alignment> {
    return when (this) {
        ImageView.ScaleType.CENTER -> ContentScale.None to Alignment.Center
        ImageView.ScaleType.CENTER_CROP -> ContentScale.Crop to Alignment.Center
        ImageView.ScaleType.CENTER_INSIDE -> ContentScale.Inside to Alignment.Center
        ImageView.ScaleType.FIT_CENTER -> ContentScale.Fit to Alignment.Center
        ImageView.ScaleType.FIT_END -> ContentScale.Fit to Alignment.BottomEnd
        ImageView.ScaleType.FIT_START -> ContentScale.Fit to Alignment.TopStart
        ImageView.ScaleType.FIT_XY -> ContentScale.FillBounds to Alignment.TopStart
        ImageView.ScaleType.MATRIX -> ContentScale.FillBounds to Alignment.TopStart
    }
}
