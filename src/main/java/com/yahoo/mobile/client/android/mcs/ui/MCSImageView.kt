package com.yahoo.mobile.client.android.mcs.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.material.imageview.ShapeableImageView
import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.delegate.MCSImageLoader

/** MCSImageView
 *   `MCSImageView` is UI component for loading and rendering image
 */
@StabilityInferred(parameters = 0)
class MCSImageView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShapeableImageView(context, attrs, defStyleAttr) {

    /**
     * The URL of the image which was last requested to load.
     */
    var loadedImageUrl: String? = null
        private set

    /**
     * If not null, it will be delivered the loading status changes.
     */
    private var loadingStatusListener: MCSImageLoader.StatusListener? = null

    /** Default status listener which shows the placeholder or fallback and forwards callbacks to [loadingStatusListener]. */
    private val defaultStatusListener = object : MCSImageLoader.StatusListener {
        override fun onLoadStarted() {
            // Every load first resets to the placeholder so a recycled view does not show its
            // previous image.
            showPlaceholder()
            loadingStatusListener?.onLoadStarted()
        }

        override fun onLoadComplete(imageView: ImageView) {
            loadingStatusListener?.onLoadComplete(imageView)
        }

        override fun onLoadFailed(e: Throwable?) {
            // The fallback is shown before the outer listener runs, so that listener may override
            // it.
            showFallback()
            loadingStatusListener?.onLoadFailed(e)
        }
    }

    /**
     * Drawable to show when the image is not ready yet.
     */
    @DrawableRes
    private var placeholderResId: Int = 0

    /**
     * Fallback Drawable to show when the image is failed to load.
     */
    @DrawableRes
    private var fallbackResId: Int = 0

    /**
     * Fallback Drawable to show when the image is failed to load
     * and [fallbackImageType] is set to [MCSFallbackImageType.Small].
     */
    @DrawableRes
    private var smallFallbackResId: Int = 0

    private var fallbackImageType: MCSFallbackImageType

    init {
        val styledAttributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.MCSImageView,
            R.attr.mcsImageViewStyle,
            0
        )
        placeholderResId = styledAttributes.getResourceId(
            R.styleable.MCSImageView_mcsPlaceholderDrawable,
            0
        )
        fallbackResId = styledAttributes.getResourceId(
            R.styleable.MCSImageView_mcsFallbackDrawable,
            0
        )
        smallFallbackResId = styledAttributes.getResourceId(
            R.styleable.MCSImageView_mcsFallbackSmallDrawable,
            0
        )
        // An XML value outside the enum range throws ArrayIndexOutOfBoundsException during
        // construction.
        fallbackImageType = MCSFallbackImageType.values()[
                styledAttributes.getInt(R.styleable.MCSImageView_mcsFallbackImageType, 0)
        ]
        styledAttributes.recycle()
    }

    private fun showFallback() {
        when(fallbackImageType) {
            MCSFallbackImageType.Normal -> setImageResource(fallbackResId)
            MCSFallbackImageType.Small -> setImageResource(smallFallbackResId)
        }
    }

    private fun showPlaceholder() {
        setImageResource(placeholderResId)
    }

    fun loadGif(url: String?) {
        // Recorded before the request starts, so it reflects the latest request even if loading
        // later fails.
        loadedImageUrl = url
        MCSCore.config.imageLoader.loadGif(url, this, defaultStatusListener)
    }

    fun loadImage(url: String?, config: MCSImageLoader.Config? = null) {
        loadedImageUrl = url
        MCSCore.config.imageLoader.loadImage(url, this, config, defaultStatusListener)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Shows the placeholder for XML-inflated views before any load is requested.
        showPlaceholder()
    }

    // Only one outer listener is kept; a new one replaces the old.
    fun setLoadingStatusListener(statusListener: MCSImageLoader.StatusListener) {
        this.loadingStatusListener = statusListener
    }

    fun startGifAnimation() {
        MCSCore.config.imageLoader.startGifAnimation(this)
    }

    fun stopGifAnimation() {
        MCSCore.config.imageLoader.stopGifAnimation(this)
    }
}
