/*
 * A circular avatar view that loads a URL through ImageLoader as a bitmap, fit-centered and then
 * circle-cropped. A null URL, or one listed in DEFAULT_USER_THUMBNAIL, is swapped for an empty
 * string before loading. Placeholders come from the XML attribute or from the caller. Either one
 * is rasterized, passed through AvatarTransformation and shared across instances by a companion
 * LruCache keyed on the source bitmap. An optional stroke border, read from XML attributes, is
 * painted over the image in draw. It appears only while the width is positive and the color is not
 * transparent.
 */
package com.yahoo.mobile.client.android.abu.common.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.collection.LruCache
import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions
import com.yahoo.mobile.client.android.abu.imageloader.extension.glide.transformation.AvatarTransformation
import java.util.HashSet

class AvatarImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * The first instance's init fills this set, and every instance shares it. Matching is an
         * exact string comparison, so a URL that differs in any character is loaded normally.
         */
        private val DEFAULT_USER_THUMBNAIL = HashSet<String>()

        /**
         * Keyed by the source bitmap, so the same placeholder reuses one circular drawable across
         * views; the LruCache counts the bytes of the source and circular bitmaps here.
         */
        private val placeHolderCache: LruCache<Bitmap, BitmapDrawable> =
            object : LruCache<Bitmap, BitmapDrawable>(1 * 1024 * 1024) {
                // Sizes are in bytes, so the budget is 1 MiB. For example, a 96×96 ARGB_8888
                // source costs 96*96*4 = 36,864 bytes, plus the circular bitmap's own byteCount.
                override fun sizeOf(key: Bitmap, value: BitmapDrawable): Int =
                    key.byteCount + value.bitmap.byteCount
            }
    }

    @JvmOverloads
    fun setImageURL(
        url: String?, fallbackPlaceHolder: Drawable?, loadListener: LoadOptions.OnViewLoadListener? = null
    ) {
        // The application context is passed to ImageLoader rather than the view's context.
        ImageLoader.load(if (url != null && !isDefaultUserThumbnail(url)) url else "")
            .with(context.applicationContext).asBitmap().fitCenter().circleCrop().also { imgload ->
                fallbackPlaceHolder?.let { defPlaceholder ->
                    transformDrawable(defPlaceholder)?.let { placeholder ->
                        imgload.placeholder(placeholder)
                    }
                }
                loadListener?.let { listener -> imgload.listener(listener) }
            }.into(this)
    }

    private var borderWidth: Int = 0
    private var borderColor: Int = Color.TRANSPARENT
    private val borderPaint = Paint()

    init {
        // Property initializers and init blocks run in declaration order. This block must stay
        // below the border fields, or their default values would overwrite what init reads from
        // XML.
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Default avatar images; these URLs load as an empty image
        if (DEFAULT_USER_THUMBNAIL.isEmpty()) {
            DEFAULT_USER_THUMBNAIL.add("https://images.example/cy/1768/39361574426_98028a_192sq.jpg")
            DEFAULT_USER_THUMBNAIL.add("https://static.example/ag/images/default_user_profile_pic_192sq.jpg")
        }

        var placeholder: Drawable? = null
        if (attrs != null) {
            val attributes =
                context.obtainStyledAttributes(attrs, R.styleable.AvatarImageView, 0, 0)
            try {
                placeholder = attributes.getDrawable(R.styleable.AvatarImageView_placeholder)
                borderWidth =
                    attributes.getDimensionPixelOffset(R.styleable.AvatarImageView_borderWidth, 0)
                // A missing attribute yields 0, which equals Color.TRANSPARENT, so the border
                // stays off.
                borderColor = attributes.getColor(R.styleable.AvatarImageView_borderColor, 0)

                // The paint's style and stroke width are configured only here, at inflation.
                if (shouldDrawBorder()) {
                    borderPaint.run {
                        style = Paint.Style.STROKE
                        isAntiAlias = true
                        color = borderColor
                        strokeWidth = borderWidth.toFloat()
                    }
                }
            } finally {
                // Recycling in finally returns the TypedArray even if a read throws.
                attributes.recycle()
            }
        }
        // The XML placeholder is shown immediately, already made circular, until a load replaces
        // it.
        placeholder?.let { drawable -> setImageDrawable(transformDrawable(drawable)) }
    }

    private fun isDefaultUserThumbnail(avatarUrl: String) =
        DEFAULT_USER_THUMBNAIL.contains(avatarUrl)

    private fun makePaintFromDrawable(drawable: Drawable): Bitmap? {
        // Drawables with no intrinsic size, such as a ColorDrawable reporting -1, coerce to 0 and
        // produce null.
        val width = drawable.intrinsicWidth.coerceAtLeast(0)
        val height = drawable.intrinsicHeight.coerceAtLeast(0)
        if (width == 0 || height == 0) return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // This changes the passed drawable's own bounds as a side effect.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    private fun shouldDrawBorder() = borderWidth > 0 && borderColor != Color.TRANSPARENT

    /**
     * A BitmapDrawable uses its own bitmap as the cache key, so views sharing that bitmap reuse
     * one circular drawable. Any other drawable is rasterized into a new bitmap on each call.
     * Bitmap keys compare by identity, so such entries never produce a hit; they only take up
     * cache space.
     */
    private fun transformDrawable(drawable: Drawable?): BitmapDrawable? {
        val source = drawable?.let {
            when (it) {
                is BitmapDrawable -> it.bitmap
                else -> makePaintFromDrawable(it)
            }
        }
        return source?.let { bitmap ->
            (placeHolderCache.get(bitmap) ?: run {
                BitmapDrawable(resources, AvatarTransformation.createBitmap(context, bitmap, bitmap.width, bitmap.height))
            }).also { placeHolderCache.put(bitmap, it) }
        }

    }

    fun clear() {
        // Pending requests for this view are cleared before its drawable is removed.
        ImageLoader.clearPending(this)
        setImageDrawable(null)
    }

    override fun draw(canvas: Canvas) {
        // The border is drawn after super, so it sits on top of the image.
        super.draw(canvas)
        if (shouldDrawBorder()) {
            // The stroke is centered on the circle's path, so the radius is reduced by half the
            // stroke. For example, width 100 and borderWidth 4 give center 50 and radius 48, and
            // the stroke spans 46 to 50. The radius comes from width only.
            canvas.drawCircle(
                (width / 2).toFloat(),
                (height / 2).toFloat(),
                (width / 2 - borderWidth / 2).toFloat(),
                borderPaint
            )
        }
    }

    /**
     * This changes only the color; a border is drawn only if borderWidth from XML is positive.
     */
    fun setBorderColor(@ColorInt color: Int) {
        borderColor = color
        borderPaint.color = color
        invalidate()
    }
}
