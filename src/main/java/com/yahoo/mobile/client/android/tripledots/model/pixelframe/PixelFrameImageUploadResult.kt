/*
 * Carries an upload's id, URL, size, resized variants and error as a subtype of
 * PixelFrameUploadResult, with every field optional.
 */
package com.yahoo.mobile.client.android.tripledots.model.pixelframe

import androidx.annotation.Keep

@Keep
data class PixelFrameImageUploadResult(
    val id: String? = null,
    val url: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val resizedImages: PixelFrameResizedImages? = null,
    val error: PixelFrameError? = null
) : PixelFrameUploadResult()
