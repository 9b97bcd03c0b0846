package com.yahoo.mobile.client.android.abu.everyday.camera

import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import com.yahoo.mobile.client.share.logging.Log

/**
 * Turns a camera frame into a bitmap for the analyzers. The frame's rotation is not applied.
 */
object ImageProxyUtils {
    private const val TAG = "ImageProxyUtils"

    /**
     * Returns null when the frame's format cannot be converted.
     */
    @JvmStatic
    fun getBitmap(imageProxy: ImageProxy): Bitmap? {
        return try {
            imageProxy.toBitmap()
        } catch (e: UnsupportedOperationException) {
            Log.e(TAG, "unsupported image format ${imageProxy.format}", e)
            null
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "unsupported image format ${imageProxy.format}", e)
            null
        }
    }
}
