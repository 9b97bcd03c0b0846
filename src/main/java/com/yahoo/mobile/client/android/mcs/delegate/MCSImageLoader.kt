package com.yahoo.mobile.client.android.mcs.delegate

import android.widget.ImageView

/**
 * Interface for image loader functions and configurations
 */
interface MCSImageLoader {
  interface StatusListener {
    fun onLoadStarted()
    /**
     * The throwable may be null when no cause is available.
     */
    fun onLoadFailed(e: Throwable? = null)
    fun onLoadComplete(imageView: ImageView)
  }

  /**
   * Class to pass all configurations to image loader
   *
   * roundedCornerRadius - pixels of rounded corner image view, 0 if disabled (default)
   */
  data class Config(
    val roundedCornerRadius: Int = 0
  )

  /**
   * Empty StatusListener to extend when only some callbacks are needed
   */
  open class SimpleStatusListener : StatusListener {
    override fun onLoadStarted() {
    }

    override fun onLoadFailed(e: Throwable?) {
    }

    override fun onLoadComplete(imageView: ImageView) {
    }
  }

  /**
   * The url is nullable, so callers may pass a missing image url.
   */
  fun loadImage(url: String?, imageView: ImageView, config: Config? = null, listener: StatusListener? = null)

  fun loadGif(url: String?, imageView: ImageView, listener: StatusListener? = null)

  fun startGifAnimation(view: ImageView)

  fun stopGifAnimation(view: ImageView)
}
