/*
 * Turns text into a QR code bitmap. QRCodeWriter encodes the content into a BitMatrix, and each
 * module is then painted as one black or white pixel.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.graphics.Bitmap

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter

import java.util.EnumMap

object QrCodeUtils {

    fun generateQrCode(
        content: String,
        width: Int,
        height: Int,
        hints: EnumMap<EncodeHintType, Any>
    ): Bitmap {
        val writer = QRCodeWriter()
        val bitMatrix: BitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints)
        val h = bitMatrix.height
        val w = bitMatrix.width

        // The bitmap size comes from the matrix, not from the requested width and height. RGB_565
        // has no alpha, so every pixel is opaque.
        return Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565).apply {
            for (x in 0 until w) {
                for (y in 0 until h) {
                    setPixel(x, y, if (bitMatrix[x, y]) 0xFF000000.toInt() else 0xFFFFFFFF.toInt())
                }
            }
        }
    }
}
