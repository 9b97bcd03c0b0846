/*
 * Turns each `LoadOptions` into a Glide request. `loadImage` picks one of four targets: an app
 * widget, a bare bitmap callback, an image view decoded as a bitmap, or an image view with a
 * drawable. `requestOptionsOf` builds the placeholder, error, size, animation and cache settings,
 * and adds the transformations from `transformationsOf`. The listener builders pass Glide's
 * success and failure callbacks to the listeners held in `LoadOptions`, and can put up a fallback
 * background on failure. `VerticalCrop` and `Blur` are custom bitmap transformations; each
 * supplies its own cache key and equality, so Glide caches their results separately.
 */
package com.yahoo.mobile.client.android.abu.imageloader.extension.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.AppWidgetTarget
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions
import com.yahoo.mobile.client.android.abu.imageloader.LoadStrategy
import com.yahoo.mobile.client.android.abu.imageloader.SIZE_ORIGINAL
import com.yahoo.mobile.client.android.abu.imageloader.extension.glide.transformation.RoundedBorderTransformation
import java.security.MessageDigest

/**
 * [LoadStrategy] that carries out each [LoadOptions] with Glide.
 */
class GlideLoadStrategy : LoadStrategy() {

    /**
     * Fetches the source through `downloadOnly` without any view target; the preload listener is
     * attached only when one is set.
     */
    override fun preloadImage(options: LoadOptions) {
        val listener = options.preloadListener
        Glide.with(options.requireContext)
            .downloadOnly()
            .load(loadSourceModel(options))
            .apply { if (listener != null) listener(listener) }
            .preload()
    }

    /**
     * The order of the branches decides the target: a widget target wins even when a view is set.
     * The bare-bitmap branch needs no view but a listener. With no widget, no view and no
     * listener, nothing is loaded.
     */
    override fun loadImage(options: LoadOptions) {
        val context = options.requireContext
        val requestOptions = requestOptionsOf(context, options)
        val widgetTarget = options.appWidgetImageTarget
        val bitmapListener = options.targetListener
        val view = options.targetView
        when {
            // Uses the application context, so the request follows the application's lifecycle
            // rather than the caller's.
            widgetTarget != null -> Glide.with(context.applicationContext).asBitmap()
                .load(loadSourceModel(options))
                .apply(requestOptions)
                .into(
                    AppWidgetTarget(
                        context.applicationContext,
                        widgetTarget.viewId,
                        widgetTarget.remoteViews,
                        widgetTarget.appWidgetId
                    )
                )

            // An override side of 0 maps to `SIZE_ORIGINAL`, so an unset size delivers the bitmap
            // at full size.
            view == null && bitmapListener != null -> Glide.with(context).asBitmap()
                .load(loadSourceModel(options))
                .apply(requestOptions)
                .into(object : CustomTarget<Bitmap>(targetSizeOf(options.overrideWidth), targetSizeOf(options.overrideHeight)) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) =
                        bitmapListener.onResourceReady(resource)

                    override fun onLoadFailed(errorDrawable: Drawable?) =
                        bitmapListener.onResourceFail(IllegalStateException("image load failed: ${loadSourceModel(options)}"))

                    // The bitmap has already been handed to the listener, and this target holds
                    // nothing to release.
                    override fun onLoadCleared(placeholder: Drawable?) = Unit
                })

            // This branch loads a Bitmap builder, so `applyFadeIn`, which only takes a Drawable
            // builder, is never applied here.
            view != null && options.forceBitmap -> Glide.with(view).asBitmap()
                .load(loadSourceModel(options))
                .apply(requestOptions)
                .listener(bitmapListenerOf(options))
                .into(view)

            view != null -> Glide.with(view)
                .load(loadSourceModel(options))
                .apply(requestOptions)
                .listener(drawableListenerOf(options))
                .applyFadeIn(options)
                .into(view)
        }
    }

    /**
     * Cancels any request still running for this view and clears what Glide set on it.
     */
    override fun clearPendingLoad(view: ImageView) {
        Glide.with(view).clear(view)
    }

    override fun onLowMemory(context: Context) {
        Glide.get(context).onLowMemory()
    }

    override fun onTrimMemory(context: Context, level: Int) {
        Glide.get(context).onTrimMemory(level)
    }

    /**
     * `dontAnimate` overrides `isFadeIn`, matching the `dontAnimate()` call in `requestOptionsOf`.
     */
    private fun RequestBuilder<Drawable>.applyFadeIn(options: LoadOptions): RequestBuilder<Drawable> =
        if (options.isFadeIn && !options.dontAnimate) {
            transition(DrawableTransitionOptions.withCrossFade(options.fadeInDuration))
        } else {
            this
        }

    private fun requestOptionsOf(context: Context, options: LoadOptions): RequestOptions {
        var requestOptions = RequestOptions().format(options.format)
        // Order of preference: the explicit drawable, then `placeholderRes`, then the default
        // background, but only when enabled. A resource id of 0 means unset.
        val placeholder = options.placeholderDrawable
            ?: options.placeholderRes.takeIf { it != 0 }?.let { ContextCompat.getDrawable(context, it) }
            ?: options.placeHolderBackgroundRes.takeIf { options.enableDefaultPlaceHolder && it != 0 }
                ?.let { ContextCompat.getDrawable(context, it) }
        val error = options.errorDrawable
            ?: options.errorRes.takeIf { it != 0 }?.let { ContextCompat.getDrawable(context, it) }
        if (placeholder != null) requestOptions = requestOptions.placeholder(placeholder)
        // The error drawable also serves as the fallback shown for a null model.
        if (error != null) requestOptions = requestOptions.error(error).fallback(error)
        // Example: width 200 and height 0 become `override(200, SIZE_ORIGINAL)`; if both are 0, no
        // override is set.
        if (options.overrideWidth != 0 || options.overrideHeight != 0) {
            requestOptions = requestOptions.override(targetSizeOf(options.overrideWidth), targetSizeOf(options.overrideHeight))
        }
        if (options.dontAnimate) requestOptions = requestOptions.dontAnimate()
        if (options.skipMemoryCache) requestOptions = requestOptions.skipMemoryCache(true)
        // `skipDiskCache` wins over `keepAllDiskCache`; with neither flag, Glide's default disk
        // strategy stays.
        requestOptions = when {
            options.skipDiskCache -> requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE)
            options.keepAllDiskCache -> requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
            else -> requestOptions
        }
        // All transformations go in a single `transform` call, in the order built by
        // `transformationsOf`.
        val transformations = transformationsOf(options)
        if (transformations.isNotEmpty()) {
            requestOptions = requestOptions.transform(*transformations.toTypedArray())
        }
        return requestOptions
    }

    /**
     * The crop first, then blur, then the round corner or circle, so the corners are cut from
     * the final picture.
     */
    private fun transformationsOf(options: LoadOptions): List<Transformation<Bitmap>> = listOfNotNull(
        when {
            // Only the first crop flag that is set is used, e.g. `isCenterCrop` wins over
            // `isTopCrop`. Blur sampling is raised to at least 1, because `Blur.transform` divides
            // by it.
            options.isCenterCrop -> CenterCrop()
            options.isTopCrop -> VerticalCrop(0f)
            options.isBottomCrop -> VerticalCrop(1f)
            options.isCenterInside -> CenterInside()
            options.isFitCenter -> FitCenter()
            else -> null
        },
        if (options.blurRadius > 0) Blur(options.blurRadius, options.blurSampling.coerceAtLeast(1)) else null,
        when {
            // A circle crop wins over rounded corners. A border alone, with radius 0, still
            // selects `RoundedBorderTransformation`.
            options.isCircleCrop -> CircleCrop()
            options.roundCornerRadius > 0 || options.roundCornerBorderWidth > 0f -> RoundedBorderTransformation(
                options.roundCornerBorderColor,
                options.roundCornerBorderWidth,
                options.roundCornerRadius,
                options.roundCornerType
            )
            else -> null
        }
    )

    /**
     * Both 0 and this library's own `SIZE_ORIGINAL` mean Glide's `Target.SIZE_ORIGINAL`.
     */
    private fun targetSizeOf(size: Int): Int = when (size) {
        0, SIZE_ORIGINAL -> Target.SIZE_ORIGINAL
        else -> size
    }

    /**
     * Without a `viewLoadListener` this falls back to the fallback-background listener, which may
     * be null.
     */
    private fun drawableListenerOf(options: LoadOptions): RequestListener<Drawable>? {
        val listener = options.viewLoadListener ?: return fallbackBackgroundListenerOf(options)
        return object : RequestListener<Drawable> {
            // The fallback background is set first. The caller's return value then decides the
            // next step: true stops Glide from showing the error drawable.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                showFallbackBackground(options)
                return listener.onFailed(e ?: GlideException("image load failed: $model"))
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                listener.onSuccess(resource)
                // Returning false lets Glide still set the drawable on the view.
                return false
            }
        }
    }

    private fun fallbackBackgroundListenerOf(options: LoadOptions): RequestListener<Drawable>? {
        // With no fallback resource there is nothing to do, so no listener is attached.
        if (options.fallbackBackgroundRes == 0) return null
        return object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                showFallbackBackground(options)
                // Returning false lets the error drawable still show on top of the fallback
                // background.
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean) = false
        }
    }

    private fun bitmapListenerOf(options: LoadOptions): RequestListener<Bitmap>? {
        val listener = options.targetListener ?: return null
        return object : RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                listener.onResourceFail(e ?: GlideException("image load failed: $model"))
                // Returning false, on both paths, leaves Glide to update the view as usual.
                return false
            }

            override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                listener.onResourceReady(resource)
                return false
            }
        }
    }

    private fun showFallbackBackground(options: LoadOptions) {
        if (options.fallbackBackgroundRes != 0) {
            // Set as the view's background, so it shows behind whatever the image view draws.
            options.targetView?.setBackgroundResource(options.fallbackBackgroundRes)
        }
    }

    /**
     * Fills the target size, keeping the top (anchor 0) or the bottom (anchor 1) of the picture.
     */
    private class VerticalCrop(private val anchor: Float) : BitmapTransformation() {
        /**
         * Scales to fill both sides, centers horizontally, and uses `anchor` to pick which
         * vertical part survives. Example: 100x200 into 100x100 gives scale = max(1, 0.5) = 1 and
         * dx = 0; dy = -100 × anchor, so anchor 0 keeps the top and anchor 1 keeps the bottom.
         */
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            if (toTransform.width == outWidth && toTransform.height == outHeight) return toTransform
            val scale = maxOf(outWidth.toFloat() / toTransform.width, outHeight.toFloat() / toTransform.height)
            val dx = (outWidth - toTransform.width * scale) / 2f
            val dy = (outHeight - toTransform.height * scale) * anchor
            // Reuses a pooled bitmap. ARGB_8888 is used when the source has no config.
            val result = pool.get(outWidth, outHeight, toTransform.config ?: Bitmap.Config.ARGB_8888)
            val matrix = Matrix().apply { setScale(scale, scale); postTranslate(dx, dy) }
            Canvas(result).drawBitmap(toTransform, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
            return result
        }

        /**
         * The anchor is part of the key, so top and bottom crops are cached separately. `equals`
         * and `hashCode` play the same role for the memory cache key.
         */
        override fun updateDiskCacheKey(messageDigest: MessageDigest) =
            messageDigest.update("VerticalCrop$anchor".toByteArray())

        override fun equals(other: Any?) = other is VerticalCrop && other.anchor == anchor
        override fun hashCode() = anchor.hashCode()
    }

    /**
     * Scales the picture down by [sampling], box-blurs it with [radius] pixels, and lets the view
     * scale it back up.
     */
    private class Blur(private val radius: Int, private val sampling: Int) : BitmapTransformation() {
        /**
         * The output keeps the reduced size, not outWidth×outHeight. Example: 400x300 with
         * sampling 4 becomes 100x75, blurred in a horizontal pass and then a vertical pass.
         * `coerceAtLeast(1)` keeps very small images from reaching 0.
         */
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            val width = (toTransform.width / sampling).coerceAtLeast(1)
            val height = (toTransform.height / sampling).coerceAtLeast(1)
            val small = Bitmap.createScaledBitmap(toTransform, width, height, true)
            val pixels = IntArray(width * height).also { small.getPixels(it, 0, width, 0, 0, width, height) }
            boxBlur(pixels, width, height, horizontal = true)
            boxBlur(pixels, width, height, horizontal = false)
            val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
            result.setPixels(pixels, 0, width, 0, 0, width, height)
            return result
        }

        /**
         * Each row or column is copied into `line` before it is written, so every average uses the
         * values from before this pass. At the edges the window is clipped and `count` shrinks:
         * with radius 2, i = 0 averages indices 0..2.
         */
        private fun boxBlur(pixels: IntArray, width: Int, height: Int, horizontal: Boolean) {
            val lines = if (horizontal) height else width
            val length = if (horizontal) width else height
            val line = IntArray(length)
            for (l in 0 until lines) {
                val index = { i: Int -> if (horizontal) l * width + i else i * width + l }
                for (i in 0 until length) line[i] = pixels[index(i)]
                for (i in 0 until length) {
                    var a = 0; var r = 0; var g = 0; var b = 0; var count = 0
                    for (j in maxOf(0, i - radius)..minOf(length - 1, i + radius)) {
                        val c = line[j]
                        // Alpha uses `ushr`, so the top byte is read without sign extension; the
                        // other channels are masked to 0..255.
                        a += c ushr 24; r += (c shr 16) and 0xFF; g += (c shr 8) and 0xFF; b += c and 0xFF; count++
                    }
                    // Integer division rounds each channel average down before the channels are
                    // packed back together.
                    pixels[index(i)] = (a / count shl 24) or (r / count shl 16) or (g / count shl 8) or (b / count)
                }
            }
        }

        /**
         * Radius and sampling both change the output, so both are part of the cache key.
         */
        override fun updateDiskCacheKey(messageDigest: MessageDigest) =
            messageDigest.update("Blur$radius-$sampling".toByteArray())

        /**
         * Equal radius and sampling mean the same output. The hash mixes both values.
         */
        override fun equals(other: Any?) = other is Blur && other.radius == radius && other.sampling == sampling
        override fun hashCode() = radius * 31 + sampling
    }
}
