/*
 * Turns a string into a barcode Bitmap with ZXing's MultiFormatWriter, using Code 39 unless
 * another format is passed. The content is scanned for characters above Latin-1 to decide whether
 * a UTF-8 character-set hint is needed. The writer then produces a BitMatrix, and each set module
 * becomes an opaque black pixel and each unset one a white pixel. Null input, an unsupported
 * format and a WriterException all return null instead of a bitmap.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import java.util.EnumMap

class BarcodeGenerator {

    companion object {
        private const val TAG = "BarcodeGenerator"

        /**
         * These are Long literals because 0xFFFFFFFF does not fit a signed Int; toInt() later
         * keeps the low 32 bits, which are the ARGB values for opaque white and opaque black.
         */
        private const val WHITE = 0xFFFFFFFFL
        private const val BLACK = 0xFF000000L

        /**
         * Returns "UTF-8" at the first char above 0xFF, else null; "/AB+12" gives null, so no hint
         * map is built.
         */
        private fun guessAppropriateEncoding(contents: CharSequence): String? {
            // Anything beyond Latin-1 needs UTF-8
            for (i in 0 until contents.length) {
                if (contents[i].toInt() > 0xFF) {
                    return "UTF-8"
                }
            }
            return null
        }

        @Throws(WriterException::class)
        fun encodeAsBitmap(
            contents: String?,
            imgWidth: Int,
            imgHeight: Int,
            format: BarcodeFormat = BarcodeFormat.CODE_39
        ): Bitmap? {
            if (contents == null) {
                return null
            }
            try {
                // hints stays null when no charset is needed, and the writer is called with null
                // hints.
                val hints = guessAppropriateEncoding(contents)?.let {
                    EnumMap<EncodeHintType, Any>(EncodeHintType::class.java).apply {
                        this[EncodeHintType.CHARACTER_SET] = it
                    }
                }
                val result: BitMatrix
                try {
                    result = MultiFormatWriter().encode(contents, format, imgWidth, imgHeight, hints)
                } catch (iae: IllegalArgumentException) {
                    // Unsupported format
                    return null
                }
                // The bitmap takes its size from the matrix, not from imgWidth and imgHeight.
                val width = result.width
                val height = result.height
                // Pixels are row-major: (x, y) sits at y * width + x, so with width 200 the pixel
                // (5, 2) is index 405.
                val pixels = IntArray(width * height)
                for (y in 0 until height) {
                    val offset = y * width
                    for (x in 0 until width) {
                        pixels[offset + x] = if (result.get(x, y)) BLACK.toInt() else WHITE.toInt()
                    }
                }
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                // The stride equals width because the rows are packed with no padding.
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
                return bitmap
            } catch (e: WriterException) {
                return null
            }
        }
    }
}
