package com.yahoo.mobile.client.android.monocle.uimodel

import android.content.Context
import android.os.Parcelable
import androidx.annotation.ColorInt
import com.airbnb.lottie.model.KeyPath
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.monocle.R
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Defines the styling and animation parameters for a Monocle like button (heart icon).
 *
 * Apps can customize this style to change the Lottie animation used, color tints, or
 * animation frame ranges for like/unlike transitions.
 *
 * @property lottieAnimationJsonFilePath Path to the Lottie JSON animation file in assets (e.g., "lottie/animation.json")
 * @property lottieImageAssetFolder Folder name within assets containing images referenced by the
 * Lottie animation JSON file (e.g., "lottie/images").
 * @property likeAnimationStartFrame Frame index where the like animation starts (filled heart)
 * @property likeAnimationEndFrame Frame index where the like animation ends (filled heart)
 * @property stayLikeAnimationStartFrame Frame index where the stay-liked pose starts (filled heart)
 * @property stayLikeAnimationEndFrame Frame index where the stay-liked pose ends (filled heart)
 * @property unlikeAnimationStartFrame Frame index where the unlike animation starts (outline heart)
 * @property unlikeAnimationEndFrame Frame index where the unlike animation ends (outline heart)
 * @property stayUnlikeAnimationStartFrame Frame index where the stay-unliked pose starts (outline)
 * @property stayUnlikeAnimationEndFrame Frame index where the stay-unliked pose ends (outline)
 * @property totalFrames Total number of frames in the animation
 * @property filledHeartTint Optional color tint for the filled heart. If set, applied
 * to keyPathHeart and keyPathHeartUnlike paths.
 * @property outlineHeartTint Optional color tint for the outline heart. If set, applied
 * to keyPathOutlineHeart and keyPathOutlineHeartUnlike paths.
 * @property useHardwareAcceleration Whether to use hardware acceleration for the animation
 */
@Parcelize
data class MNCLikeButtonStyle @JvmOverloads constructor(
    val lottieAnimationJsonFilePath: String,
    val lottieImageAssetFolder: String,
    val likeAnimationStartFrame: Int,
    val likeAnimationEndFrame: Int,
    val stayLikeAnimationStartFrame: Int,
    val stayLikeAnimationEndFrame: Int,
    val unlikeAnimationStartFrame: Int,
    val unlikeAnimationEndFrame: Int,
    val stayUnlikeAnimationStartFrame: Int,
    val stayUnlikeAnimationEndFrame: Int,
    val totalFrames: Int,
    @ColorInt val filledHeartTint: Int? = null,
    @ColorInt val outlineHeartTint: Int? = null,
    val useHardwareAcceleration: Boolean = true
) : Parcelable {

    /**
     * Provides default like button styles based on context.
     *
     * The default style uses the bundled heart animation with theme color attributes.
     */
    companion object {
        /**
         * Lottie animation keypath constants for heart animation
         */
        @JvmField
        val keyPathHeart = KeyPath("heart", "Group 1", "Fill 1")

        /**
         * Each KeyPath names the layer, then the group, then the fill in the Lottie JSON. If the
         * asset renames any of these, the path matches nothing and the tint is not applied to that
         * part.
         */
        @JvmField
        val keyPathHeartUnlike = KeyPath("heart_unlike", "Group 1", "Fill 1")

        /**
         * The outline paths take outlineHeartTint, while the heart and heart_unlike paths take
         * filledHeartTint.
         */
        @JvmField
        val keyPathOutlineHeart = KeyPath("outline_heart", "Group 1", "Fill 1")

        /**
         * The unlike layers carry their own key paths, so a tint must be set on both the like and
         * unlike variant to color the heart through every segment.
         */
        @JvmField
        val keyPathOutlineHeartUnlike = KeyPath("outline_heart_unlike", "Group 1", "Fill 1")

        /**
         * Creates the default like button style, with tints resolved from the context's theme.
         *
         * @param context Context used to resolve theme colors
         * @return Default [MNCLikeButtonStyle]
         */
        @JvmStatic
        fun defaultStyle(context: Context): MNCLikeButtonStyle {
            // The frame ranges split one animation into four segments: like 0..19, stay-liked
            // 20..27, unlike 28..46 and stay-unliked 46..54. Frame 46 is shared by the unlike end
            // and the stay-unliked start, and totalFrames equals the last end frame, 54. If the
            // JSON asset changes, these numbers must be updated along with it, since nothing here
            // checks them against the file.
            return MNCLikeButtonStyle(
                lottieAnimationJsonFilePath = "lottie/ymnc_lottie_heart.json",
                lottieImageAssetFolder = "lottie/images",
                likeAnimationStartFrame = 0,
                likeAnimationEndFrame = 19,
                stayLikeAnimationStartFrame = 20,
                stayLikeAnimationEndFrame = 27,
                unlikeAnimationStartFrame = 28,
                unlikeAnimationEndFrame = 46,
                stayUnlikeAnimationStartFrame = 46,
                stayUnlikeAnimationEndFrame = 54,
                totalFrames = 54,
                filledHeartTint = context.styledAttrs.getColor(R.attr.ymncIconLiked),
                outlineHeartTint = context.styledAttrs.getColor(R.attr.ymncIconSecondary)
            )
        }

        /**
         * Creates a like button style with custom tint colors while preserving the base template attributes.
         *
         * @param context Context used to resolve the default style
         * @param outlineHeartTint Color for the outline heart
         * @param filledHeartTint Color for the filled heart
         * @return Default [MNCLikeButtonStyle] with custom tints
         */
        @JvmStatic
        fun defaultStyleWithTint(
            context: Context,
            @ColorInt outlineHeartTint: Int,
            @ColorInt filledHeartTint: Int
        ): MNCLikeButtonStyle {
            // Theme colors are resolved inside defaultStyle and then replaced by copy, so the
            // caller's tints always win; the frame ranges, asset paths and hardware acceleration
            // setting stay those of the default style.
            return defaultStyle(context).copy(
                filledHeartTint = filledHeartTint,
                outlineHeartTint = outlineHeartTint
            )
        }
    }
}
