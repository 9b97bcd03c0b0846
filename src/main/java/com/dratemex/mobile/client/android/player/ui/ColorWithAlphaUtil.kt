package com.dratemex.mobile.client.android.player.ui

import android.graphics.Color
import kotlin.math.roundToInt

/**
 * Gives a colour a fraction of its own opacity, for overlays drawn over the video.
 */
object ColorWithAlphaUtil {
    /**
     * [color] with its alpha scaled by [ratio]; for example opaque black and 0.2f give black at
     * about 20% opacity.
     */
    @JvmStatic
    fun getColorWithAlpha(color: Int, ratio: Float): Int {
        val alpha = (Color.alpha(color) * ratio).roundToInt().coerceIn(0, 255)
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
    }
}
