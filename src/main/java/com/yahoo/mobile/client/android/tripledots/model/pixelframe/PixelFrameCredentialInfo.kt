/*
 * Bundles a bucket name, path and region with a PixelFrameCredential and a PixelFrameError, each
 * of which may be null.
 */
package com.yahoo.mobile.client.android.tripledots.model.pixelframe

import androidx.annotation.Keep

@Keep
data class PixelFrameCredentialInfo(
    val bucketName: String? = null,
    val path: String? = null,
    val region: String? = null,
    val credentials: PixelFrameCredential? = null,
    val error: PixelFrameError? = null
)
