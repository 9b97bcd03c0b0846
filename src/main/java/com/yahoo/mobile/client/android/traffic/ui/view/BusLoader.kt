/*
 * Shows the view-based LoadingView inside Compose through AndroidView, sized from a dimension
 * resource, with an optional tint color.
 */
package com.yahoo.mobile.client.android.traffic.ui.view

import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.viewinterop.AndroidView
import com.yahoo.mobile.client.android.abu.common.view.LoadingView
import com.yahoo.mobile.client.android.abu.traffic.R

@Composable
fun BusLoader(
    modifier: Modifier = Modifier,
    color: Color? = null,
) {
    AndroidView(
        modifier = modifier.size(dimensionResource(R.dimen.traffic_widget_loader_size)),
        factory = { context: Context ->
            LoadingView(context).also {
                // The tint is set only in the factory, which runs once when the view is created,
                // so a later change of color does not re-tint it; a null color keeps LoadingView's
                // own tint.
                if (color != null) {
                    it.setTint(color.toArgb())
                }
            }
        },
    )
}
