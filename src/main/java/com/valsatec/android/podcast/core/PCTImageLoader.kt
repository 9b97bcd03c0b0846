package com.valsatec.android.podcast.core

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * Implemented by the host app so the module uses its image stack.
 */
interface PCTImageLoader {
    /**
     * Loads the requested image from [url] into the [imageView] with the given [cornerRadius].
     * The [defaultDrawable] and [listener] are optional.
     */
    fun loadImage(url: String?,
                  imageView: ImageView? = null,
                  cornerRadius: Float? = null,
                  defaultDrawable: Drawable? = null,
                  listener: StatusListener? = null
    )

    interface StatusListener {
        fun onLoadComplete(imageView: ImageView?, bitmap: Bitmap?)

        // The error may be null when no cause is known.
        fun onLoadFailed(imageView: ImageView?, e: Throwable? = null)
    }
}
