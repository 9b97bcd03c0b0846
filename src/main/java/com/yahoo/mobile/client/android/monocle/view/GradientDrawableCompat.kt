/*
 * Fills its bounds with a vertical gradient built from any number of color stops. setColors
 * replaces the stop list, and draw walks each pair of consecutive stops, turning it into a band
 * whose top and bottom come from the stops' fractional offsets and painting that band with a
 * two-color linear shader.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt

internal class GradientDrawableCompat : Drawable() {
    private val fillPaint = Paint().apply {
        isAntiAlias = true
    }

    private val rect = RectF()

    internal class GradientColor(val offset: Float, @ColorInt val color: Int)

    private val gradientColors = mutableListOf<GradientColor>()

    // Each pair of adjacent colors is drawn as a vertical gradient band
    override fun draw(canvas: Canvas) {
        rect.left = bounds.left.toFloat()
        rect.right = bounds.right.toFloat()

        // With fewer than two stops, windowed(2) yields no pairs and nothing is drawn; three stops
        // give two bands.
        gradientColors.windowed(2).forEach { (start, end) ->
            rect.top = bounds.top + bounds.height() * start.offset
            // Offsets are fractions of the bounds height, e.g. 0.5 on a 200 px tall drawable gives
            // y = 100 measured from bounds.top.
            rect.bottom = bounds.top + bounds.height() * end.offset

            // A pair whose end offset is not below its start offset gives an empty or inverted
            // band, so it is skipped and drawing moves on to the next pair.
            if (rect.height() <= 0) {
                return@forEach
            }

            fillPaint.shader = LinearGradient(
                rect.left,
                rect.top,
                rect.left,
                rect.bottom,
                start.color,
                end.color,
                Shader.TileMode.CLAMP
            )
            canvas.drawRect(rect, fillPaint)
        }
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }

    /**
     * Stops keep the order they are passed in, so offsets should ascend for every band to show.
     */
    fun setColors(vararg colors: GradientColor) {
        gradientColors.clear()
        gradientColors.addAll(colors)
    }
}
