/*
 * Debug helpers that build a Yolo3Recognizer from bundled assets, supply fixed model metadata, and
 * dump intermediate bitmaps as JPEG files. Every dump goes saveBitmap → createTempFile →
 * getTempFolder. The public Downloads directory is created if missing, and any existing file with
 * the same name is deleted first, so each call overwrites the previous dump. File names are
 * prefixed by stage: "1-" for realtime frames, "2-" for picked files and "3-" for the query crop.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.os.Environment
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dp
import com.yahoo.mobile.client.android.monocle.imagesearch.model.ModelCategory
import com.yahoo.mobile.client.android.monocle.imagesearch.model.ModelInfo
import com.yahoo.mobile.client.android.monocle.imagesearch.model.Yolo3IouTable
import com.yahoo.mobile.client.android.monocle.imagesearch.model.Yolo3ModelConfig
import com.yahoo.mobile.client.android.monocle.imagesearch.operation.Yolo3Classifier
import com.yahoo.mobile.client.android.monocle.imagesearch.operation.Yolo3Recognizer
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

object ImageSearchDebugUtils {

    /**
     * The result of delete is ignored. If deletion fails, the output stream opened later simply
     * overwrites the file.
     */
    private fun createTempFile(fileName: String): File {
        return File(getTempFolder(), fileName).apply {
            if (exists()) {
                delete()
            }
        }
    }

    /**
     * The result of mkdirs is ignored. If the folder cannot be created, opening the output stream
     * in saveBitmap throws.
     */
    private fun getTempFolder(): File {
        return Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
        ).apply {
            if (!exists()) {
                mkdirs()
            }
        }
    }

    /**
     * Compresses at JPEG quality 100. use closes the stream even if compression throws, and the
     * message prints only when compress reports success.
     */
    private fun saveBitmap(bitmap: Bitmap, fileName: String) {
        val file = createTempFile(fileName)
        file.outputStream().use { outputStream ->
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                println("bitmap has been saved.")
            }
            outputStream.flush()
        }
    }

    fun createRecognizer(): Yolo3Recognizer {
        val appContext = ContextRegistry.getApplicationContext()

        // labels.txt is read as one label per line. The list order gives each label's index, which
        // keys the confidence thresholds below.
        val labels = appContext.assets.open("labels.txt").use {
            BufferedReader(InputStreamReader(it)).readLines()
        }

        val config = Yolo3ModelConfig(
            modelPath = "file:///android_asset/1121-yolo.pb",
            labels = labels,
            inputNode = "input_1",
            outputNode1 = "k2tfout_0",
            outputNode2 = "k2tfout_1",
            outputNode3 = "k2tfout_2"
        )
        // numClasses stays 5 whatever the label count. The threshold map gives every label index
        // 0.5, so three labels give {0=0.5, 1=0.5, 2=0.5}. At most 10 boxes are kept, with an IoU
        // threshold of 0.3.
        val classifier = Yolo3Classifier(
            numClasses = 5,
            maxBoundingBoxes = 10,
            confidenceThresholds = labels.mapIndexed { index, _ -> index to 0.5f }.toMap(),
            iouTable = Yolo3IouTable.Builder().setIouThreshold(0.3f).build()
        )
        return Yolo3Recognizer(config, classifier)
    }

    /**
     * Returns constant metadata rather than reading it from anywhere. It holds five categories
     * with ids 1 to 5, each with a threshold of 0.5, plus two fixed string fields.
     */
    fun loadLatestModelInfo() = ModelInfo(
        1,
        1,
        listOf(
            ModelCategory(1, "上衣", 0.5f),
            ModelCategory(2, "下著", 0.5f),
            ModelCategory(3, "洋裝", 0.5f),
            ModelCategory(4, "外套", 0.5f),
            ModelCategory(5, "西裝", 0.5f)
        ),
        "https://cdn.example/zr/mlmodel/1121-yolo.pb",
        "e691f067f5668bbfb7a8289bc4a37fa2"
    )

    /**
     * The preview image is rebuilt only when both view sizes and the matrix are non-null,
     * otherwise "1-2-preview.jpg" is skipped. Only the temporary preview bitmap is recycled. The
     * four input bitmaps stay owned by the caller.
     */
    fun saveRealtimePictures(
        rgbBitmap: Bitmap,
        frameToPreviewMatrix: Matrix?,
        viewWidth: Int?,
        viewHeight: Int?,
        bitmapForPrediction: Bitmap,
        bitmapForQuery: Bitmap
    ) {
        saveBitmap(rgbBitmap, "1-1-frame.jpg")
        if (viewWidth != null && viewHeight != null) frameToPreviewMatrix?.let { matrix ->
            val previewBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
            TransformUtils.applyTransformToBitmap(previewBitmap, rgbBitmap, matrix)
            saveBitmap(previewBitmap, "1-2-preview.jpg")
            previewBitmap.recycle()
        }
        saveBitmap(bitmapForPrediction, "1-3-predict.jpg")
        saveBitmap(bitmapForQuery, "1-4-query.jpg")
    }

    fun saveFilePictures(
        fileBitmap: Bitmap,
        fileToPreviewMatrix: Matrix,
        viewWidth: Int?,
        viewHeight: Int?,
        bitmapForPrediction: Bitmap,
        bitmapForQuery: Bitmap
    ) {
        saveBitmap(fileBitmap, "2-1-file.jpg")
        // Unlike the realtime variant, the matrix is non-null here, so only the two view sizes
        // decide whether the preview is rendered.
        if (viewWidth != null && viewHeight != null) {
            val previewBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
            TransformUtils.applyTransformToBitmap(previewBitmap, fileBitmap, fileToPreviewMatrix)
            saveBitmap(previewBitmap, "2-2-preview.jpg")
            previewBitmap.recycle()
        }
        saveBitmap(bitmapForPrediction, "2-3-predict.jpg")
        saveBitmap(bitmapForQuery, "2-4-query.jpg")
    }

    /**
     * Draws the box directly onto bitmapForQuery, so the caller's bitmap keeps the blue outline
     * after saving. The bitmap must be mutable for Canvas to accept it. The box is in that
     * bitmap's pixel coordinates, with a 2dp stroke.
     */
    fun saveQueryPicture(
        bitmapForQuery: Bitmap,
        box: RectF
    ) {
        Paint().apply {
            color = Color.BLUE
            style = Paint.Style.STROKE
            strokeWidth = 2.dp
            isAntiAlias = true
        }.let {
            Canvas(bitmapForQuery).drawRect(box, it)
        }
        saveBitmap(bitmapForQuery, "3-query.jpg")
    }

    fun log(message: String) {
    }
}
