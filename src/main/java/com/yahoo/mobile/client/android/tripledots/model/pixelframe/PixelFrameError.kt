/*
 * Pairs a nullable integer code with a nullable message, both defaulting to null.
 */
package com.yahoo.mobile.client.android.tripledots.model.pixelframe

import androidx.annotation.Keep

@Keep
data class PixelFrameError(
    val code: Int? = null,
    val message: String? = null
)
