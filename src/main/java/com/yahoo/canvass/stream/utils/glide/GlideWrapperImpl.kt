/*
 * Implements the loader on top of a Glide RequestManager and applies the same memory-cache and
 * decode-format settings to every main request it builds. Each method returns at once when the
 * ImageView is null. Otherwise it builds a request from the model, merges the caller's options
 * with those settings, attaches any listener and loads into the view. A null manager turns every
 * call into a no-op.
 */
package com.yahoo.canvass.stream.utils.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.yahoo.canvass.stream.utils.LoggingUtilsImpl

/**
 * skipMemoryCache defaults to true and decodeFormat to PREFER_RGB_565, which prefers two bytes per
 * pixel over four, so a 1000 by 1000 image takes about 2 MB rather than 4 MB.
 */
class GlideWrapperImpl(
    private val requestManager: RequestManager?,
    private val skipMemoryCache: Boolean = true,
    private val decodeFormat: DecodeFormat = DecodeFormat.PREFER_RGB_565
) : GlideWrapper {

    /**
     * Glide.with can throw for an unusable context. The exception is logged and a null manager is
     * stored, so later load calls do nothing.
     */
    constructor(context: Context) :
        this(
            try {
                Glide.with(context)
            } catch (e: Exception) {
                LoggingUtilsImpl.logHandledException(e)
                null
            },
            true,
            DecodeFormat.PREFER_RGB_565
        )

    override fun load(
        url: String?,
        imageView: ImageView?,
        requestOptions: RequestOptions,
        requestListener: RequestListener<Drawable>?,
        thumbnailUrl: String?
    ) {
        if (imageView == null) return
        requestManager?.apply {
            load(url)?.let { builder ->
                builder.apply(
                    requestOptions
                        .skipMemoryCache(skipMemoryCache)
                        .format(decodeFormat)
                )
                requestListener?.let {
                    builder.listener(it)
                }
                // The thumbnail request gets only the memory-cache setting, not the caller's
                // options, listener or decode format.
                thumbnailUrl?.let {
                    val thumbnailBuilder = load(it)
                        ?.skipMemoryCache(skipMemoryCache)
                    builder.thumbnail(thumbnailBuilder)
                }
                // into starts the request bound to the view, so options, listener and thumbnail
                // must be set before this call.
                builder.into(imageView)
            }
        }
    }

    override fun loadBitmap(
        url: String?,
        imageView: ImageView?,
        requestOptions: RequestOptions,
        requestListener: RequestListener<Bitmap>?
    ) {
        if (imageView == null) return
        requestManager?.apply {
            asBitmap()?.let {
                it.load(url)?.let { builder ->
                    builder.apply(
                        requestOptions
                            .skipMemoryCache(skipMemoryCache)
                            .format(decodeFormat)
                    )
                    requestListener?.let {
                        builder.listener(it)
                    }
                    builder.into(imageView)
                }
            }
        }
    }

    override fun loadGif(
        @DrawableRes resourceId: Int?,
        imageView: ImageView?,
        requestOptions: RequestOptions,
        requestListener: RequestListener<GifDrawable>?
    ) {
        if (imageView == null) return
        requestManager?.apply {
            // asGif decodes the resource as a GifDrawable, so the listener receives the animated
            // drawable.
            asGif()?.let {
                it.load(resourceId)?.let { builder ->
                    builder.apply(
                        requestOptions
                            .skipMemoryCache(skipMemoryCache)
                            .format(decodeFormat)
                    )
                    requestListener?.let {
                        builder.listener(it)
                    }
                    builder.into(imageView)
                }
            }
        }
    }
}
