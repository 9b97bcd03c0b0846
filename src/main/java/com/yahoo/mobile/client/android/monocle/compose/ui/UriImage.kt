/*
 * Shows a remote image in Compose by wrapping an Android image view that the configured compose
 * image loader fills from the url. Inspection mode draws a static preview drawable instead. A
 * changed url rebuilds the view under a new key instead of updating it.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.widget.ImageView.ScaleType
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.viewinterop.AndroidView
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.util.DebugPreviewImage
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

/**
 * UriImage based on MNCUriImageView
 */
@Suppress("UnnecessaryComposedModifier")
@Composable
fun UriImage(
    url: String?,
    scaleType: ScaleType,
    modifier: Modifier = Modifier,
    @DrawableRes drawableRes: Int? = null,
    config: MonocleEnvironment.IMNCImageLoader.Config? = null,
    listener: MonocleEnvironment.IMNCImageLoadingStatusListener? = null
) {
    // Preview tooling skips the loader entirely; with no drawableRes the theme's no-picture icon
    // is used.
    if (LocalInspectionMode.current) {
        DebugPreviewImage(modifier, drawableRes ?: MNCTheme.drawables.iconNoPic, scaleType)
        return
    }
    val composeImageLoader = MonocleEnvironment.config.composeImageLoader
    // kinda of hack, remember and change value will trigger recomposition after state changed
    val state = remember { mutableStateOf<String?>(null) }
    // Set on every recomposition so the key below follows the current url.
    state.value = url
    // Key is to trigger recreate a new UriImageView when url changed since MNCUriImageView.setImageUri() does not handle re-use case
    key(state.value) {
        // The factory runs only when a view is created, so changing scaleType, config or listener
        // alone does not reach an existing view.
        AndroidView(factory = { ctx ->
            val uriImageView = MNCUriImageView(ctx)
            uriImageView.scaleType = scaleType
            uriImageView.clipToOutline = true
            uriImageView.setEnablePlaceholder(true)
            drawableRes?.let { uriImageView.setFailureImage(it) }
            composeImageLoader.loadImage(state.value, uriImageView, config, listener)
            uriImageView
        }, modifier)
    }
}
