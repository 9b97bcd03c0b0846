/*
 * Builds placeholder avatar drawables for an AvatarImageView when no image can be shown, and
 * chooses them by avatar type. Hashtag, entity and every other type get fixed resource drawables,
 * while users get a background bitmap with the first letter of the text drawn centred on top.
 * getFallbackDrawable looks first in a shared LRU cache of weak references. On a miss or a cleared
 * reference it falls through to generateDrawable, which creates the drawable and stores it.
 * Resource drawables are keyed by type alone, and user drawables by letter, view identity and view
 * size, but only when a letter exists.
 */
package com.yahoo.mobile.client.android.abu.core.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import androidx.annotation.StringDef
import androidx.collection.LruCache
import com.yahoo.mobile.client.android.abu.core.R
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.util.Random

/**
 * Generates fallback drawables for AvatarImageView when an image is not available
 */
class AvatarFallbackGenerator private constructor(val context: Context) {

    companion object {
        /**
         * Single shared generator, created lazily by getInstance and kept for the life of the
         * process.
         */
        private var instance: AvatarFallbackGenerator? = null
        /**
         * Holds at most 50 entries, and the values are weak references. An entry can therefore
         * still be present after its drawable has been collected; lookups then yield null and the
         * drawable is rebuilt.
         */
        private var cacheDrawables= LruCache<String, WeakReference<Drawable?>>(50)

        private const val TAG = "OrbFallbackGenerator"

        fun getInstance(context: Context): AvatarFallbackGenerator {
            if (instance == null) {
                // Only the application context is kept, so the long-lived singleton does not hold
                // on to the Activity or view context that was passed in.
                instance = AvatarFallbackGenerator(context.applicationContext)
            }
            return instance!!
        }

        const val USER = "user"

        const val HASHTAG = "hashtag"

        const val OTHER = "other"

        const val ENTITY = "entity"

        private const val AVATAR_ICON_TEXT_LEN = 1

        /**
         * Lets lint check that callers pass one of the four type strings. With source retention
         * nothing is enforced at run time, and generateDrawable handles any unknown string the
         * same way as OTHER.
         */
        @StringDef(USER, HASHTAG, OTHER, ENTITY)
        @Retention(AnnotationRetention.SOURCE)
        annotation class DefaultAvatarType
    }

    private fun getTextDrawable(
        avatarImageView: AvatarImageView,
        text: String?,
        textColor: Int,
        bitmap: Bitmap?
    ): Drawable? {
        if (TextUtils.isEmpty(text)) {
            return null
        }

        // The drawable reads the view's size and padding on every draw instead of capturing them,
        // so it follows later layout changes of the same view.
        return object : Drawable() {
            override fun getOpacity(): Int {
                return PixelFormat.UNKNOWN
            }

            /**
             * Draws the scaled background bitmap inside the view padding and the text centered on top of it.
             */
            override fun draw(canvas: Canvas) {
                val smallSize = context.resources.getDimensionPixelSize(R.dimen.core_orb_image_small)
                val mediumSize = context.resources.getDimensionPixelSize(R.dimen.core_orb_image_medium)

                val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
                val defaultSize = intrinsicWidth

                // Scales the letter with the view so that the small dimension is the text size at
                // medium width. For example, if small were 16px and medium 40px, a view 80px wide
                // would get 16 × 80 / 40 = 32px text.
                textPaint.textSize = smallSize.toFloat() * intrinsicWidth / mediumSize
                textPaint.color = textColor

                val x = intrinsicWidth / 2
                val y = intrinsicHeight / 2

                // paddingStart is the sum of left and right padding, and paddingVertical the sum
                // of top and bottom. The background is shrunk by these sums so that, drawn at the
                // left and top padding, it ends at the right and bottom padding.
                val paddingStart = avatarImageView.paddingLeft + avatarImageView.paddingRight
                val paddingVertical = avatarImageView.paddingTop + avatarImageView.paddingBottom
                val width = textPaint.measureText(text)
                if (bitmap != null) {
                    val scaledBitmap =
                        Bitmap.createScaledBitmap(bitmap, defaultSize - paddingStart, intrinsicHeight - paddingVertical, true)
                    canvas.drawBitmap(
                        scaledBitmap,
                        avatarImageView.paddingLeft * 1f,
                        avatarImageView.paddingTop * 1f,
                        null
                    )
                }
                // ascent is negative and descent positive, so the absolute value of their sum is
                // used to move the baseline down by half and centre the text vertically on y.
                // Starting at minus half the measured width centres it horizontally on x.
                val textHeight = Math.abs(textPaint.ascent() + textPaint.descent())
                // save and restore keep the translation from affecting anything drawn on the
                // canvas afterwards.
                canvas.save()
                canvas.translate(x.toFloat(), y.toFloat())
                canvas.drawText(text!!, width / 2 * -1, textHeight / 2, textPaint)
                canvas.restore()
            }

            override fun setAlpha(alpha: Int) {
            }

            override fun setColorFilter(colorFilter: ColorFilter?) {
            }

            /**
             * Before layout the view's width is 0, so the size falls back to the width requested
             * in its layout params; the height below works the same way.
             */
            override fun getIntrinsicWidth(): Int =
                if (avatarImageView.width > 0) avatarImageView.width else avatarImageView.layoutParams.width

            override fun getIntrinsicHeight(): Int =
                if (avatarImageView.height > 0) avatarImageView.height else avatarImageView.layoutParams.height
        }
    }

    private fun getUserBackgroundBitmap(avatarImageView: AvatarImageView, text: String?): Bitmap {
        val userLetterAvatarArray = intArrayOf(
            R.drawable.ic_user_default_1, R.drawable.ic_user_default_2,
            R.drawable.ic_user_default_3, R.drawable.ic_user_default_4
        )
        // This random index in 0..3 is kept only when the text is empty or the byte sum below
        // throws. Otherwise the background is chosen deterministically from the text.
        var resource = Random().nextInt(12) % userLetterAvatarArray.size
        if (!TextUtils.isEmpty(text)) {
            try {
                // Summing the encoded bytes maps each letter to a fixed background. The bytes are
                // signed, so the sum can be negative: for example, a sum of -7 gives -7 % 4 = -3,
                // and abs turns that into index 3.
                var letters: ByteArray? = text!!.toByteArray(Charset.forName("UTF16"))
                var sum = 0
                for (letter in letters!!) {
                    sum += letter
                }
                resource = Math.abs(sum % userLetterAvatarArray.size)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return BitmapFactory.decodeResource(
            avatarImageView.context.resources, userLetterAvatarArray[resource]
        )!!
    }

    private fun getUserDefaultDrawable(avatarImageView: AvatarImageView, firstChar: String?): Drawable? {
        val bitmap = getUserBackgroundBitmap(avatarImageView, firstChar)
        // With a letter, the background is wrapped in the text drawable; without one, the plain
        // background bitmap is returned.
        return if (!TextUtils.isEmpty(firstChar)) getTextDrawable(avatarImageView, firstChar, Color.WHITE, bitmap)
        else BitmapDrawable(bitmap)
    }

    /**
     * Creates the fallback drawable for the given type and caches it
     */
    private fun generateDrawable(avatarImageView: AvatarImageView, firstChar: String?,
                                 @DefaultAvatarType type: String): Drawable? {
        val drawable: Drawable?
        if (type == HASHTAG) {
            drawable = avatarImageView.context.getDrawable(R.drawable.ic_hashtag_default)
            cacheDrawables.put(type, WeakReference(drawable))
        } else if (type == USER) {
            drawable = getUserDefaultDrawable(avatarImageView, firstChar)
            if (!TextUtils.isEmpty(firstChar)) {
                // User drawables are drawn for a specific letter, view and view size, so all of
                // them are part of the key. No entry is cached when there is no letter.
                cacheDrawables.put(
                    "${firstChar}_${System.identityHashCode(avatarImageView)}_${avatarImageView.width}x${avatarImageView.height}",
                    WeakReference(drawable)
                )
            }
        } else if (type == ENTITY) {
            drawable = avatarImageView.context.getDrawable(R.drawable.ic_entity_default)
            cacheDrawables.put(type, WeakReference(drawable))
        } else {
            drawable = avatarImageView.context.getDrawable(R.drawable.ic_yahoo_avatar_default)
            cacheDrawables.put(type, WeakReference(drawable))
        }

        // The caller receives the same instance that was just placed in the cache.
        return drawable
    }

    fun getFallbackDrawable(avatarImageView: AvatarImageView, text: String?, @DefaultAvatarType type: String): Drawable? {
        // Keeps only the first UTF-16 unit of the text. Null or empty text becomes an empty
        // string, which leads to a user background with no letter that is never cached.
        val firstChar = if (!TextUtils.isEmpty(text)) text!!.substring(0, AVATAR_ICON_TEXT_LEN) else ""
        var drawable: Drawable? = null
        // The user key must be built exactly as generateDrawable stores it. A view whose size has
        // changed since caching misses and gets a new drawable.
        if (type == USER) {
            drawable =
                cacheDrawables.get("${firstChar}_${System.identityHashCode(avatarImageView)}_${avatarImageView.width}x${avatarImageView.height}")?.get()
        }
        else {
            drawable = cacheDrawables.get(type)?.get()
        }
        // A cached drawable is handed out as a new instance, so views never share its bounds or
        // callback.
        return drawable?.let { it.constantState?.newDrawable(avatarImageView.resources) ?: it }
            ?: generateDrawable(avatarImageView, firstChar, type)
    }
}

/**
 * Shortcut for reaching the singleton from any Context. The receiver matters only on the first
 * call, when its application context is captured.
 */
fun Context.genOrbFallbackDrawable(avatarImageView: AvatarImageView, text: String?, type: String): Drawable? {
    return AvatarFallbackGenerator.getInstance(this).getFallbackDrawable(avatarImageView, text, type)
}
