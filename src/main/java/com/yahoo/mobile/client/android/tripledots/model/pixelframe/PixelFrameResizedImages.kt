/*
 * Holds two optional variants of an uploaded image: a display image and a thumbnail.
 */
package com.yahoo.mobile.client.android.tripledots.model.pixelframe

import androidx.annotation.Keep

@Keep
data class PixelFrameResizedImages(
    val displayImage: PixelFrameImage? = null,
    val thumbnail: PixelFrameImage? = null
)
