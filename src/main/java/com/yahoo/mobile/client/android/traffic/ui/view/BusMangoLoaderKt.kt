/*
 * Compose wrapper that hosts the `BusMangoLoader` view through `AndroidView`. Its size comes from
 * the `traffic_widget_loader_size` dimension resource, and an optional color can replace the
 * view's default tint.
 */
@file:JvmName("BusMangoLoaderKt")

package com.yahoo.mobile.client.android.traffic.ui.view

import android.content.Context

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.viewinterop.AndroidView

import com.yahoo.mobile.client.android.abu.traffic.R

@Composable
fun BusMangoLoader(modifier: Modifier = Modifier, color: Color? = null) {
    // The factory lambda is remembered with `color` as its key, so a new lambda is built only when
    // the color changes.
    val loader = remember(color) {
        { context: Context ->
            BusMangoLoader(context).apply {
                // A null color keeps the app's dark tint set in the view's constructor. Otherwise
                // the given color replaces it, because it is applied after construction.
                if (color != null) {
                    setColorFilter(color.toArgb())
                }
            }
        }
    }
    AndroidView(
        factory = loader,
        modifier = modifier
            .size(dimensionResource(R.dimen.traffic_widget_loader_size))
    )
}
