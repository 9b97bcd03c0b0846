/*
 * Carries the required, non-null fields of a video upload request, including its transcoding
 * profile.
 */
package com.yahoo.mobile.client.android.tripledots.model.pixelframe

import androidx.annotation.Keep

@Keep
data class PixelFrameUploadVideoRequest (
    val url: String,
    val targetType: String,
    val targetId: String,
    val appName: String,
    val transcodingProfile: String
)
