package com.yahoo.mobile.client.android.monocle.imagesearch.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.media.Image
import androidx.exifinterface.media.ExifInterface
import java.io.File
import kotlin.math.max
import kotlin.math.min

/**
 * Bitmap and matrix helpers of image search: camera frames and picked photos are mapped onto the
 * preview, the square prediction bitmap and the query bitmap with matrices built here.
 */
internal object TransformUtils {

    /** Photos are decoded with a sample size that keeps their longer side at most this long. */
    private const val MAX_DECODED_IMAGE_SIDE = 2048

    /**
     * Matrix that maps a source of the given size and rotation onto a target of the given size
     * and rotation: the source is turned upright (by the difference of the rotations, in degrees)
     * about its centre, scaled by [scaleType] and centred in the target.
     */
    fun createMatrix(
        sourceWidth: Int,
        sourceHeight: Int,
        sourceRotation: Int,
        targetWidth: Int,
        targetHeight: Int,
        targetRotation: Int,
        scaleType: MNCTransformScaleType
    ): Matrix {
        val matrix = Matrix()
        val rotation = ((sourceRotation - targetRotation) % 360 + 360) % 360
        // Centre the source on the origin, then rotate it.
        matrix.postTranslate(-sourceWidth / 2f, -sourceHeight / 2f)
        matrix.postRotate(rotation.toFloat())

        // A quarter turn swaps the source's width and height.
        val transpose = (rotation / 90) % 2 == 1
        val inWidth = if (transpose) sourceHeight else sourceWidth
        val inHeight = if (transpose) sourceWidth else sourceHeight
        if (inWidth > 0 && inHeight > 0) {
            val scaleX = targetWidth / inWidth.toFloat()
            val scaleY = targetHeight / inHeight.toFloat()
            when (scaleType) {
                MNCTransformScaleType.Fit -> matrix.postScale(scaleX, scaleY)
                MNCTransformScaleType.CenterCrop -> max(scaleX, scaleY).let { matrix.postScale(it, it) }
                MNCTransformScaleType.CenterInside -> min(scaleX, scaleY).let { matrix.postScale(it, it) }
            }
        }
        // Move the result to the centre of the target.
        matrix.postTranslate(targetWidth / 2f, targetHeight / 2f)
        return matrix
    }

    /** Draws [source] into [target] through [matrix]; what the source does not cover is black. */
    fun applyTransformToBitmap(target: Bitmap, source: Bitmap, matrix: Matrix) {
        val canvas = Canvas(target)
        canvas.drawColor(Color.BLACK)
        canvas.drawBitmap(source, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
    }

    /** An ARGB bitmap of a YUV_420_888 camera frame. */
    fun createBitmapFromYuvFrame(image: Image): Bitmap {
        val width = image.width
        val height = image.height
        val yPlane = image.planes[0]
        val uPlane = image.planes[1]
        val vPlane = image.planes[2]
        val yBuffer = yPlane.buffer
        val uBuffer = uPlane.buffer
        val vBuffer = vPlane.buffer
        val pixels = IntArray(width * height)
        for (row in 0 until height) {
            val yRow = row * yPlane.rowStride
            val uvRow = (row shr 1) * uPlane.rowStride
            val vRow = (row shr 1) * vPlane.rowStride
            for (col in 0 until width) {
                val y = (yBuffer.get(yRow + col * yPlane.pixelStride).toInt() and 0xFF) - 16
                val u = (uBuffer.get(uvRow + (col shr 1) * uPlane.pixelStride).toInt() and 0xFF) - 128
                val v = (vBuffer.get(vRow + (col shr 1) * vPlane.pixelStride).toInt() and 0xFF) - 128
                val y1192 = 1192 * max(y, 0)
                val r = (y1192 + 1634 * v).coerceIn(0, 262143)
                val g = (y1192 - 833 * v - 400 * u).coerceIn(0, 262143)
                val b = (y1192 + 2066 * u).coerceIn(0, 262143)
                pixels[row * width + col] =
                    -0x1000000 or ((r shl 6) and 0xFF0000) or ((g shr 2) and 0xFF00) or ((b shr 10) and 0xFF)
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    /** Power-of-two sample size that decodes [file] with its longer side at most 2048 pixels. */
    fun calculateBitmapSampleSize(file: File): Int {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, options)
        var sampleSize = 1
        val longerSide = max(options.outWidth, options.outHeight)
        while (longerSide / sampleSize > MAX_DECODED_IMAGE_SIDE) {
            sampleSize *= 2
        }
        return sampleSize
    }

    /** Clockwise rotation in degrees that the photo's EXIF orientation asks for (0 when none). */
    fun getExifRotation(file: File): Int {
        return try {
            when (ExifInterface(file.absolutePath).getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
            )) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }
}
