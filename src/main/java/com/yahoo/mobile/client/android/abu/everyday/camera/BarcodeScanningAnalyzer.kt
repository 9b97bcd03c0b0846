/*
 * Runs ML Kit barcode detection on camera frames, limited to the requested formats. Each frame is
 * turned into a bitmap and handed to the scanner. The outcome arrives later through the ML Kit
 * task callbacks, which report either the bitmap with the detected barcodes or a failure.
 */
package com.yahoo.mobile.client.android.abu.everyday.camera

import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.yahoo.mobile.client.share.logging.Log

class BarcodeScanningAnalyzer(
    @Barcode.BarcodeFormat barcodeFormat: Int,
    @Barcode.BarcodeFormat vararg barcodeFormats: Int
) : Analyzer<List<Barcode>> {
    companion object {
        private const val TAG = "BarcodeScanningAnalyzer"
    }

    private val mDetector: BarcodeScanner
    init {
        // The first format is a required parameter and the vararg adds more, so at least one
        // format is always set on the scanner.
        val builder = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(barcodeFormat, *barcodeFormats)
        val options = builder.build()
        mDetector = BarcodeScanning.getClient(options)
    }

    override fun analyze(imageProxy: ImageProxy, listener: Analyzer.Listener<AnalyzeResult<List<Barcode>>>?) {
        try {
            val bitmap = ImageProxyUtils.getBitmap(imageProxy)
            if (bitmap == null) {
                listener?.onFailure()
                return
            }

            // The bitmap is passed with zero rotation, so detection runs on it exactly as
            // ImageProxyUtils produced it.
            val rotation = 0
            val image = InputImage.fromBitmap(bitmap, rotation)
            val task = mDetector.process(image)
            task
                .addOnSuccessListener { result ->
                    if (result == null || result.isEmpty()) {
                        // A successful scan that finds no barcodes is reported as a failure, so
                        // onSuccess always carries a non-empty list.
                        listener?.onFailure()
                    } else {
                        listener?.onSuccess(AnalyzeResult(bitmap, result))
                    }
                }
                .addOnFailureListener { listener?.onFailure() }
        } catch (e: Exception) {
            // Exceptions thrown before the task is set up are only logged; the listener gets no
            // callback in that case.
            Log.w(TAG, e)
        }
    }
}
