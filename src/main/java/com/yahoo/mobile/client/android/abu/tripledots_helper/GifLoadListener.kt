/*
 * Adapts the image loader's view callbacks for a GIF into the status listener, reporting either
 * completion with a bitmap or failure with a generic exception. A null listener silently drops
 * every outcome.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import androidx.core.graphics.drawable.toBitmap
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader

internal class GifLoadListener(
    private val listener: TDSImageLoader.StatusListener?,
    private val imageView: ImageView
) : LoadOptions.OnViewLoadListener {
    override fun onFailed(exp: Exception): Boolean {
        // Failures are posted to the image view's message queue, while the success path below
        // calls onLoadComplete directly on the current thread.
        imageView.post { listener?.reportGifError(); }
        return true
    }

    override fun onSuccess(resource: Drawable?) {
        resource?.apply {
            (this as? GifDrawable)?.start()
            listener?.onLoadComplete(imageView, this.toBitmap())
        } ?: imageView.post { listener?.onLoadFailed(Exception("Loading gif resource error")) }
    }

    private fun TDSImageLoader.StatusListener.reportGifError() {
        onLoadFailed(Exception("Loading gif error"))
    }
}
