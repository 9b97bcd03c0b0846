/*
 * Turns a bitmap into one with rounded corners and a coloured border, as a Glide bitmap
 * transformation. transform paints the source into a pooled bitmap of the same size through a
 * shader, and drawRoundRect chooses the shape from cornerType. updateDiskCacheKey mixes every
 * styling parameter into the cache key, so results with different styling are cached separately.
 */
package com.yahoo.mobile.client.android.abu.imageloader.extension.glide.transformation

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import androidx.annotation.ColorInt
import androidx.compose.runtime.internal.StabilityInferred

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions

import java.security.MessageDigest

@StabilityInferred(parameters = 0)
class RoundedBorderTransformation(
    @ColorInt private val borderColor: Int,
    private val borderWidth: Float,
    private val radius: Int,
    private val cornerType: LoadOptions.RoundCornerType
) : BitmapTransformation() {

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // The output keeps the source size and ignores outWidth and outHeight, and the bitmap is
        // requested from Glide's pool.
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val paint = Paint()
        paint.isAntiAlias = true
        // Shapes filled with this shader show the source pixels at their own positions, so the
        // rounded fill clips the image instead of scaling it.
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        drawRoundRect(canvas, paint, width.toFloat(), height.toFloat())

        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Each constructor value that changes the drawing is part of the key, and ID keeps these
        // entries apart from other transformations' entries.
        val data =
            "$ID $borderWidth $borderColor $radius $cornerType".toByteArray(Key.CHARSET)
        messageDigest.update(data)
    }

    private fun drawRoundRect(canvas: Canvas, paint: Paint, width: Float, height: Float) {
        // The rectangle is inset by half the stroke width because a stroke is centred on its path:
        // with borderWidth 4 on a 100x100 bitmap the rect spans 2 to 98, so the stroke ends
        // exactly at the edge.
        val left = borderWidth / 2f
        val top = borderWidth / 2f
        val right = width - left
        val bottom = height - top

        val strokePaint = Paint()
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = borderColor
        strokePaint.strokeWidth = borderWidth
        strokePaint.isAntiAlias = true

        when (cornerType) {
            LoadOptions.RoundCornerType.ALL -> {
                canvas.drawRoundRect(RectF(left, top, right, bottom), radius.toFloat(), radius.toFloat(), paint)
                canvas.drawRoundRect(
                    RectF(left, top, right, bottom),
                    radius.toFloat(), radius.toFloat(), strokePaint
                )
            }
            LoadOptions.RoundCornerType.TOP -> {
                canvas.drawRoundRect(
                    RectF(left, top, right, bottom),
                    radius.toFloat(), radius.toFloat(), paint
                )
                // The border rect reaches 2*radius below the bottom, which puts its lower rounded
                // corners off the canvas, so only the top corners of the border are rounded.
                canvas.drawRoundRect(
                    RectF(left, top, right, bottom + 2 * radius),
                    radius.toFloat(), radius.toFloat(), strokePaint
                )
                // Refills from radius down to the bottom with square corners, covering the bottom
                // corners that the first fill rounded; the extra half-stroke inset keeps it inside
                // the side borders.
                canvas.drawRect(
                    RectF(
                        left + borderWidth / 2f, top + radius,
                        right - borderWidth / 2f, bottom
                    ),
                    paint
                )
                // Draws the bottom border here, because the bottom edge of the extended stroke
                // rect lies off the canvas.
                canvas.drawLine(left, bottom, right, bottom, strokePaint)
            }
        }
    }

    companion object {
        private const val ID =
            "com.yahoo.mobile.client.android.abu.imageloader.extension.glide.transformation.RoundedBorderTransformation.v1"
    }
}
