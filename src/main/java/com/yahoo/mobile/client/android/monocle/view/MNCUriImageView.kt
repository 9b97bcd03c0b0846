package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment.IMNCImageLoader
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment.IMNCImageLoadingStatusListener
import com.yahoo.mobile.client.android.monocle.R
import kotlin.math.min

/**
 * An ImageView that loads its image from a URL through the configured image loader.
 */
open class MNCUriImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Whether this image view needs to blur the image to be loaded.
     */
    var shouldBlurImage = false
    
    /**
     * The drawable is lazy because placeholderResId is declared below and is only ready after
     * construction.
     */
    private val placeholderDrawable: Drawable by lazy {
        drawable(placeholderResId, context).also { drawable ->
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }
    
    private val defaultImageScaleType = MNCScaleType.FitCenter
    private val placeholderResId = if (isInEditMode) {
        R.drawable.ymnc_icon_nopic
    } else {
        context.styledAttrs.getResourceId(R.attr.ymncImageHolderRes)
    }
    
    @DrawableRes private var failureImageResId : Int = 0
    
    /**
     * The image this image view is displaying.
     */
    private var imageUrl : String? = null
  
    /**
     * The listener (if any) that the caller wants to be notified when the result
     * is ready.
     */
    private var imageListener: IMNCImageLoadingStatusListener? = null
    
    /**
     * Determines whether the placeholder should be shown when loading the image.
     */
    private var enablePlaceholder = true
    
    /**
     * The scale type this image view should use.
     */
    private var imageScaleType : MNCScaleType? = null
    
    /**
     * Whether an image is currently being loaded.
     */
    private var loadingImage = false
    private val bitmapRect = Rect()
    
    private val imageLoader : IMNCImageLoader by lazy { MonocleEnvironment.config.imageLoader }
    private val viewRect = Rect()
    
    /**
     * Whether the current image should have its scaling applied when the view has a size.
     */
    private var needApplyScaleTypeOnLayout = false
    
    /**
     * This internal listener stands between the loader and the caller's listener. The caller is
     * told about start, completion and failure.
     */
    private val onImageLoaded = object : IMNCImageLoadingStatusListener {
        override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
            loadingImage = false
            bitmapRect.set(0, 0, bitmap.width, bitmap.height)
            // The scale type needs the view size. If layout has not happened yet, it is applied in
            // onLayout instead.
            if (!viewRect.isEmpty) {
                applyScaleTypeOnLayout()
            } else {
                needApplyScaleTypeOnLayout = true
            }
            imageListener?.onLoadComplete(imageView, bitmap)
        }
        
        override fun onLoadFailed(error: Throwable?) {
            loadingImage = false
    
            // Zero means no failure image. The default from the styled attribute is the
            // placeholder.
            if (failureImageResId != 0) {
                setImageResource(failureImageResId)
            }
            imageListener?.onLoadFailed(error)
        }
        
        override fun onLoadStarted() {
            // Clearing the old image also sets imageUrl to null through the setImageResource
            // override.
            setImageResource(0)
            imageListener?.onLoadStarted()
        }
    }
    
    init {
        context.obtainStyledAttributes(attrs, R.styleable.MNCUriImageView).apply {
            try {
                failureImageResId =
                    getResourceId(R.styleable.MNCUriImageView_failureImage, placeholderResId)
    
                enablePlaceholder =
                    getBoolean(R.styleable.MNCUriImageView_enablePlaceholder, true)
            } finally {
                recycle()
            }
        }
    }
    
    @JvmOverloads
    fun loadImage(url: String?, listener: IMNCImageLoadingStatusListener? = null) {
        if (isInEditMode) {
            // Used for visual editor.
            return
        }
        
        // Cancel any running animation.
        animation?.let {
            it.cancel()
            clearAnimation()
        }

        // Deduplicate image requests: If the requested URL is already the
        // current one, exit.
        if (this.imageUrl != null && url == this.imageUrl) return
        // The URL is kept before loading. A later setImage call clears it, so the same URL can
        // load again.
        this.imageUrl = url
        
        loadingImage = true
        imageListener = listener
        imageLoader.loadImage(
            url,
            imageView = this,
            config = if (shouldBlurImage) {
                MonocleEnvironment.config.adultImageConfig
            } else {
                null
            },
            listener = onImageLoaded
        )
    }
    
    /**
     * Platform scale types are mapped to MNCScaleType so imageScaleType stays in sync. MATRIX and
     * null are ignored.
     */
    override fun setScaleType(newValue: ImageView.ScaleType?) {
        when (newValue) {
            ImageView.ScaleType.FIT_START -> setScaleType(MNCScaleType.FitStart)
            ImageView.ScaleType.FIT_CENTER -> setScaleType(MNCScaleType.FitCenter)
            ImageView.ScaleType.FIT_END -> setScaleType(MNCScaleType.FitEnd)
            ImageView.ScaleType.FIT_XY -> setScaleType(MNCScaleType.FitXY)
            ImageView.ScaleType.CENTER_CROP -> setScaleType(MNCScaleType.CenterCrop)
            ImageView.ScaleType.CENTER -> setScaleType(MNCScaleType.Center)
            ImageView.ScaleType.CENTER_INSIDE -> setScaleType(MNCScaleType.CenterInside)
            else -> Unit
        }
    }
    
    /**
     * Sets the desired scaling of the image.
     */
    fun setScaleType(scaleType: MNCScaleType) {
        imageScaleType = scaleType
        setSuperScaleType(scaleType.imageViewScaleType)
        
        // Focus crop needs a matrix built from the view and bitmap sizes. Both are zero before the
        // first load and layout.
        if (scaleType is MNCScaleType.FocusCrop) {
            imageMatrix = scaleType.applyTransform(Matrix(), viewRect, bitmapRect)
        }
    }
    
    /**
     * Applies the scale type on layout.
     */
    private fun applyScaleTypeOnLayout() {
        // Fall back to the default scale type if none was set.
        setScaleType(imageScaleType ?: defaultImageScaleType)
        
        // Each completed load fades the image in. loadImage cancels this animation if a new load
        // starts.
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.ymnc_fadein))
    }
    
    /**
     * Passes the scale type straight to ImageView, bypassing this class's override.
     */
    private fun setSuperScaleType(scaleType: ImageView.ScaleType) {
        super.setScaleType(scaleType)
    }
    
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (loadingImage && enablePlaceholder) {
            placeholderDrawable.run {
                val imageWidth = intrinsicWidth
                val imageHeight = intrinsicHeight
                // The placeholder is shrunk to fit the view but never enlarged. For example, a
                // 200x100 drawable in a 100x100 view gets scale 0.5.
                val scale = min(
                    min(
                        width.toFloat() / imageWidth,
                        height.toFloat() / imageHeight
                    ),
                    1.0f
                )
                
                // These offsets center the scaled drawable within the view.
                val scaledTranslateX = viewRect.left + 0.5f * (viewRect.width() - imageWidth * scale)
                val scaledTranslateY = viewRect.top + 0.5f  * (viewRect.height() - imageHeight * scale)
                
                canvas.save()
                canvas.translate(scaledTranslateX, scaledTranslateY)
                canvas.scale(scale, scale)
                draw(canvas)
                canvas.restore()
            }
        }
    }
    
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // viewRect is kept in local coordinates, starting at 0,0, and is used by scale transforms
        // and placeholder placement.
        viewRect.set(0, 0, right - left, bottom - top)
        // A scale that was deferred because the bitmap loaded before layout is applied here.
        if (needApplyScaleTypeOnLayout) {
            applyScaleTypeOnLayout()
            needApplyScaleTypeOnLayout = false
        }
    }
    
    fun setEnablePlaceholder(enabled: Boolean) {
        this.enablePlaceholder = enabled
    }
    
    fun setFailureImage(@DrawableRes resourceId : Int) {
        this.failureImageResId = resourceId
    }
    
    override fun setImageBitmap(bitmap: Bitmap?) {
        imageUrl = null
        super.setImageBitmap(bitmap)
    }
    
    override fun setImageDrawable(drawable: Drawable?) {
        imageUrl = null
        super.setImageDrawable(drawable)
    }
    
    override fun setImageResource(resId: Int) {
        imageUrl = null
        super.setImageResource(resId)
    }
    
    override fun setImageURI(uri: Uri?) {
        imageUrl = null
        super.setImageURI(uri)
    }
}
