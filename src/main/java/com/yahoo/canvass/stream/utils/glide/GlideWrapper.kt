/*
 * Declares the image-loading calls used by the stream code. A URL can be loaded as a drawable with
 * an optional thumbnail URL or as a bitmap, and a drawable resource can be loaded as an animated
 * GIF, each into an ImageView.
 */
package com.yahoo.canvass.stream.utils.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions

interface GlideWrapper {

    /**
     * The listener and thumbnailUrl may be left null, and requestOptions defaults to a new
     * RequestOptions on each call.
     */
    fun load(
        url: String?,
        imageView: ImageView?,
        requestOptions: RequestOptions = RequestOptions(),
        requestListener: RequestListener<Drawable>? = null,
        thumbnailUrl: String? = null
    )

    fun loadBitmap(
        url: String?,
        imageView: ImageView?,
        requestOptions: RequestOptions = RequestOptions(),
        requestListener: RequestListener<Bitmap>? = null
    )

    fun loadGif(
        @DrawableRes resourceId: Int?,
        imageView: ImageView?,
        requestOptions: RequestOptions = RequestOptions(),
        requestListener: RequestListener<GifDrawable>? = null
    )
}
