/*
 * Produces a blurred bitmap by first making the source a supported format, then downscaling it and
 * blurring it with PWToolkit. The suspending wrapper runs this work on TDSDispatchers.IO.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.graphics.Bitmap

import com.google.android.renderscript.PWToolkit

import kotlinx.coroutines.withContext

object RenderUtils {
    private fun isBlurSupported(bitmap: Bitmap): Boolean {
        return bitmap.config == Bitmap.Config.ALPHA_8 || bitmap.config == Bitmap.Config.ARGB_8888
    }

    fun blur(src: Bitmap, radius: Int, sampling: Int): Bitmap {
        var compatibleMap = src
        // The replacement bitmap is an ARGB_8888 copy of the source pixels.
        if (!isBlurSupported(compatibleMap)) {
            compatibleMap = src.copy(
                Bitmap.Config.ARGB_8888, false
            )
        }
        // Integer division shrinks each side, so 400x300 with sampling 4 becomes 100x75. This
        // makes the blur cheaper.
        val smallerMap = Bitmap.createScaledBitmap(
            compatibleMap, compatibleMap.width / sampling, compatibleMap.height / sampling, false
        )
        val blurredMap = PWToolkit.blur(smallerMap, radius)
        // Only the temporary copy is recycled; the caller's src bitmap stays usable.
        if (compatibleMap != src) compatibleMap.recycle()
        smallerMap.recycle()
        return blurredMap
    }

    /**
     * Defaults are a radius of 10 and a sampling of 4.
     */
    suspend fun generateBlurImage(bitmap: Bitmap, radius: Int = 10, sampling: Int = 4): Bitmap {
        return withContext(TDSDispatchers.IO) {
            blur(bitmap, radius, sampling)
        }
    }
}
