package com.yahoo.mobile.client.android.abu.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestListener
import java.io.File
import java.lang.ref.WeakReference

/**
 * Sentinel passed to override() for both sides; Int.MIN_VALUE cannot clash with a real pixel size.
 */
const val SIZE_ORIGINAL = Int.MIN_VALUE

/**
 * Property keeper of the ImageLoader system.
 */
class LoadOptions private constructor() {
    @DrawableRes var drawableId: Int? = null
    var drawable: Drawable? = null
    var bytes: ByteArray? = null
    var uri: Uri? = null
    var url: String? = null
    var file: File? = null
    var targetView: ImageView? = null
    var targetListener: OnResourceLoadListener? = null
    var viewLoadListener: OnViewLoadListener? = null
    var appWidgetImageTarget: AppWidgetImageTarget? = null
    /**
     * Held weakly so a pending load does not keep an Activity alive; get() returns null once the
     * context is collected.
     */
    var context: WeakReference<Context> = WeakReference(null)
    var preloadListener: RequestListener<File?>? = null
    var forceBitmap: Boolean = false

    @DrawableRes var placeholderRes: Int = 0
    @DrawableRes var errorRes: Int = 0
    var placeholderDrawable: Drawable? = null
    var errorDrawable: Drawable? = null

    var fallbackBackgroundRes: Int = 0
    var placeHolderBackgroundRes: Int = 0

    /**
     * Zero means no override was requested; overrideAsSource() stores SIZE_ORIGINAL in both.
     */
    var overrideWidth: Int = 0
    var overrideHeight: Int = 0

    var dontAnimate: Boolean = false

    /**
     * Any explicit placeholder() or error() call clears this flag, and defaultPlaceholder() sets
     * it, so whichever is called last wins.
     */
    var enableDefaultPlaceHolder: Boolean = false

    var roundCornerRadius: Int = 0
    var roundCornerBorderWidth: Float = 0f
    @ColorInt var roundCornerBorderColor: Int = 0

    /**
     * The crop flags are independent and none clears another, so several may be set at once.
     */
    var isBottomCrop: Boolean = false
    var isCenterCrop: Boolean = false
    var isCenterInside: Boolean = false
    var isFitCenter: Boolean = false
    var isTopCrop: Boolean = false
    var isCircleCrop: Boolean = false

    var isFadeIn: Boolean = false
    var fadeInDuration: Int = 0

    var skipDiskCache: Boolean = false
    var skipMemoryCache: Boolean = false
    var keepAllDiskCache: Boolean = false

    /**
     * Zero radius means blur() was never called; blur() defaults both values to 1.
     */
    var blurRadius: Int = 0
    var blurSampling: Int = 0

    var roundCornerType: RoundCornerType = RoundCornerType.ALL

    var format: DecodeFormat = DecodeFormat.DEFAULT

    enum class RoundCornerType {
        ALL,  // default
        TOP   // round corners on the top side only
    }

    interface OnResourceLoadListener {

        /**
         * Called when a bitmap load (see [asBitmap]) successfully completes.
         *
         * @param resource is the loaded [Bitmap]
         */
        fun onResourceReady(resource: Bitmap?)

        /**
         * Called when an exception occurs during the load.
         *
         * @param exp is the exception that caused the load to fail.
         */
        fun onResourceFail(exp: Exception)
    }

    /**
     * Unlike OnResourceLoadListener, onFailed returns whether the failure was handled.
     */
    interface OnViewLoadListener {
        /**
         * Called when a load successfully completes.
         *
         * @param resource is the loaded [Drawable]
         */
        fun onSuccess(resource: Drawable?)

        /**
         * Called when an exception occurs during the load.
         *
         * @param exp is the exception that caused the load to fail.
         * @return false if the listener event is not handled, true if handled
         */
        fun onFailed(exp: Exception): Boolean
    }

    /**
     * Load drawable resource into an [ImageView]
     *
     * @param view is the target [ImageView]
     * @see .listener
     */
    fun into(view: ImageView) {
        // The target is stored before the load starts so the loader can read it from this same
        // object.
        this.targetView = view
        loadWithLoader()
    }

    fun into(appWidgetImageTarget: AppWidgetImageTarget) {
        this.appWidgetImageTarget = appWidgetImageTarget
        loadWithLoader()
    }

    /**
     * Hands this whole options object to ImageLoader; every setter must run before into(),
     * bitmap() or preload() starts the load.
     */
    private fun loadWithLoader() {
        ImageLoader.loadWithOptions(this)
    }

    /**
     * Preload image.
     *
     * @param context is the source [Context]
     * @param listener is notified about the preload result
     */
    fun preload(context: Context, listener: RequestListener<File?>? = null) {
        // Replaces any context set earlier by with().
        this.context = WeakReference(context)
        this.preloadListener = listener
        preloadWithLoader()
    }

    private fun preloadWithLoader() {
        ImageLoader.preloadWithOptions(this)
    }

    /**
     * Load resource as bitmap instead of drawable resource
     */
    fun asBitmap(): LoadOptions {
        // Only sets the flag; a terminal call such as into() or bitmap() is still needed.
        forceBitmap = true
        return this
    }

    /**
     * Load resource as bitmap instead of drawable resource
     *
     * @param context is the source [Context]
     * @param listener is the [OnResourceLoadListener]
     */
    fun bitmap(context: Context, listener: OnResourceLoadListener) {
        // Both the context and the listener are stored before loading, because there is no view to
        // take a context from.
        this.context = WeakReference(context)
        this.targetListener = listener
        loadWithLoader()
    }

    /**
     * Set circle crop transformation
     */
    fun circleCrop(): LoadOptions {
        this.isCircleCrop = true
        return this
    }

    /**
     * Scale the image so that width of the image matches width of the [ImageView], while
     * maintaining the aspect ratio of the original image.
     */
    fun fitCenter(): LoadOptions {
        this.isFitCenter = true
        return this
    }

    /**
     * Scale the image so that the width scales to fit the [ImageView]'s width, and cropping
     * the bottom part to fill the available height.
     */
    fun bottomCrop(): LoadOptions {
        this.isBottomCrop = true
        return this
    }

    /**
     * Scale the image so that the width scales to fit the [ImageView]'s width, and cropping
     * the top part to fill the available height.
     */
    fun topCrop(): LoadOptions {
        this.isTopCrop = true
        return this
    }

    /**
     * Scale the width/height  of the given view to the dimensions specified
     * in the layout parameters minus padding.
     */
    fun centerCrop(): LoadOptions {
        this.isCenterCrop = true
        return this
    }

    /**
     * Scale the width/height of the given view to not exceed the dimensions specified
     * in the layout parameters minus padding.
     */
    fun centerInside(): LoadOptions {
        this.isCenterInside = true
        return this
    }

    /**
     * Set error drawable
     * @param errorDrawable is the error drawable
     */
    fun error(errorDrawable: Drawable): LoadOptions {
        this.errorDrawable = errorDrawable
        // An explicit error image overrides defaults; it clears the flag but keeps the background
        // resources that defaultPlaceholder() set.
        this.enableDefaultPlaceHolder = false
        return this
    }

    /**
     * Set error drawable
     * @param resId is the error resource id
     */
    fun error(@DrawableRes resId: Int): LoadOptions {
        this.errorRes = resId
        this.enableDefaultPlaceHolder = false
        return this
    }

    /**
     * Set view loading event listener
     *
     * @param listener is the [OnViewLoadListener]
     */
    fun listener(listener: OnViewLoadListener): LoadOptions {
        this.viewLoadListener = listener
        return this
    }

    /**
     * Set resource loading event listener
     *
     * @param listener is the [OnResourceLoadListener]
     */
    fun listener(listener: OnResourceLoadListener): LoadOptions {
        this.targetListener = listener
        return this
    }

    /**
     * Set place holder drawable
     * @param drawable is the place drawable
     */
    fun placeholder(drawable: Drawable): LoadOptions {
        this.placeholderDrawable = drawable
        this.enableDefaultPlaceHolder = false
        return this
    }

    /**
     * Set place holder drawable
     * @param resId is the place holder drawable
     */
    fun placeholder(@DrawableRes resId: Int): LoadOptions {
        this.placeholderRes = resId
        this.enableDefaultPlaceHolder = false
        return this
    }

    /**
     * Default place holder, fallback background and error drawable from
     * [ImageLoader.defaultOptions]
     *
     * @param isSmall if this is set to true the small error drawable is used
     */
    fun defaultPlaceholder(isSmall: Boolean = false): LoadOptions {
        // Also overwrites errorRes, so a later error() call is needed to keep a custom error
        // resource.
        this.enableDefaultPlaceHolder = true
        // With isSmall true, defaultErrorSmallRes is used; otherwise defaultErrorRes.
        this.errorRes = if (isSmall) {
            ImageLoader.defaultOptions.defaultErrorSmallRes
        } else {
            ImageLoader.defaultOptions.defaultErrorRes
        }
        this.placeHolderBackgroundRes = ImageLoader.defaultOptions.defaultPlaceHolderRes
        this.fallbackBackgroundRes = ImageLoader.defaultOptions.defaultFallbackBackgroundRes
        return this
    }

    /**
     * Never animate the freshly fetched resource
     */
    fun dontAnimate(): LoadOptions {
        this.dontAnimate = true
        return this
    }

    /**
     * Bitmap decode format
     *
     * @param format the default decode format is [DecodeFormat.DEFAULT]
     */
    fun format(format: DecodeFormat): LoadOptions {
        this.format = format
        return this
    }

    /**
     * Cache disk for all image size
     */
    fun keepAllDiskCache(): LoadOptions {
        this.keepAllDiskCache = true
        return this
    }

    /**
     * Set dimensions for loaded bitmap.
     *
     * @param width is the width of resize image
     * @param height is the height of resize image
     */
    fun override(width: Int, height: Int): LoadOptions {
        // No range check is done here; SIZE_ORIGINAL in both sides means the source size.
        this.overrideWidth = width
        this.overrideHeight = height
        return this
    }

    /**
     * use original image size
     */
    fun overrideAsSource() = override(SIZE_ORIGINAL, SIZE_ORIGINAL)

    /**
     * add round corner transformation
     */
    fun roundCorner(radius: Int): LoadOptions {
        this.roundCornerRadius = radius
        return this
    }

    /**
     * add border on round corner
     */
    fun roundCornerBorderColor(@ColorInt color: Int): LoadOptions {
        this.roundCornerBorderColor = color
        return this
    }

    /**
     * add border width on round corner
     */
    fun roundCornerBorderWidth(width: Float): LoadOptions {
        this.roundCornerBorderWidth = width
        return this
    }

    /**
     * add round corner transformation type
     */
    fun roundCornerType(type: RoundCornerType): LoadOptions {
        this.roundCornerType = type
        return this
    }

    /**
     * Disable disk caching strategy
     */
    fun skipDiskCache(): LoadOptions {
        this.skipDiskCache = true
        return this
    }

    /**
     * Disable memory cache
     */
    fun skipMemoryCache(): LoadOptions {
        this.skipMemoryCache = true
        return this
    }

    /**
     * Image fading duration in millisecond
     *
     * @param duration is the fading duration
     */
    fun fadeIn(duration: Int = 300): LoadOptions {
        // The default of 300 means 300 milliseconds of fade.
        this.isFadeIn = true
        this.fadeInDuration = duration
        return this
    }

    /**
     * Blur effect on loaded image.
     *
     * @param radius the blur radius
     * @param sampling the blur sampling factor
     */
    fun blur(radius: Int = 1, sampling: Int = 1): LoadOptions {
        this.blurRadius = radius
        this.blurSampling = sampling
        return this
    }

    /**
     * Set context for non-ImageView targets
     *
     * @param context is the [Context]
     */
    fun with(context: Context): LoadOptions {
        this.context = WeakReference(context)
        return this
    }

    companion object {

        @JvmStatic
        fun emptyOf() = LoadOptions()

        /**
         * Create load option with byte array specified as resource
         *
         * @param bytes is the source byte array
         *
         */
        @JvmStatic
        fun byteArrayOf(bytes: ByteArray): LoadOptions {
            val options = LoadOptions()
            options.bytes = bytes
            return options
        }

        /**
         * Create load option with image file specified as resource
         *
         * @param file is the source image [File]
         *
         */
        @JvmStatic
        fun fileOf(file: File): LoadOptions {
            val options = LoadOptions()
            options.file = file
            return options
        }

        /**
         * Create load option with resource id specified
         *
         * @param drawableId is the source drawable resource id
         *
         */
        @Deprecated(message = "do not use because it doesn't do well for dark mode", replaceWith = ReplaceWith("drawableOf(ContextCompat.getDrawable(context, drawable))"))
        @JvmStatic
        fun drawableOf(@DrawableRes drawableId: Int): LoadOptions {
            val options = LoadOptions()
            options.drawableId = drawableId
            return options
        }

        /**
         * Create load option with drawable specified as resource
         *
         * @param drawable is the source drawable
         *
         */
        @JvmStatic
        fun drawableOf(drawable: Drawable): LoadOptions {
            val options = LoadOptions()
            options.drawable = drawable
            return options
        }

        /**
         * Create load option with URI specified as resource
         *
         * @param uri is the source [Uri]
         *
         */
        @JvmStatic
        fun uriOf(uri: Uri): LoadOptions {
            val options = LoadOptions()
            options.uri = uri
            return options
        }

        /**
         * Create load option with URL specified as resource
         *
         * @param url is the source image url
         *
         */
        @JvmStatic
        fun urlOf(url: String): LoadOptions {
            val options = LoadOptions()
            options.url = url
            return options
        }
    }
}
