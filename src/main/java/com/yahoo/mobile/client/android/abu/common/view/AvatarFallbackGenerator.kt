/*
 * Supplies fallback avatar drawables for an AvatarImageView by type: an entity icon, a hashtag
 * icon, a letter avatar for users, or a default icon for any other type. getFallbackDrawable looks
 * in a shared LRU cache keyed by the type or, for users, by letter, view size and view identity. A
 * hit is copied through its constant state; a miss goes to generateDrawable, which builds the
 * drawable and caches it. User avatars are drawn lazily, reading the view's size and padding at
 * each draw to scale the background and center the letter.
 */
package com.yahoo.mobile.client.android.abu.common.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils

import androidx.annotation.StringDef
import androidx.appcompat.content.res.AppCompatResources
import androidx.collection.LruCache
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import com.yahoo.mobile.client.android.abu.common.R

import java.lang.ref.WeakReference

import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmStatic

object AvatarFallbackGenerator {
    /**
     * Any string outside these four falls to the default icon branch.
     */
    const val HASHTAG = "hashtag"
    const val USER = "user"
    const val ENTITY = "entity"
    const val OTHER = "other"

    @StringDef(USER, HASHTAG, ENTITY, OTHER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class DefaultAvatarType

    /**
     * Holds at most 50 entries; values are weak references, so an entry may outlive its drawable,
     * in which case get returns null and the drawable is rebuilt.
     */
    private var cacheDrawables = LruCache<String, WeakReference<Drawable?>>(50)
    private const val AVATAR_ICON_TEXT_LEN = 1

    private fun generateDrawable(
        avatarImageView: AvatarImageView,
        firstChar: String,
        avatarType: String
    ): Drawable? {
        // Non-user results are cached under the type string alone, so every view asking for that
        // type finds the same entry.
        return when (avatarType) {
            ENTITY -> {
                // Load Default Entity Icon
                val defaultEntity = ContextCompat.getDrawable(
                    avatarImageView.context,
                    R.drawable.ic_entity_default
                )
                cacheDrawables.put(avatarType, WeakReference(defaultEntity))
                defaultEntity
            }
            USER -> {
                val defaultUser: Drawable = getUserDefaultDrawable(avatarImageView, firstChar)
                if (!TextUtils.isEmpty(firstChar)) {
                    // User drawables depend on the letter, the view size and the view itself, so all
                    // form the key; with an empty letter nothing is cached and the plain background
                    // is built again each time.
                    cacheDrawables.put(firstChar + "_" + avatarImageView.width + "x" + avatarImageView.height + "_" + System.identityHashCode(avatarImageView), WeakReference(defaultUser))
                }
                defaultUser
            }
            HASHTAG -> {
                // Load Tag Icon
                val tagEntity = ContextCompat.getDrawable(
                    avatarImageView.context,
                    R.drawable.ic_hashtag_default
                )
                cacheDrawables.put(avatarType, WeakReference(tagEntity))
                tagEntity
            }
            else -> {
                val defaultEntity = ContextCompat.getDrawable(
                    avatarImageView.context,
                    R.drawable.common_ic_yahoo_avatar_default
                )
                cacheDrawables.put(avatarType, WeakReference(defaultEntity))
                defaultEntity
            }
        }
    }

    /**
     * Only the first character of text is used, and null or empty text gives an empty letter.
     * Example: text "apple" on a 96 by 96 view is looked up as "a_96x96_" followed by the view's
     * identity hash.
     */
    @JvmStatic
    fun getFallbackDrawable(avatarImageView: AvatarImageView, text: String?, @DefaultAvatarType type: String): Drawable? {
        val firstChar =
            if (!TextUtils.isEmpty(text)) text!!.substring(0, AVATAR_ICON_TEXT_LEN) else ""
        var drawable: Drawable? = null
        if (USER == type) {
            val key = "${firstChar}_${avatarImageView.width}x${avatarImageView.height}_${System.identityHashCode(avatarImageView)}"
            drawable = cacheDrawables[key]?.get()
        } else {
            drawable = cacheDrawables[type]?.get()
        }
        if (drawable == null) {
            return generateDrawable(avatarImageView, firstChar, type)
        }
        // A hit is returned as a new drawable from its constant state, so views do not share one
        // instance's bounds and state; a drawable without a constant state, such as the letter
        // avatar, is returned as the cached object itself.
        return drawable.constantState?.newDrawable(avatarImageView.resources) ?: drawable
    }

    /**
     * Scales the configured font size by the ratio of actual to nominal avatar size. Example: a
     * 16px font for a 40px image, drawn 80px wide, gives 32px text.
     */
    internal fun getTextPaint(context: Context, intrinsicWidth: Int): TextPaint {
        val fontSize =
            context.resources.getDimensionPixelSize(R.dimen.common_avatar_text_size)
        val imageSize =
            context.resources.getDimensionPixelSize(R.dimen.common_avatar_image_size)
        val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
        val color = ContextCompat.getColor(context, R.color.common_pure_grey_hair_color)
        // size is calculated by the real view size
        textPaint.textSize = intrinsicWidth * fontSize.toFloat() / imageSize
        textPaint.color = color
        textPaint.typeface = Typeface.DEFAULT_BOLD
        return textPaint
    }

    /**
     * Rasterizes the default user drawable at its intrinsic size, making a new bitmap on every
     * call.
     */
    private fun getUserBackgroundBitmap(context: Context): Bitmap {
        return requireNotNull(AppCompatResources.getDrawable(context, R.drawable.common_ic_avatar_user_default)).toBitmap()
    }

    private fun getUserDefaultDrawable(avatarImageView: AvatarImageView, firstChar: String): Drawable {
        val context = avatarImageView.context
        val userBackgroundBitmap = getUserBackgroundBitmap(context)
        // With no letter, the plain background is returned as a bitmap drawable.
        if (firstChar.isEmpty()) {
            return BitmapDrawable(avatarImageView.resources, userBackgroundBitmap)
        } else {
        // The letter avatar has no fixed size: each draw reads the view's current size and padding
        // and scales the background again.
        return object : Drawable() {
            override fun draw(canvas: Canvas) {
                val context = avatarImageView.context
                val textPaint = getTextPaint(context, intrinsicWidth)
                val width = intrinsicWidth;
                val centerX: Int = intrinsicWidth/ 2
                val centerY: Int = intrinsicHeight/ 2
                val horizontalPadding = avatarImageView.paddingLeft + avatarImageView.paddingRight
                val verticalPadding = avatarImageView.paddingTop + avatarImageView.paddingBottom
                val textWidth = textPaint.measureText(firstChar)
                // The background bitmap fills the view's width and height less the padding.
                val bitmap = Bitmap.createScaledBitmap(userBackgroundBitmap, width - horizontalPadding, intrinsicHeight - verticalPadding, true)

                canvas.drawBitmap(bitmap, avatarImageView.paddingLeft.toFloat(), avatarImageView.paddingTop.toFloat(), Paint().apply { isAntiAlias = true })
                // Half of ascent plus descent puts the glyphs' middle on the center line. Example:
                // ascent -30 and descent 8 drop the baseline 11px below center.
                val textOffsetY = Math.abs(textPaint.ascent() + textPaint.descent()) / 2f
                canvas.save()
                // Drawing is relative to the center, shifted left by half the measured text width.
                canvas.translate(centerX.toFloat(), centerY.toFloat())
                canvas.drawText(firstChar, (textWidth / 2) * -1, textOffsetY, textPaint)
                canvas.restore()
            }

            /**
             * Alpha and color filters are ignored by this drawable.
             */
            override fun setAlpha(alpha: Int) {
            }

            override fun setColorFilter(colorFilter: ColorFilter?) {
            }

            override fun getOpacity(): Int {
                return PixelFormat.UNKNOWN
            }

            /**
             * Uses the laid-out height once it is positive, otherwise the height requested in the
             * layout params; width below follows the same rule.
             */
            override fun getIntrinsicHeight(): Int {
                if (avatarImageView.height > 0) {
                    return avatarImageView.height
                }
                return avatarImageView.layoutParams.height
            }

            override fun getIntrinsicWidth(): Int {
                if (avatarImageView.width > 0) {
                    return avatarImageView.width
                }
                return avatarImageView.layoutParams.width
            }

        }
    }
}
}
