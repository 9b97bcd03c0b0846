/*
 * Shows a CameraX preview on a SurfaceView and feeds its frames to a barcode analyzer, tied to the
 * given lifecycle owner. startCamera fetches the process camera provider, and once it is ready
 * bindUseCases builds the preview, selector and analysis use cases through cameraConfig and binds
 * them on the main thread. Frames arrive on a single background executor, and the isImageAnalyzing
 * flag lets only one frame be analyzed at a time. The listener wrapper created in init clears that
 * flag and forwards each outcome to analyzeListener. stopCamera unbinds everything, and release
 * also shuts the executor down.
 */
package com.yahoo.mobile.client.android.abu.everyday.camera

import android.annotation.SuppressLint
import android.util.Size
import android.view.SurfaceView

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.lifecycle.LifecycleOwner

import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.common.Barcode
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.share.logging.Log

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CameraScan(
    private val lifecycleOwner: LifecycleOwner,
    private val surfaceView: SurfaceView
) : ICamera {
    companion object {
        private const val TAG = "CameraScan"
    }

    /**
     * Non-null from startCamera until a successful stopCamera; while it is set, startCamera does
     * nothing.
     */
    private var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null
    override var camera: Camera? = null
        private set

    var analyzer: Analyzer<List<Barcode>>? = null
    var analyzeListener: Analyzer.Listener<AnalyzeResult<List<Barcode>>>? = null
    var cameraConfig: CameraConfig? = null

    private var analyzeListenerWrapper: Analyzer.Listener<AnalyzeResult<List<Barcode>>>? = null

    private var analysisExecutor: ExecutorService? = null

    /**
     * Set on the analysis thread and cleared from the analyzer's callbacks, which may run on
     * another thread, hence volatile; while it is true, incoming frames are skipped.
     */
    @Volatile
    private var isImageAnalyzing: Boolean = false

    /**
     * Call this before frames arrive: without the wrapper the analyzer is given a null listener,
     * the flag is never reset, and no later frame is analyzed.
     */
    fun init() {
        analyzeListenerWrapper = object : Analyzer.Listener<AnalyzeResult<List<Barcode>>> {
            override fun onSuccess(result: AnalyzeResult<List<Barcode>>) {
                isImageAnalyzing = false
                analyzeListener?.onSuccess(result)
            }

            override fun onFailure() {
                isImageAnalyzing = false
                analyzeListener?.onFailure()
            }
        }
    }

    override fun release() {
        isImageAnalyzing = false
        stopCamera()
        // Shutting down and nulling the executor makes the next bindUseCases create a fresh one.
        analysisExecutor?.shutdown()
        analysisExecutor = null
    }

    private fun analyzeFrame(image: ImageProxy) {
        // Frames that arrive while an earlier one is still being analyzed, or while no analyzer is
        // set, are dropped.
        if (!isImageAnalyzing) {
            analyzer?.let {
                isImageAnalyzing = true
                it.analyze(image, analyzeListenerWrapper)
            }
        }

        // Every frame is closed here, analyzed or not. BarcodeScanningAnalyzer turns the frame
        // into a bitmap before it starts its asynchronous task, so the buffer can be released at
        // once, and CameraX delivers no further frames until it is closed.
        image.close()
    }

    private fun bindUseCases() {
        try {
            // cameraConfig is non-null on entry because startCamera returns early without one.
            val preview = cameraConfig!!.build(
                Preview.Builder()
            ).apply {
                setSurfaceProvider(surfaceProvider)
            }

            val cameraSelector = cameraConfig!!.build(CameraSelector.Builder())

            // Frames come as YUV_420_888, and with keep-only-latest CameraX discards older frames
            // while one is unclosed, so analysis always receives the newest frame.
            val imageAnalysis = cameraConfig!!.build(
                ImageAnalysis.Builder()
                    .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            )
            // The executor is reused across rebinds; a new single thread is created only when none
            // exists yet or after release has cleared it.
            val executor = analysisExecutor ?: Executors.newSingleThreadExecutor().also { analysisExecutor = it }
            imageAnalysis.setAnalyzer(executor) { image -> analyzeFrame(image) }

            // When a camera is already bound, all use cases are unbound first, so the new binding
            // replaces the previous one.
            camera?.run {
                cameraProviderFuture?.get()?.unbindAll()
            }

            // get() returns without waiting here, because bindUseCases runs from the future's own
            // completion listener.
            camera = cameraProviderFuture?.get()?.bindToLifecycle(
                lifecycleOwner,
                cameraSelector,
                preview,
                imageAnalysis
            )
        } catch (e: Exception) {
            Log.e(TAG, "startCamera exception=$e")
        }
    }

    @SuppressLint("RestrictedApi")
    private val surfaceProvider = Preview.SurfaceProvider { request ->
        val degrees = request.camera.cameraInfo.sensorRotationDegrees

        // Width and height are swapped unless the sensor is rotated by 90 or 270 degrees
        val updatedResolution =
            if (degrees == 90 || degrees == 270) {
                request.resolution
            } else {
                Size(request.resolution.height, request.resolution.width)
            }

        // For a 1920x1080 request, a sensor at 90 degrees gives setFixedSize(1920, 1080), while
        // one at 0 degrees gives setFixedSize(1080, 1920).
        surfaceView.holder.setFixedSize(
            updatedResolution.width,
            updatedResolution.height
        )

        Log.d(
            TAG,
            "surfaceProvider degrees=$degrees updatedResolution=$updatedResolution " +
                "request.resolution=${request.resolution}"
        )

        val surface = surfaceView.holder.surface
        val executor = ContextCompat.getMainExecutor(CommonModule.application)
        val listener = Consumer<SurfaceRequest.Result> { surfaceResult ->
            logSurfaceResult(surfaceResult)
        }

        // Hands the SurfaceView's surface to CameraX; the result callback runs on the main thread
        // and is only logged.
        request.provideSurface(surface, executor, listener)
    }

    private fun logSurfaceResult(result: SurfaceRequest.Result) {
        Log.d(TAG, "surfaceProvider SurfaceRequest.Result=${result.resultCode}")
    }

    override fun startCamera() {
        // Nothing starts without a config, and a second call is ignored while a provider future
        // exists.
        if (cameraConfig == null) return
        if (cameraProviderFuture != null) return

        val newCameraProviderFuture = ProcessCameraProvider.getInstance(CommonModule.application)

        // The listener is posted to the main executor even when the future has already completed,
        // so binding always happens on the main thread after this method returns.
        newCameraProviderFuture.addListener(
            { bindUseCases() },
            ContextCompat.getMainExecutor(CommonModule.application)
        )

        cameraProviderFuture = newCameraProviderFuture
    }

    override fun stopCamera() {
        cameraProviderFuture?.let {
            try {
                // get() blocks until the provider is ready; the future is cleared only when
                // unbinding succeeds, so startCamera can run again afterwards.
                val provider = it.get()
                provider.unbindAll()
                cameraProviderFuture = null
            } catch (e: Exception) {
                Log.e(TAG, "stopCamera exception=$e")
            }
        }
    }
}
