// Stand-in for the RenderScript Intrinsics Replacement Toolkit's blur (a library no registry serves): a plain box blur.
package com.google.android.renderscript

import android.graphics.Bitmap

/**
 * blur(bitmap, radius) as the toolkit offers it: returns a new ARGB_8888 bitmap blurred with the
 * given radius (1 to 25); the input is left as it is.
 */
object PWToolkit {

    fun blur(inputBitmap: Bitmap, radius: Int = 5): Bitmap {
        require(radius in 1..25) { "radius should be between 1 and 25: $radius" }
        val width = inputBitmap.width
        val height = inputBitmap.height
        val source = if (inputBitmap.config == Bitmap.Config.ARGB_8888) inputBitmap
        else inputBitmap.copy(Bitmap.Config.ARGB_8888, false)
        val pixels = IntArray(width * height)
        source.getPixels(pixels, 0, width, 0, 0, width, height)
        val temp = IntArray(pixels.size)
        boxPass(pixels, temp, width, height, radius, horizontal = true)
        boxPass(temp, pixels, width, height, radius, horizontal = false)
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        output.setPixels(pixels, 0, width, 0, 0, width, height)
        return output
    }

    private fun boxPass(src: IntArray, dst: IntArray, width: Int, height: Int, radius: Int, horizontal: Boolean) {
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        for (line in 0 until lines) {
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0; var n = 0
                for (k in maxOf(0, i - radius)..minOf(length - 1, i + radius)) {
                    val p = src[if (horizontal) line * width + k else k * width + line]
                    a += p ushr 24; r += (p shr 16) and 0xFF; g += (p shr 8) and 0xFF; b += p and 0xFF; n++
                }
                dst[if (horizontal) line * width + i else i * width + line] =
                    ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}
