/*
 * Carries the required, non-null fields of an image upload request, including its resizing
 * profile.
 */
package com.yahoo.mobile.client.android.tripledots.model.pixelframe

import androidx.annotation.Keep

@Keep
data class PixelFrameUploadImageRequest (
    val url: String,
    val targetType: String,
    val targetId: String,
    val appName: String,
    val resizingProfile: String
)
