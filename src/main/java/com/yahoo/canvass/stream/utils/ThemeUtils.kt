/*
 * Resolves the colors and drawables used by the comment stream, taking resource IDs from a custom
 * theme supplied by the dependency-injection component and falling back to bundled resources. Each
 * theme getter reads customTheme afresh. It uses the built-in resource when no theme is available
 * or when the theme's field is 0, and otherwise passes the theme's value to ContextCompat as a
 * resource ID. The carousel text color follows the same rule against CanvassParams instead of the
 * theme, and the loader choice depends on the night-mode check.
 */
package com.yahoo.canvass.stream.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.yahoo.canvass.R
import com.yahoo.canvass.api.CustomTheme
import com.yahoo.canvass.stream.data.service.CanvassInjector
import com.yahoo.canvass.stream.external.api.CanvassParams

object ThemeUtils {

    /**
     * Recomputed on every access, so a null stream component yields null and every getter falls
     * back to its default. Because this is a custom getter, Kotlin cannot smart-cast it, which is
     * why the methods use !! after the null check.
     */
    private val customTheme: CustomTheme?
        get() = CanvassInjector.getDaggerStreamComponent()?.customTheme()

    @ColorInt
    fun getPrimaryTextColor(context: Context): Int {
        // Example: a theme with primaryTextColor 0 takes the first branch and returns
        // canvass_text_color, and no theme reaches the same color through the elvis. A non-zero
        // value is treated as a color resource ID, not a raw ARGB value.
        return if (customTheme != null && customTheme!!.primaryTextColor == 0) {
            ContextCompat.getColor(context, R.color.canvass_text_color)
        } else ContextCompat.getColor(context, customTheme?.primaryTextColor ?: R.color.canvass_text_color)
    }

    @ColorInt
    fun getSecondaryTextColor(context: Context): Int {
        return if (customTheme != null && customTheme!!.secondaryTextColor == 0) {
            ContextCompat.getColor(context, R.color.canvass_creation_time)
        } else ContextCompat.getColor(context, customTheme?.secondaryTextColor ?: R.color.canvass_creation_time)
    }

    @ColorInt
    fun getCardBackgroundColor(context: Context): Int {
        return if (customTheme != null && customTheme!!.cardBackgroundColor == 0) {
            ContextCompat.getColor(context, R.color.canvass_card_background)
        } else ContextCompat.getColor(context, customTheme?.cardBackgroundColor ?: R.color.canvass_card_background)
    }

    @ColorInt
    fun getCarouselMoreTextColor(context: Context, canvassParams: CanvassParams?): Int {
        // Same fallback rule, but the override comes from the passed params rather than the theme,
        // so null params also give the default color.
        return if (canvassParams != null && canvassParams.carouselCardMoreTextColor == 0) {
            ContextCompat.getColor(context, R.color.canvass_carousel_more_text_color)
        } else ContextCompat.getColor(context, (canvassParams?.carouselCardMoreTextColor ?: R.color.canvass_carousel_more_text_color))
    }

    @ColorInt
    fun getComposeBackgroundColor(context: Context): Int {
        return if (customTheme != null && customTheme!!.composeBackgroundColor == 0) {
            ContextCompat.getColor(context, R.color.canvass_compose_background)
        } else ContextCompat.getColor(context, customTheme?.composeBackgroundColor ?: R.color.canvass_compose_background)
    }

    @ColorInt
    fun getDividerColor(context: Context): Int {
        return if (customTheme != null && customTheme!!.dividerColor == 0) {
            ContextCompat.getColor(context, R.color.canvass_divider)
        } else ContextCompat.getColor(context, customTheme?.dividerColor ?: R.color.canvass_divider)
    }

    @ColorInt
    fun getStatusBarColor(context: Context): Int {
        return if (customTheme != null && customTheme!!.statusBarColor == 0) {
            ContextCompat.getColor(context, android.R.color.black)
        } else ContextCompat.getColor(context, customTheme?.statusBarColor ?: android.R.color.black)
    }

    @ColorInt
    fun getViewNewerRepliesTextColor(context: Context): Int {
        return if (customTheme != null && customTheme!!.viewNewerRepliesTextColor == 0) {
            ContextCompat.getColor(context, R.color.canvass_view_newer_replies)
        } else ContextCompat.getColor(context, customTheme?.viewNewerRepliesTextColor ?: R.color.canvass_view_newer_replies)
    }

    /**
     * The result is nullable because ContextCompat.getDrawable is declared nullable; a theme value
     * of 0 maps to the bundled thumbs-up icon.
     */
    fun getUpVoteIcon(context: Context): Drawable? {
        return if (customTheme != null && customTheme!!.upVoteIconResource == 0) {
            ContextCompat.getDrawable(context, R.drawable.canvass_thumbs_up)
        } else ContextCompat.getDrawable(
            context,
            customTheme?.upVoteIconResource ?: R.drawable.canvass_thumbs_up
        )

    }

    fun getDownVoteIcon(context: Context): Drawable? {
        return if (customTheme != null && customTheme!!.downVoteIconResource == 0) {
            ContextCompat.getDrawable(context, R.drawable.canvass_thumbs_down)
        } else ContextCompat.getDrawable(
            context,
            customTheme?.downVoteIconResource ?: R.drawable.canvass_thumbs_down
        )
    }

    fun getReplyIcon(context: Context): Drawable? {
        return if (customTheme != null && customTheme!!.replyIconResource == 0) {
            ContextCompat.getDrawable(context, R.drawable.canvass_reply)
        } else ContextCompat.getDrawable(
            context,
            customTheme?.replyIconResource ?: R.drawable.canvass_reply
        )
    }

    fun isNightMode(context: Context): Boolean {
        // Keeps only the night bits of uiMode, so other flags such as the UI mode type don't
        // affect the result; UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both give false.
        return context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Returns a resource ID rather than a drawable: the white loader in night mode and the black
     * one otherwise.
     */
    @DrawableRes
    fun getLoaderGif(context: Context): Int {
        return if (isNightMode(context)) {
            R.drawable.canvass_new_reactions_loader_white
        } else {
            R.drawable.canvass_new_reactions_loader_black
        }
    }
}
