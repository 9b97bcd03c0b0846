/*
 * Forwards bitmap load outcomes from the image loader to the status listener. A ready bitmap is
 * passed on directly, while a load failure and a null bitmap are each reported with their own
 * exception, posted to the image view.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper

import android.graphics.Bitmap
import android.widget.ImageView
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader

internal class ImageLoadListener(
    private val listener: TDSImageLoader.StatusListener?,
    private val imageView: ImageView
) : LoadOptions.OnResourceLoadListener {
    override fun onResourceFail(exp: Exception) {
        imageView.post { listener?.reportImageError(); }
    }

    override fun onResourceReady(resource: Bitmap?) {
        resource?.apply {
            // Unlike both error paths, completion is delivered on the calling thread without
            // posting.
            listener?.onLoadComplete(imageView, this)
        } ?: imageView.post { listener?.reportResourceError() }
    }

    private fun TDSImageLoader.StatusListener.reportImageError() {
        onLoadFailed(Exception("Loading image error"))
    }

    private fun TDSImageLoader.StatusListener.reportResourceError() {
        onLoadFailed(Exception("Loading resource error"))
    }
}
