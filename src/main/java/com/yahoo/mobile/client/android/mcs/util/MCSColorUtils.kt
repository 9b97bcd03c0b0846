package com.yahoo.mobile.client.android.mcs.util

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.model.RewardInfo

/**
 * Provide some color related utility functions.
 */
object MCSColorUtils {

    private fun isSpecialColor(hsv: FloatArray): Boolean {
        // Treats hue 0 with zero saturation or zero brightness as special, which covers greys,
        // white and black.
        if (hsv.size != 3) return false
        return hsv[0] == 0.0F && (hsv[1] == 0.0F || hsv[2] == 0.0F)
    }

    fun isDarkMode(context: Context): Boolean {
        return context.getStyledAttrs().getBoolean(R.attr.mcsIsDarkTheme)
    }

    /**
     * Parse a string to a color. Return default color if parsing is failed.
     * @param color a hex string for parsing
     * @param defaultColor a default color
     * @return An integer representing the parsed color
     */
    @ColorInt
    fun parseColor(color: String?, @ColorInt defaultColor: Int): Int {
        // A missing leading "#" is added; a null color becomes "#null", which fails to parse and
        // yields defaultColor.
        val realColorString = if (color == null || !color.startsWith("#")) {
            "#$color"
        } else {
            color
        }
        // Malformed strings return defaultColor instead of throwing.
        return runCatching { Color.parseColor(realColorString) }.getOrDefault(defaultColor)
    }

    /**
     * Convert color to background color to balance brightness.
     * @return An integer representing the converted color
     */
    @ColorInt
    fun @receiver:ColorInt Int.toPropositionBackgroundColor(context: Context): Int {
        // Dark mode ignores the receiver color and uses the theme placeholder color.
        if (isDarkMode(context)) return context.getStyledAttrs()
            .getColor(R.attr.mcsPlaceholder)
        val hsv = FloatArray(3)
        Color.colorToHSV(this, hsv)
        // Greys become a light neutral grey, since raising saturation on hue 0 would turn them
        // red.
        if (isSpecialColor(hsv)) {
            hsv[0] = 0f
            hsv[1] = 0f
            hsv[2] = 0.9f
        } else {
            // Keeps the hue but forces a pale, bright tint, e.g. any blue becomes saturation 0.2
            // and value 0.95.
            hsv[1] = 0.2f
            hsv[2] = 0.95f
        }
        return Color.HSVToColor(hsv)
    }

    /**
     * Convert color to text color to balance brightness.
     * @return An integer representing the converted color
     */
    @ColorInt
    fun @receiver:ColorInt Int.toPropositionTextColor(context: Context): Int {
        if (isDarkMode(context)) return context.getStyledAttrs()
            .getColor(R.attr.mcsTextPrimary)
        val hsv = FloatArray(3)
        Color.colorToHSV(this, hsv)
        if (isSpecialColor(hsv)) {
            hsv[0] = 0f
            hsv[1] = 0f
            // Special colors become a mid grey so text stays readable on the light background.
            hsv[2] = 0.5f
        } else {
            hsv[1] = 0.2f
            hsv[2] = 0.5f
        }
        return Color.HSVToColor(hsv)
    }

    /**
     * Convert color to shape color in dark mode.
     * @return An integer representing the converted color
     */
    @ColorInt
    fun @receiver:ColorInt Int.toShapeColor(context: Context): Int {
        return if (isDarkMode(context)) {
            context.getStyledAttrs().getColor(R.attr.mcsBackgroundLevel2)
        } else {
            this
        }
    }

    /**
     * Convert [RewardInfo] to theme color in dark mode.
     * @return An integer representing the converted color
     */
    @ColorInt
    fun RewardInfo?.toThemeColor(context: Context, @ColorInt defaultColor: Int): Int {
        return if (isDarkMode(context)) {
            context.getStyledAttrs().getColor(R.attr.mcsBackgroundLevel2)
        } else {
            // A missing or invalid theme color falls back to the theme pattern area color.
            parseColor(this?.themeColor, context.getStyledAttrs().getColor(R.attr.mcsPatternArea))
        }
    }

    /**
     * Convert color to time limited campaign color in dark mode
     * @return An integer representing the converted color
     */
    @ColorInt
    fun @receiver:ColorInt Int.toTimeLimitedCampaignTextColor(context: Context): Int {
        if (isDarkMode(context)) return context.getStyledAttrs()
            .getColor(R.attr.mcsTextPrimary)
        val hsv = FloatArray(3)
        Color.colorToHSV(this, hsv)
        // HSV values can leave the 0 to 1 range here; HSVToColor is left to handle out-of-range
        // values.
        hsv[1] += 0.6f
        hsv[2] -= 0.1f
        return Color.HSVToColor(hsv)
    }

    // Raises saturation and lowers brightness of the color
    @ColorInt
    fun @receiver:ColorInt Int.toTransformColor(): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(this, hsv)
        // Saturation over 1 or value under 0 are passed straight to HSVToColor.
        hsv[1] += 0.3F
        hsv[2] -= 0.3F
        return Color.HSVToColor(hsv)
    }
}
