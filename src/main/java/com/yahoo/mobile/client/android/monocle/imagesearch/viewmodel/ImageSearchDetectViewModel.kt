/*
 * Runs object detection on live camera preview frames, on a captured JPEG, or on a picked photo
 * file. Each source is drawn into a reused 416x416 prediction bitmap and a 600x600 query bitmap.
 * setPreviewSize must run first: it builds the matrices that chain frame, preview, prediction and
 * query spaces, and the frame and file paths return early until the view size is stored. Each path
 * sets isComputing, fills the shared bitmaps, and then calls schedulePrediction. That method runs
 * the recognizer on the IO dispatcher under predictionLock, maps each box into preview and query
 * coordinates, and posts the labels to inferenceResults. prepareQueryArgs later maps a chosen
 * label into query space and writes the query bitmap to a JPEG cache file.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import android.media.Image
import android.media.ImageReader
import android.os.SystemClock
import android.view.Surface
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.monocle.imagesearch.model.BoundingBoxLabel
import com.yahoo.mobile.client.android.monocle.imagesearch.model.DetectionState
import com.yahoo.mobile.client.android.monocle.imagesearch.operation.Yolo3Recognizer
import com.yahoo.mobile.client.android.monocle.imagesearch.utils.ImageSearchDebugUtils
import com.yahoo.mobile.client.android.monocle.imagesearch.utils.MNCTransformScaleType
import com.yahoo.mobile.client.android.monocle.imagesearch.utils.TransformUtils
import com.yahoo.mobile.client.android.monocle.util.FileUtils
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ImageSearchDetectViewModel(
    private val recognizer: Yolo3Recognizer
) : ViewModel() {

    /**
     * The view and buffer sizes stay null until setPreviewSize stores them, and
     * predictFromPreviewFrame and predictFromFile return early while the sizes they read are null.
     */
    private var viewWidth: Int? = null
    private var viewHeight: Int? = null
    private var bufferWidth: Int? = null
    private var bufferHeight: Int? = null
    /**
     * A Surface rotation value, used as the target rotation when a picked or captured file is
     * mapped to the preview.
     */
    private var displayRotation: Int? = null
    private var sensorOrientation: Int? = null

    /**
     * Only the most recent prediction job is tracked, because schedulePrediction cancels the
     * previous one before it launches a new one.
     */
    private var predictionJob: Job? = null
    /**
     * Uptime in milliseconds spent in recognizer.predict plus mapping the labels, measured for
     * each completed prediction.
     */
    private var lastProcessingTimeMs = 0L

    val viewState = MutableLiveData<DetectionState>()
    val focusTipVisible = MutableLiveData<Boolean>()
    val popoverTipVisible = MutableLiveData<Boolean>()
    val inferenceResults = MutableLiveData<List<BoundingBoxLabel>>()

    // bitmaps reused across predictions
    private val bitmapForPrediction by lazy { Bitmap.createBitmap(416, 416, Bitmap.Config.ARGB_8888) }
    /**
     * The query bitmap is overwritten by every prediction path and read by prepareQueryArgs, so
     * the JPEG written there holds whatever source was drawn last.
     */
    internal val bitmapForQuery by lazy { Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888) }

    /**
     * While this is true, predictFromPreviewFrame drops incoming frames. Every predict path sets
     * it, and it is cleared after a prediction finishes or any step fails.
     */
    private val isComputing = AtomicBoolean()
    /**
     * A single permit that guards the shared bitmaps: the file path holds it while drawing them
     * and the prediction job holds it while the recognizer reads them. The preview-frame path
     * draws without it and relies on isComputing instead.
     */
    private val predictionLock = Semaphore(1)

    // Real-time matrices.
    private val frameToPredictionMatrix = Matrix()
    /**
     * Maps the camera buffer to the view with center crop. It is the first step of both
     * frameToPredictionMatrix and frameToQueryMatrix.
     */
    private val frameToPreviewMatrix = Matrix()
    private val frameToQueryMatrix = Matrix()
    /**
     * The inverse of previewToPredictionMatrix. Both realtime and file predictions pass through
     * preview space, so this one matrix serves both when drawing boxes.
     */
    private val inferenceToPreviewMatrix = Matrix()
    private val realtimeInferenceToQueryMatrix = Matrix()

    /**
     * Exposed for the preview texture: the inverse of a Fit buffer-to-view mapping, followed by
     * the center-crop frame-to-preview mapping.
     */
    val textureToPreviewMatrix = Matrix()

    // Photo picker related matrices.
    val previewToQueryMatrix = Matrix()
    private val previewToPredictionMatrix = Matrix()

    /**
     * The file matrices are rebuilt on every predictFromFile call, starting from the EXIF-rotated
     * bitmap size.
     */
    private val fileToPredictionMatrix = Matrix()
    private val fileToPreviewMatrix = Matrix()
    private val fileToQueryMatrix = Matrix()

    override fun onCleared() {
        super.onCleared()

        bitmapForPrediction.recycle()
        bitmapForQuery.recycle()
        recognizer.close()
    }

    /**
     * The flag is set before the file work starts so preview frames that arrive meanwhile are
     * dropped instead of overwriting the shared bitmaps.
     */
    fun predictFromPhotoPicker(
        file: File,
        debugMode: Boolean = false,
        onPreviewReadyInBackground: (Bitmap, Matrix) -> Unit,
        onPredictCompleted: () -> Unit
    ) {
        isComputing.set(true)
        predictFromFile(
            file = file,
            debugMode = debugMode,
            onPreviewReadyInBackground = onPreviewReadyInBackground,
            onPredictCompleted = onPredictCompleted
        )
    }

    /**
     * The captured image's first plane is written out unchanged as the JPEG file that
     * predictFromFile then decodes.
     */
    fun predictFromPictureTaken(
        reader: ImageReader,
        debugMode: Boolean = false,
        onPreviewReadyInBackground: (Bitmap, Matrix) -> Unit,
        onPredictCompleted: () -> Unit
    ) {
        isComputing.set(true)

        // A fixed cache name, so each capture overwrites the previous one.
        val file = FileUtils.createCacheFile("2-0-capture.jpg")
        var image: Image? = null
        try {
            image = reader.acquireNextImage()
            ImageSearchDebugUtils.log("Save captured picture to ${file.absolutePath}")
            try {
                val buffer = image.planes[0].buffer
                val byteArray = ByteArray(buffer.remaining())
                buffer.get(byteArray)
                FileOutputStream(file).use { it.write(byteArray) }
            } catch (t: Throwable) {
                t.printStackTrace()
                // Once the file is deleted, decoding yields no bitmap. predictFromFile then lands
                // in its catch, clears isComputing and still reports completion.
                file.delete()
            }
            // The image is closed on both paths; if acquisition or writing failed, the cache file
            // is removed so no earlier capture is predicted.
            image.close()
        } catch (t: Throwable) {
            t.printStackTrace()
            file.delete()
            image?.close()
        }

        // Called whether or not saving succeeded, so the caller's completion callback runs on both
        // outcomes once sizes are known.
        predictFromFile(
            file = file,
            debugMode = debugMode,
            onPreviewReadyInBackground = onPreviewReadyInBackground,
            onPredictCompleted = onPredictCompleted
        )
    }

    fun predictFromPreviewFrame(
        reader: ImageReader,
        debugMode: Boolean = false
    ) {
        val viewWidth = this.viewWidth ?: return
        val viewHeight = this.viewHeight ?: return

        var image: Image? = null
        var computingSet = false
        try {
            // acquireLatestImage skips older queued frames and returns null when none is ready.
            image = reader.acquireLatestImage() ?: return

            // A frame is closed at once while a prediction is in flight or detection is not
            // realtime, so the reader's buffer is returned immediately.
            if (isComputing.get() || viewState.value != DetectionState.RealtimeDetection) {
                image.close()
                return
            }
            isComputing.set(true)
            // Records that this call owns the flag, so the catch clears isComputing only if this
            // call set it.
            computingSet = true

            // create frame bitmap
            val frameBitmap = TransformUtils.createBitmapFromYuvFrame(image)
            // transform frame into prediction and query bitmaps
            TransformUtils.applyTransformToBitmap(bitmapForPrediction, frameBitmap, frameToPredictionMatrix)
            TransformUtils.applyTransformToBitmap(bitmapForQuery, frameBitmap, frameToQueryMatrix)

            if (debugMode) {
                ImageSearchDebugUtils.saveRealtimePictures(
                    rgbBitmap = frameBitmap,
                    frameToPreviewMatrix = frameToPreviewMatrix,
                    viewWidth = viewWidth,
                    viewHeight = viewHeight,
                    bitmapForPrediction = bitmapForPrediction,
                    bitmapForQuery = bitmapForQuery
                )
            }

            // The frame is released before inference starts, since its pixels have already been
            // copied into the shared bitmaps.
            frameBitmap.recycle()
            image.close()

            // The member matrices are passed by reference, so labels from realtime predictions see
            // any later setPreviewSize change to realtimeInferenceToQueryMatrix.
            schedulePrediction(
                inferenceToPreviewMatrix = inferenceToPreviewMatrix,
                inferenceToQueryMatrix = realtimeInferenceToQueryMatrix
            )
        } catch (t: Throwable) {
            t.printStackTrace()
            if (computingSet) isComputing.set(false)
            image?.close()
        }
    }

    fun prepareQueryArgs(
        selectedLabel: BoundingBoxLabel,
        debugMode: Boolean = false,
        onCompleted: (File, RectF) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The box is in prediction space; the label's own matrix moves it into the 600x600
                // query bitmap's coordinates.
                val rect = selectedLabel.run {
                    RectF(recognition.rect.minX, recognition.rect.minY, recognition.rect.maxX, recognition.rect.maxY).apply {
                        boxToQueryMatrix.mapRect(this)
                    }
                }

                if (debugMode) ImageSearchDebugUtils.saveQueryPicture(bitmapForQuery, rect)

                val file = FileUtils.createCacheFile("query.jpg")
                FileOutputStream(file).use {
                    // The whole query bitmap is saved at quality 70, and the returned rect marks
                    // where the selected box lies in it.
                    bitmapForQuery.compress(Bitmap.CompressFormat.JPEG, 70, it)
                }

                withContext(Dispatchers.Main) {
                    onCompleted(file, rect)
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    fun scheduleFocusTip() {
        // Uses setValue directly, so this must be called on the main thread.
        focusTipVisible.value = true

        viewModelScope.launch(Dispatchers.IO) {
            delay(TimeUnit.SECONDS.toMillis(3))
            // postValue is used because this coroutine runs on the IO dispatcher.
            focusTipVisible.postValue(false)

            // show popover tip if no prediction result within specific interval
            if (inferenceResults.value.isNullOrEmpty() && viewState.value == DetectionState.RealtimeDetection) {
                popoverTipVisible.postValue(true)
                delay(TimeUnit.SECONDS.toMillis(3))
                popoverTipVisible.postValue(false)
            }
        }
    }

    fun setPreviewSize(
        bufferWidth: Int,
        bufferHeight: Int,
        sensorOrientation: Int,
        viewWidth: Int,
        viewHeight: Int,
        @Surface.Rotation displayRotation: Int
    ) {
        // The matrices are built before the sizes are stored, so the frame and file paths start
        // only once every matrix is ready.
        ImageSearchDebugUtils.log("Sensor orientation: $sensorOrientation, Screen orientation: $displayRotation")
        ImageSearchDebugUtils.log("Initializing at size ${bufferWidth}x${bufferHeight}")

        // calculate real-time matrix parameters
        frameToPreviewMatrix.set(
            TransformUtils.createMatrix(
                sourceWidth = bufferWidth,
                sourceHeight = bufferHeight,
                sourceRotation = sensorOrientation,
                targetWidth = viewWidth,
                targetHeight = viewHeight,
                targetRotation = displayRotation,
                scaleType = MNCTransformScaleType.CenterCrop
            )
        )
        // Fits the whole view into the 416 square with no rotation, so prediction input always
        // shows the full preview area.
        previewToPredictionMatrix.set(
            TransformUtils.createMatrix(
                sourceWidth = viewWidth,
                sourceHeight = viewHeight,
                sourceRotation = displayRotation,
                targetWidth = bitmapForPrediction.width,
                targetHeight = bitmapForPrediction.height,
                targetRotation = 0,
                scaleType = MNCTransformScaleType.Fit
            )
        )

        // postConcat applies previewToPredictionMatrix after frameToPreviewMatrix, so a frame
        // point goes to preview space and then into the prediction square.
        frameToPredictionMatrix.set(frameToPreviewMatrix)
        frameToPredictionMatrix.postConcat(previewToPredictionMatrix)

        // Reset first so the matrix starts from identity. It is then set to the inverse of the Fit
        // mapping and combined with the center crop.
        textureToPreviewMatrix.reset()
        TransformUtils.createMatrix(
            sourceWidth = bufferWidth,
            sourceHeight = bufferHeight,
            sourceRotation = sensorOrientation,
            targetWidth = viewWidth,
            targetHeight = viewHeight,
            targetRotation = displayRotation,
            scaleType = MNCTransformScaleType.Fit
        ).invert(textureToPreviewMatrix)

        textureToPreviewMatrix.postConcat(frameToPreviewMatrix)

        // CenterInside keeps the entire preview inside the 600 square query bitmap.
        previewToQueryMatrix.set(
            TransformUtils.createMatrix(
                sourceWidth = viewWidth,
                sourceHeight = viewHeight,
                sourceRotation = displayRotation,
                targetWidth = bitmapForQuery.width,
                targetHeight = bitmapForQuery.height,
                targetRotation = 0,
                scaleType = MNCTransformScaleType.CenterInside
            )
        )

        frameToQueryMatrix.set(frameToPreviewMatrix)
        frameToQueryMatrix.postConcat(previewToQueryMatrix)
        realtimeInferenceToQueryMatrix.reset()
        frameToPredictionMatrix.invert(realtimeInferenceToQueryMatrix)
        // Inverting frame-to-prediction and then applying frame-to-query maps a box straight from
        // prediction to query space. For example, if frames scale by 0.5 into prediction and by
        // 0.75 into query, a 100-wide box becomes 150 wide.
        realtimeInferenceToQueryMatrix.postConcat(frameToQueryMatrix)
        // Because the frame-to-preview step cancels out, inference-to-preview only needs the
        // inverse of preview-to-prediction.
        previewToPredictionMatrix.invert(inferenceToPreviewMatrix)

        this.viewWidth = viewWidth
        this.viewHeight = viewHeight
        this.bufferWidth = bufferWidth
        this.bufferHeight = bufferHeight
        this.displayRotation = displayRotation
        this.sensorOrientation = sensorOrientation
    }

    private fun predictFromFile(
        file: File,
        debugMode: Boolean = false,
        onPreviewReadyInBackground: (Bitmap, Matrix) -> Unit,
        onPredictCompleted: () -> Unit
    ) {
        val displayRotation = this.displayRotation ?: return
        val viewWidth = this.viewWidth ?: return
        val viewHeight = this.viewHeight ?: return

        try {
            val options = BitmapFactory.Options()
            // The sample size makes decoding produce a downscaled bitmap for large files.
            options.inSampleSize = TransformUtils.calculateBitmapSampleSize(file)
            val bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
            // The EXIF rotation is used as the source rotation so the photo maps onto the preview
            // upright.
            val fileRotation = TransformUtils.getExifRotation(file)

            fileToPreviewMatrix.set(TransformUtils.createMatrix(
                sourceWidth = bitmap.width,
                sourceHeight = bitmap.height,
                sourceRotation = fileRotation,
                targetWidth = viewWidth,
                targetHeight = viewHeight,
                targetRotation = displayRotation,
                scaleType = MNCTransformScaleType.CenterCrop
            ))

            // invoke hook for UI management
            onPreviewReadyInBackground(
                bitmap,
                fileToPreviewMatrix
            )

            // The lock is held while drawing so a running prediction never reads a half-drawn
            // bitmap.
            predictionLock.acquire()
            try {
                // Going through preview space means the prediction input matches the
                // center-cropped area the user sees.
                fileToPredictionMatrix.set(fileToPreviewMatrix)
                fileToPredictionMatrix.postConcat(previewToPredictionMatrix)
                TransformUtils.applyTransformToBitmap(bitmapForPrediction, bitmap, fileToPredictionMatrix)

                fileToQueryMatrix.set(fileToPreviewMatrix)
                fileToQueryMatrix.postConcat(previewToQueryMatrix)
                TransformUtils.applyTransformToBitmap(bitmapForQuery, bitmap, fileToQueryMatrix)
            } finally {
                predictionLock.release()
            }

            // A fresh matrix per call, so labels from this file keep their own mapping after
            // another file is processed.
            val inferenceToQueryMatrix = Matrix()
            fileToPredictionMatrix.invert(inferenceToQueryMatrix)
            inferenceToQueryMatrix.postConcat(fileToQueryMatrix)

            if (debugMode) {
                ImageSearchDebugUtils.saveFilePictures(
                    fileBitmap = bitmap,
                    fileToPreviewMatrix = fileToPreviewMatrix,
                    viewWidth = viewWidth,
                    viewHeight = viewHeight,
                    bitmapForPrediction = bitmapForPrediction,
                    bitmapForQuery = bitmapForQuery
                )
            }

            schedulePrediction(
                inferenceToPreviewMatrix = inferenceToPreviewMatrix,
                inferenceToQueryMatrix = inferenceToQueryMatrix,
                onCompleted = onPredictCompleted
            )
        } catch (t: Throwable) {
            t.printStackTrace()
            // On any failure the flag is cleared and completion is still delivered on the main
            // thread.
            isComputing.set(false)
            viewModelScope.launch(Dispatchers.Main) { onPredictCompleted() }
        }
    }

    private fun schedulePrediction(
        inferenceToPreviewMatrix: Matrix,
        inferenceToQueryMatrix: Matrix,
        onCompleted: () -> Unit = { }
    ) {
        // Replaces the previous job so results from a superseded source are not posted.
        predictionJob?.cancel()

        predictionJob = viewModelScope.launch (Dispatchers.IO) {
            try {
                // Taking the lock inside the try lets the finally release it on every path through
                // the job.
                predictionLock.acquire()

                val start = SystemClock.uptimeMillis()
                val results = recognizer.predict(bitmapForPrediction)
                // Each recognition rect in the 416 space is mapped to view coordinates for
                // drawing; the query matrix is kept with it for prepareQueryArgs.
                val labels = results.map {
                    BoundingBoxLabel(
                        recognition = it,
                        boxToQueryMatrix = inferenceToQueryMatrix,
                        viewRect = RectF(
                            it.rect.minX,
                            it.rect.minY,
                            it.rect.maxX,
                            it.rect.maxY
                        ).apply { inferenceToPreviewMatrix.mapRect(this) }
                    )
                }
                lastProcessingTimeMs = SystemClock.uptimeMillis() - start

                inferenceResults.postValue(labels)
                // isComputing is cleared after a prediction, and also if predict throws, so later
                // preview frames are processed again.
                isComputing.set(false)

                // The completion callback runs on Main after the labels are posted.
                withContext(Dispatchers.Main) { onCompleted() }
            } catch (t: Throwable) {
                t.printStackTrace()
                isComputing.set(false)
            } finally {
                // The permit is released on success, failure and cancellation alike.
                predictionLock.release()
            }
        }
    }
}
