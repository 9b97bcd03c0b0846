/*
 * Describes a video upload outcome as a PixelFrameUploadResult subtype, holding size, thumbnail,
 * resized renditions and an optional error, all nullable.
 */
package com.yahoo.mobile.client.android.tripledots.model.pixelframe

import androidx.annotation.Keep

@Keep
open class PixelFrameVideoUploadResult constructor(
    val id: String? = null,
    val url: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val thumbnail: PixelFrameThumbnail? = null,
    val resizeVideos: List<PixelFrameResizedVideo>? = null,
    val error: PixelFrameError? = null
) : PixelFrameUploadResult()
