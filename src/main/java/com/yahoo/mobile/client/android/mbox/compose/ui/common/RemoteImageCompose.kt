/*
 * Renders a remote image in Compose by wrapping an Android ImageView in AndroidView, with size and
 * clipping applied through Compose modifiers. A remembered factory builds the view, sets its scale
 * type and hands it to the shared image loader. The key block throws the view away whenever scale
 * or url changes.
 */
package com.yahoo.mobile.client.android.mbox.compose.ui.common

import android.content.Context
import android.widget.ImageView
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import com.yahoo.mobile.client.android.mbox.MboxEnvironment

@Composable
fun RemoteImageCompose(
    width: Dp,
    height: Dp,
    url: String?,
    shape: Shape,
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.Crop
) {
    // Remembered against scale and url so that recomposing with the same inputs reuses the same
    // factory lambda.
    val factory: (Context) -> ImageView = remember(scale, url) {
        { context ->
            createImageView(scale, url, context)
        }
    }
    
    // AndroidView calls its factory only once per node and no update block is given. Without this
    // key, a new url would leave the old image on screen.
    key(scale, url) {
        AndroidView(
            factory = factory,
            modifier = modifier
                .size(width = width, height = height)
                .clip(shape)
        )
    }
}

private fun createImageView(scale: ContentScale, url: String?, context: android.content.Context): ImageView {
    val imageView = ImageView(context)
    // Only ContentScale.Crop maps to CENTER_CROP. Any other value, for example Fit or FillBounds,
    // falls through to FIT_CENTER.
    imageView.scaleType = when (scale) {
        ContentScale.Crop -> ImageView.ScaleType.CENTER_CROP
        else -> ImageView.ScaleType.FIT_CENTER
    }
    val imageLoader = MboxEnvironment.imageLoader
    imageLoader.loadImage(url, imageView)
    return imageView
}
