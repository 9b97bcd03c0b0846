/*
 * Defines what an image-loading backend implements: preloading, loading, cancelling a view's
 * pending load and reacting to memory pressure, all driven by LoadOptions. Subclasses share
 * helpers that resolve a context and pick one source.
 */
package com.yahoo.mobile.client.android.abu.imageloader

import android.content.Context
import android.widget.ImageView

abstract class LoadStrategy {
    abstract fun preloadImage(options: LoadOptions)

    abstract fun loadImage(options: LoadOptions)

    abstract fun clearPendingLoad(view: ImageView)

    abstract fun onLowMemory(context: Context)

    abstract fun onTrimMemory(context: Context, level: Int)

    // Falls back to the target view's context when no context was given
    val LoadOptions.requireContext: Context
        get() {
            // Throws IllegalStateException when the weak context has been cleared and no target
            // view exists.
            return checkNotNull(context.get() ?: targetView?.context) {
                "ImageLoader context invalid!"
            }
        }

    /**
     * Picks the first non-null source, in order url, uri, file, bytes, drawableId, drawable;
     * options holding both a url and a file load the url, and null means none was set.
     */
    fun loadSourceModel(options: LoadOptions): Any? {
        return options.url
            ?: options.uri
            ?: options.file
            ?: options.bytes
            ?: options.drawableId
            ?: options.drawable
    }
}
