/*
 * Holds a video thumbnail's optional url and size, and converts it into TDSVideo.Thumbnail.
 */
package com.yahoo.mobile.client.android.tripledots.model.pixelframe

import androidx.annotation.Keep

import com.yahoo.mobile.client.android.tripledots.model.TDSVideo

@Keep
data class PixelFrameThumbnail (
    val url: String? = null,
    val width: Int? = null,
    val height: Int? = null
) {
    /**
     * Fields pass through positionally, and nulls are kept.
     */
    fun toTDSVideoThumbnail() = TDSVideo.Thumbnail(
        url, width, height)
}
