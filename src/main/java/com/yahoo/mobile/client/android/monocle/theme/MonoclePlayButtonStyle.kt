/*
 * Holds two gradient colors read from the theme when it is built and uses them to paint a play
 * button background. The background is a square bitmap filled with a path from OrbPathFactory
 * under a diagonal two-color gradient at partial opacity, and it is set on a view as a
 * BitmapDrawable.
 */
package com.yahoo.mobile.client.android.monocle.theme

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.annotation.ColorInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.util.path.OrbPathFactory
import kotlin.math.roundToInt

/**
 * Style object for the play button
 */
internal class MonoclePlayButtonStyle(context: Context) {
    @ColorInt val gradientColor1: Int
    @ColorInt val gradientColor2: Int

    init {
        context.getStyledAttrs().let {
            gradientColor1 = it.getColor(R.attr.ymncGradientColor1)
            gradientColor2 = it.getColor(R.attr.ymncGradientColor2)
        }
    }

    /**
     * Play button background generator.
     *
     * @return a bitmap to be applied as background
     */
    private fun createPlayButtonBackground(): Bitmap {
        val size = pixelOffset(R.dimen.ymnc_item_play_button_size)

        val path = OrbPathFactory.getInstance().getPath(size)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // 0.8f * 255 is 204.0, which rounds to an alpha of 204 out of 255 and dims the whole
        // gradient.
        paint.alpha = (0.8f * 255).roundToInt()

        // The gradient runs from the bottom-left corner (0, size) to the top-right (size, 0). Null
        // positions spread the two colors evenly, and CLAMP holds the end colors beyond that line.
        paint.shader =
            LinearGradient(
                0f,
                size.toFloat(),
                size.toFloat(),
                0f,
                intArrayOf(gradientColor1, gradientColor2),
                null,
                Shader.TileMode.CLAMP
            )

        return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).also {
            Canvas(it).drawPath(path, paint)
        }
    }

    /**
     * Builds a new bitmap on every call.
     */
    fun applyTo(view: View) {
        view.background =
                BitmapDrawable(view.resources, createPlayButtonBackground())
    }
}
