package com.dratemex.mobile.client.android.player.ui

import android.graphics.Bitmap

/**
 * Loads the images the player views show (such as the poster) from a URL.
 */
interface ImageLoader {

    /**
     * Starts loading [url]; [listener] hears the result. The returned request can cancel it.
     */
    fun loadBitmap(url: String, listener: Callback): ImageRequest

    /** A load in progress. */
    interface ImageRequest {
        fun cancel()
    }

    /** Result of a load. */
    interface Callback {
        fun onLoadingComplete(imageUri: String, bitmap: Bitmap)
        fun onLoadFailed(e: Exception)
    }
}
