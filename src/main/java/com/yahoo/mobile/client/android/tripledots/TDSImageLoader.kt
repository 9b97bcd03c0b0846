package com.yahoo.mobile.client.android.tripledots

import android.graphics.Bitmap
import android.widget.ImageView

/**
 * Loader used by TDS to download images and set them on image views. Implementations can use
 * any image library.
 */
interface TDSImageLoader {

    /**
     * Suggested configuration for rounded corner, blur, etc. on an image.
     */
    data class Config(
        val roundedCornerRadius: Int = 0,
        val blurRadius: Int = 0,
        val blurSampling: Int = 0
    )

    /**
     * Callbacks a loader reports to while loading an image; every method must be implemented, so
     * extend SimpleStatusListener to handle only some.
     */
    interface StatusListener {
        fun onLoadStarted()
        fun onLoadComplete(imageView: ImageView, bitmap: Bitmap)
        /**
         * The throwable defaults to null, so a failure can be reported without a cause.
         */
        fun onLoadFailed(e: Throwable? = null)
    }

    /**
     * [StatusListener] whose callbacks do nothing; subclasses override only what they need.
     */
    open class SimpleStatusListener : StatusListener {
        override fun onLoadStarted() {}
        override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {}
        /**
         * Keeps the default parameter value declared on the interface, so callers of this class
         * may still omit the throwable.
         */
        override fun onLoadFailed(e: Throwable?) {}
    }

    /**
     * Loads a regular image into [imageView].
     *
     * @param url the URL where image file is located.
     * @param imageView the image view that the loaded image will be set to.
     * @param config config to apply during the image processing.
     * @param listener callback for broadcasting status.
     */
    fun loadImage(url: String?, imageView: ImageView, config: Config? = null, listener: StatusListener? = null)

    /**
     * Loads an animated gif image into [imageView].
     *
     * @param url the URL where image file is located.
     * @param imageView the image view that the loaded image will be set to.
     * @param config config to apply during the image processing.
     * @param listener callback for broadcasting status.
     */
    fun loadAnimatedGifImage(url: String?, imageView: ImageView, config: Config? = null, listener: StatusListener? = null)
}
