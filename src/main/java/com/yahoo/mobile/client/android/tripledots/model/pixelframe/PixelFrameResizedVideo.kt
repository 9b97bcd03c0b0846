/*
 * Holds one resized rendition of a video, where every field is optional and defaults to null.
 */
package com.yahoo.mobile.client.android.tripledots.model.pixelframe

import androidx.annotation.Keep

import com.yahoo.mobile.client.android.tripledots.model.TDSVideo

@Keep
data class PixelFrameResizedVideo (
    val url: String? = null,
    val width: Int? = null,
    val height: Int? = null
) {
    /**
     * Passes url, width and height through unchanged, nulls included.
     */
    fun toTDSVideo(): TDSVideo = TDSVideo(url, width, height)
}
