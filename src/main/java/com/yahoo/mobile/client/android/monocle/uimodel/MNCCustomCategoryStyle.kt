package com.yahoo.mobile.client.android.monocle.uimodel

import android.content.Context
import android.os.Parcelable
import androidx.annotation.ColorInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmStatic

/**
 * data model for styles of Monocle news custom category UI configuration
 * nullable props. That means it will inherit the style from default styles if not provided
 */
@Parcelize
data class MNCCustomCategoryStyle internal constructor(
    val gradientColorStart: Int? = null,
    val gradientColorEnd: Int? = null,
    val borderColor: Int? = null,
    val borderWidthInPx: Int? = null,
    val textColor: Int? = null
) : Parcelable {
    /**
     * Initial a builder
     */
    class Builder {
        /**
         * Every field starts null, meaning "not set", so build() only carries values a setter was
         * called for.
         */
        private var gradientColorStart: Int? = null
        private var gradientColorEnd: Int? = null
        private var textColor: Int? = null
        private var borderColor: Int? = null
        private var borderWidthInPx: Int? = null

        /**
         * Arguments are passed by name, so the builder's field order (textColor third) does not
         * have to match the constructor's order.
         */
        fun build() = MNCCustomCategoryStyle(
            gradientColorStart = gradientColorStart,
            gradientColorEnd = gradientColorEnd,
            borderColor = borderColor,
            borderWidthInPx = borderWidthInPx,
            textColor = textColor
        )

        fun setGradientColorStart(@ColorInt gradientColorStart: Int) =
            apply {
                this.gradientColorStart = gradientColorStart
            }

        fun setGradientColorEnd(@ColorInt gradientColorEnd: Int) =
            apply { this.gradientColorEnd = gradientColorEnd }

        fun setTextColor(@ColorInt textColor: Int) =
            apply { this.textColor = textColor }

        fun setBorderColor(@ColorInt borderColor: Int) =
            apply { this.borderColor = borderColor }

        /**
         * Width is taken as raw pixels; no dp conversion or range check is done here.
         */
        fun setBorderWidthInPx(borderWidthInPx: Int) =
            apply { this.borderWidthInPx = borderWidthInPx }
    }
    /**
     * The default style is read from the Context theme each call, so two contexts with different
     * themes give different defaults.
     */
    companion object {
        /**
         * Create a default style of the custom category control using the Theme from the [Context]
         */
        @JvmStatic
        fun createDefaultStyle(context: Context): MNCCustomCategoryStyle =
            context.getStyledAttrs().run {
                // Both gradient ends take the same primary button color, so the default fill is
                // flat rather than a visible gradient.
                val primaryCTAColor = getColor(R.attr.ymncPrimaryButtonBgActive)
                // Border color and width stay null here, so a merge through applyStyle keeps them
                // null unless the customized style sets them.
                MNCCustomCategoryStyle(
                    // setting up default colors which are pulled from the theme's primary button attributes
                    gradientColorStart = primaryCTAColor,
                    gradientColorEnd = primaryCTAColor,
                    textColor = getColor(R.attr.ymncPrimaryButtonTextActive)
                )
            }
    }
}
