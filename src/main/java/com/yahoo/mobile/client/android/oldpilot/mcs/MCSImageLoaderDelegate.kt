/*
 * Adapts the MCS image loader interface to the app's ImageLoader. Each load builds a request,
 * applies the optional corner radius, attaches an MCSOnViewLoadListener that relays status to the
 * SDK listener, then binds the request to the view. GIF playback control checks the view's current
 * drawable, so it acts only once a GifDrawable has been set.
 */
package com.yahoo.mobile.client.android.oldpilot.mcs

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions
import com.yahoo.mobile.client.android.mcs.delegate.MCSImageLoader
import com.yahoo.mobile.client.android.mcs.delegate.MCSImageLoader.Config
import com.yahoo.mobile.client.android.mcs.delegate.MCSImageLoader.StatusListener
import java.lang.ref.WeakReference

class MCSImageLoaderDelegate : MCSImageLoader {
    /**
     * GIFs take the same path as static images with no config, so no corner radius is applied.
     */
    override fun loadGif(url: String?, imageView: ImageView, listener: StatusListener?) {
        loadImage(url, imageView, listener = listener)
    }

    override fun loadImage(
        url: String?,
        imageView: ImageView,
        config: Config?,
        listener: StatusListener?
    ) {
        val loader = ImageLoader.load(url)
        // A null config leaves the loader's default corner radius untouched.
        config?.let { loader.roundCornerRadius = it.roundedCornerRadius }
        loader.viewLoadListener = MCSOnViewLoadListener(imageView, listener)
        loader.into(imageView)
    }

    override fun startGifAnimation(view: ImageView) {
        (view.drawable as? GifDrawable)?.let {
            // Starting is skipped when the animation is already running.
            if (!it.isRunning) it.start()
        }
    }

    override fun stopGifAnimation(view: ImageView) {
        (view.drawable as? GifDrawable)?.stop()
    }

    class MCSOnViewLoadListener(
        imageView: ImageView,
        private val listener: StatusListener?
    ) : LoadOptions.OnViewLoadListener {

        /**
         * Held weakly so a pending load does not keep the view alive; if the view is gone, success
         * is not reported.
         */
        private val imageRef: WeakReference<ImageView> = WeakReference(imageView)

        /**
         * Fires as soon as the listener is built in loadImage, before the request is bound to the
         * view.
         */
        init {
            listener?.onLoadStarted()
        }

        override fun onSuccess(resource: Drawable?) {
            imageRef.get()?.let {
                // Completion is reported only for bitmap and GIF results, so other drawables report
                // neither success nor failure.
                if ((resource as? BitmapDrawable)?.bitmap != null || resource is GifDrawable) {
                    listener?.onLoadComplete(it)
                }
            }
        }

        /**
         * Failure is reported even when the view has been collected, unlike success.
         */
        override fun onFailed(exp: Exception): Boolean {
            listener?.onLoadFailed(exp)
            return true
        }
    }
}
