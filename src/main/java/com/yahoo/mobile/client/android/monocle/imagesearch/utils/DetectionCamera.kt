/*
 * Opens a Camera2 device of a requested lens facing, runs a preview session that feeds a
 * TextureView and a YUV ImageReader, and takes JPEG stills, reporting progress through the state
 * LiveData and the public callbacks. The expected call order is openCamera, then
 * createCaptureSession once onCameraOpened has fired and the TextureView has a SurfaceTexture.
 * onConfigured then builds the preview request and starts the repeating preview. takePicture
 * begins a still sequence that onPrepareStillCaptureCallback drives through the MNCCameraState
 * values until captureStillPicture sends the JPEG request. Device callbacks, image listeners and
 * the focus and precapture results arrive on a background HandlerThread that openCamera starts and
 * closeCamera stops, and cameraOpenCloseLock keeps opening and closing from overlapping.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.Surface
import android.view.TextureView
import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.monocle.imagesearch.model.CameraProfile
import java.lang.ref.WeakReference
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * Manage the normal camera lifecycle and related camera interactions, such as create and close
 * the camera session and camera preview, and take still pictures.
 *
 */
class DetectionCamera {

    /**
     * Holds the current step of the preview and still sequence. Most steps are set with postValue,
     * so observers and the reads in checkStillCaptureState see them only after the main thread
     * handles the post. closeCamera instead assigns null directly.
     */
    val state = MutableLiveData<MNCCameraState?>()

    /**
     * switchCamera reads lensFacing from this after closeCamera, which leaves it in place, to
     * decide which side to open next.
     */
    var cameraProfile: CameraProfile? = null
        private set

    /**
     * It is called when the camera is opened successfully.
     */
    var onCameraOpened: (() -> Unit)? = null

    /**
     * It is called on error.
     */
    var onCameraError: ((Int) -> Unit)? = null

    /**
     * It is called when the [cameraProfile] is changed.
     */
    var onCameraProfileChanged: ((CameraProfile) -> Unit)? = null

    /**
     * It is called when the capture session is successfully configured, so that the capture
     * requests can be submitted.
     */
    var onCameraSessionConfigured: (() -> Unit)? = null

    /**
     * It is called when there are new frames in the preview stream.
     */
    var onPreviewImageAvailable: ImageReader.OnImageAvailableListener? = null

    /**
     * It is called when there are new frames in the still capture stream.
     */
    var onStillCaptureImageAvailable: ImageReader.OnImageAvailableListener? = null

    /**
     * Created in startBackgroundThread and nulled in stopBackgroundThread; ImageReader listeners,
     * device state callbacks and the still-sequence capture callbacks are posted to this handler.
     */
    private var backgroundHandler: Handler? = null

    private var backgroundThread: HandlerThread? = null

    /**
     * Set only in onOpened and cleared on disconnect, error or closeCamera; onConfigured treats
     * null as a sign that the camera was closed while the session was being built.
     */
    private var cameraDevice: CameraDevice? = null

    /**
     * Single permit, held from just before the open request until the first device callback, and
     * by closeCamera during teardown.
     */
    private val cameraOpenCloseLock = Semaphore(1)

    /**
     * Preview-template builder created in createCaptureSession and shared. onConfigured sets the
     * AF and AE modes on it, and takePicture, runPrecaptureSequence and unlockFocus set trigger
     * keys on it. Values set on a builder stay in it, so later builds also carry them.
     */
    private var cameraRequestBuilder: CaptureRequest.Builder? = null

    private var cameraSession: CameraCaptureSession? = null

    /**
     * Chooses in takePicture between a focus-lock sequence and an immediate capture, and gates the
     * AF cancel request in unlockFocus.
     */
    private var isAfModeSupported = false

    /**
     * Per-display-rotation term that captureStillPicture adds to the sensor orientation and 270,
     * modulo 360, to get JPEG_ORIENTATION.
     */
    private val jpegOrientations = mapOf(
        Surface.ROTATION_0 to 90,
        Surface.ROTATION_90 to 0,
        Surface.ROTATION_180 to 270,
        Surface.ROTATION_270 to 180
    )

    /**
     * YUV frames at preview size for onPreviewImageAvailable; created per session in
     * createCaptureSession and closed in closeCamera.
     */
    private var previewReader: ImageReader? = null

    private var previewRequest: CaptureRequest? = null

    private var previewSurface: Surface? = null

    /**
     * JPEG reader at capture size, created in chooseCamera before any session exists, so that
     * createCaptureSession can list its surface as a session output.
     */
    private var stillCaptureReader: ImageReader? = null

    /**
     * Weak, so that this object does not keep a finished Activity alive; getActivity throws once
     * the Activity has been collected.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Must run before chooseCamera and before the open request, because both pass
     * backgroundHandler to their listeners and callbacks.
     */
    private fun startBackgroundThread() {
        HandlerThread("cameraBackgroundThread").also {
            it.start()
            backgroundHandler = Handler(it.looper)
            backgroundThread = it
        }
    }

    /**
     * quitSafely lets messages that are already due finish, then join waits for the thread to end.
     * If the join is interrupted, the fields keep their old values.
     */
    private fun stopBackgroundThread() {
        backgroundThread?.quitSafely()

        try {
            backgroundThread?.let {
                it.join()
                backgroundThread = null
            }

            backgroundHandler = null
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    /**
     * Walks cameraIdList and builds a profile for the first camera whose LENS_FACING matches and
     * that has a stream configuration map; return@forEach skips cameras without a map. Any
     * exception is printed and turns into null, including the one getActivity throws when the
     * Activity is gone. openCamera then returns without opening anything.
     */
    private fun chooseCamera(
        cameraManager: CameraManager,
        lensFacing: Int
    ): CameraProfile? {
        try {
            cameraManager.cameraIdList.forEach {
                val characteristics = cameraManager.getCameraCharacteristics(it)
                if (characteristics.get(CameraCharacteristics.LENS_FACING) == lensFacing) {
                    val streamConfigurationMap = characteristics.get(
                        CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP
                    ) ?: return@forEach

                    val afModes = characteristics.get(
                        CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES
                    )

                    // Autofocus counts as unsupported when CONTROL_AF_MODE_OFF is the only mode.
                    val hasLessAfMode = afModes?.size == 1 && afModes[0] == CameraCharacteristics.CONTROL_AF_MODE_OFF

                    // For still capture use.
                    val configurationChoices = streamConfigurationMap.getOutputSizes(
                        ImageFormat.JPEG
                    )
                    // Largest JPEG size by area: for example, 4032x3024 (12192768 pixels) wins
                    // over 3840x2160 (8294400 pixels).
                    val captureSize = chooseCaptureSize(
                        choices = configurationChoices
                    )
                    // Assigned as a side effect of the choice, using whatever
                    // onStillCaptureImageAvailable holds at this moment; assigning that listener
                    // later does not reach this reader.
                    stillCaptureReader = run {
                        ImageReader.newInstance(
                            captureSize.width, captureSize.height,
                            ImageFormat.JPEG,
                            /* maxImages */ 2
                        ).apply {
                            setOnImageAvailableListener(onStillCaptureImageAvailable, backgroundHandler)
                        }
                    }

                    // Determine sensor orientation to the natural orientation of the device.
                    val windowManager = getActivity().windowManager
                    val rotation = windowManager.defaultDisplay.rotation
                    val sensorOrientation = characteristics.get(
                        CameraCharacteristics.SENSOR_ORIENTATION
                    ) ?: 0

                    var swappedDimensions = false

                    // Swap when the display and the sensor are a quarter turn apart. For example,
                    // a portrait display at ROTATION_0 with a sensor at 90 swaps, so a 1080x2340
                    // display is treated as 2340 wide and 1080 tall.
                    when (rotation) {
                        Surface.ROTATION_0, Surface.ROTATION_180 -> {
                            if (sensorOrientation == 90 || sensorOrientation == 270) {
                                swappedDimensions = true
                            }
                        }
                        Surface.ROTATION_90, Surface.ROTATION_270 -> {
                            if (sensorOrientation == 0 || sensorOrientation == 180) {
                                swappedDimensions = true
                            }
                        }
                    }

                    val displaySize = Point().apply {
                        windowManager.defaultDisplay.getSize(this)
                    }

                    var rotatedPreviewWidth = displaySize.x
                    var rotatedPreviewHeight = displaySize.y

                    if (swappedDimensions) {
                        rotatedPreviewWidth = displaySize.y
                        rotatedPreviewHeight = displaySize.x
                    }

                    // Caps the bound at 1920x1080. Continuing the example, 2340x1080 becomes
                    // 1920x1080, while a 1280x720 display stays as it is.
                    val maxPreviewWidth = if (rotatedPreviewWidth > 1920) {
                        1920
                    } else {
                        rotatedPreviewWidth
                    }

                    val maxPreviewHeight = if (rotatedPreviewHeight > 1080) {
                        1080
                    } else {
                        rotatedPreviewHeight
                    }

                    // Takes the SurfaceTexture output sizes, a fixed 640x480 size, the capped
                    // display bound and the chosen JPEG size.
                    val previewSize = CameraUtils.choosePreviewSize(
                        streamConfigurationMap.getOutputSizes(
                            SurfaceTexture::class.java
                        ),
                        Size(
                            /* width */ 640,
                            /* height */ 480
                        ),
                        Size(
                            maxPreviewWidth,
                            maxPreviewHeight
                        ),
                        captureSize
                    )

                    // Returns on the first match, so later cameras with the same facing are never
                    // considered. The AF flag passed here is true unless OFF is the only AF mode,
                    // and it is also true when the camera reports no mode list.
                    return CameraProfile(
                        it,
                        sensorOrientation,
                        previewSize,
                        captureSize,
                        !hasLessAfMode,
                        lensFacing
                    )
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Choose the largest size by area; falls back to the first choice.
     */
    private fun chooseCaptureSize(choices: Array<Size>): Size {
        return choices.maxByOrNull { it.width * it.height } ?: choices.first()
    }

    /**
     * The callback to update the camera session state.
     */
    private val onCaptureSessionStateCallback = object: CameraCaptureSession.StateCallback() {
        override fun onConfigureFailed(session: CameraCaptureSession) {
        }

        // No handler was given to createCaptureSession, so this runs on that caller's looper. If
        // build throws, previewRequest keeps its earlier value, and startCameraPreview returns
        // early when that value is null.
        override fun onConfigured(session: CameraCaptureSession) {
            if (cameraDevice == null) {
                // The camera is already closed.
                return
            }

            cameraSession = session
            val requestBuilder = cameraRequestBuilder ?: return

            try {
                requestBuilder[CaptureRequest.CONTROL_AF_MODE] = CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                requestBuilder[CaptureRequest.CONTROL_AE_MODE] = CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH
                previewRequest = requestBuilder.build()
            } catch (t: Throwable) {
                t.printStackTrace()
            }

            startCameraPreview()
            onCameraSessionConfigured?.invoke()
        }
    }

    private val onPrepareStillCaptureCallback = object: CameraCaptureSession.CaptureCallback() {

        // Advances the still sequence using whichever state was last delivered to state.value;
        // states outside the three handled here ignore results.
        private fun checkStillCaptureState(result: CaptureResult) {
            when (state.value) {
                MNCCameraState.WaitingFocusLocked -> {
                    // In WaitingFocusLocked, a null or INACTIVE AF state captures at once. A
                    // locked or passive-scan AF state captures if AE is null or converged, and
                    // otherwise starts the precapture sequence. Other AF states do nothing with
                    // this result.
                    when (result[CaptureResult.CONTROL_AF_STATE]) {
                        null,
                        CaptureResult.CONTROL_AF_STATE_INACTIVE -> {
                            captureStillPicture()
                        }
                        CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED,
                        CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED,
                        CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN -> {
                            val aeState = result[CaptureResult.CONTROL_AE_STATE]
                            if (aeState == null ||
                                aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED
                            ) {
                                captureStillPicture()
                            } else {
                                runPrecaptureSequence()
                            }
                        }
                    }
                }

                // In WaitingPrecapture, the sequence moves on once AE reports PRECAPTURE,
                // FLASH_REQUIRED or no state. WaitingPrecaptureCompleted then captures on the
                // first result where AE is no longer in PRECAPTURE.
                MNCCameraState.WaitingPrecapture -> {
                    val aeState = result[CaptureResult.CONTROL_AE_STATE]
                    if (aeState == null ||
                        aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE ||
                        aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
                        state.postValue(MNCCameraState.WaitingPrecaptureCompleted)
                    }
                }

                MNCCameraState.WaitingPrecaptureCompleted -> {
                    val aeState = result[CaptureResult.CONTROL_AE_STATE]
                    if (aeState == null ||
                        aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        captureStillPicture()
                    }
                }

                else -> {}
            }
        }

        override fun onCaptureCompleted(
            session: CameraCaptureSession,
            request: CaptureRequest,
            result: TotalCaptureResult
        ) {
            // Full results and partial results (below) run through the same check, so the sequence
            // can advance before a request's full result arrives.
            checkStillCaptureState(result)
        }

        override fun onCaptureFailed(
            session: CameraCaptureSession,
            request: CaptureRequest,
            failure: CaptureFailure
        ) {
        }

        override fun onCaptureProgressed(
            session: CameraCaptureSession,
            request: CaptureRequest,
            partialResult: CaptureResult
        ) {
            checkStillCaptureState(partialResult)
        }
    }

    /**
     * Capture a still picture. This method should be called when still picture capture sequence is
     * triggered.
     */
    private fun captureStillPicture() {
        // Returns silently if the camera, session, profile or still reader is missing. The JPEG
        // bytes reach onStillCaptureImageAvailable through the reader, while the callback below
        // only unlocks focus and posts PictureTaken.
        val camera = cameraDevice ?: return
        val session = cameraSession ?: return
        val profile = cameraProfile ?: return
        val cameraSensorOrientation = profile.sensorOrientation
        val reader = stillCaptureReader ?: return

        // This getActivity call sits outside the try below, so if the Activity is gone, its
        // exception reaches the caller.
        val windowManager = getActivity().windowManager
        val rotation = windowManager.defaultDisplay.rotation

        state.postValue(MNCCameraState.WaitingPictureTaken)

        try {
            // Stops the repeating preview and aborts captures in flight, and posts PreviewPaused
            // right after WaitingPictureTaken. Since postValue delivers only the latest pending
            // value, observers may see just PreviewPaused.
            stopCameraPreview()
            // JPEG_ORIENTATION = (map value + sensor orientation + 270) % 360. At ROTATION_0 with
            // a sensor at 90 this is (90 + 90 + 270) % 360 = 90; at ROTATION_90 with a sensor at
            // 270 it is (0 + 270 + 270) % 360 = 180. An unmapped rotation counts as 0.
            val request = camera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE).apply {
                addTarget(reader.surface)
                set(
                    CaptureRequest.JPEG_ORIENTATION,
                    ((jpegOrientations[rotation] ?: 0) + cameraSensorOrientation + 270) % 360
                )
                set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
            }.build()

            val captureCallback = object: CameraCaptureSession.CaptureCallback() {
                override fun onCaptureCompleted(
                    session: CameraCaptureSession,
                    request: CaptureRequest,
                    result: TotalCaptureResult
                ) {
                    unlockFocus()
                    state.postValue(MNCCameraState.PictureTaken)
                }
            }

            // With a null handler, the callback is delivered on the looper of the thread calling
            // capture. That is the background thread when the still-sequence callback gets here,
            // and otherwise the thread that called takePicture. Preview is not restarted
            // afterwards; startCameraPreview resumes it.
            session.capture(request, captureCallback, /* handler */ null)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Trigger auto-exposure by updating the capture request, put the camera into "exposure aid" mode.
     */
    private fun runPrecaptureSequence() {
        // Posts WaitingPrecapture first, so the results of this request are read as precapture
        // progress. It then sets the AE precapture trigger START on the shared builder and sends
        // one request through the still-sequence callback.
        val session = cameraSession ?: return
        val requestBuilder = cameraRequestBuilder ?: return

        state.postValue(MNCCameraState.WaitingPrecapture)

        try {
            requestBuilder[CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER] = CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START
            val request = requestBuilder.build()
            session.capture(request, onPrepareStillCaptureCallback, backgroundHandler)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Unlock the focus. This method is to cancel any previous focus request such that normal AF
     * state can be restarted later.
     */
    private fun unlockFocus() {
        // Sends AF_TRIGGER_CANCEL through the shared builder and the still-sequence callback, only
        // when isAfModeSupported is true; otherwise nothing is sent.
        val requestBuilder = cameraRequestBuilder ?: return
        val session = cameraSession ?: return

        try {
            if (isAfModeSupported) {
                requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL)
                val request = requestBuilder.build()
                session.capture(request, onPrepareStillCaptureCallback, backgroundHandler)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    private fun getActivity(): Activity {
        // Throws IllegalStateException when openCamera has not stored an Activity or the Activity
        // has been collected.
        return activityRef?.get() ?: throw IllegalStateException("activity is null")
    }

    /**
     * Turn off the camera session, release the camera resources, unlock and stop background thread.
     */
    fun closeCamera() {
        try {
            // Blocks until a pending open has returned the permit through a device callback, so
            // teardown never overlaps an open in progress. Each field is nulled after closing, so
            // a second call finds nothing to close. cameraProfile is kept.
            cameraOpenCloseLock.acquire()

            cameraSession?.let {
                it.close()
                cameraSession = null
            }

            cameraDevice?.let {
                it.close()
                cameraDevice = null
            }

            previewSurface?.let {
                it.release()
                previewSurface = null
            }

            previewReader?.let {
                it.close()
                previewReader = null
            }

            stillCaptureReader?.let {
                it.close()
                stillCaptureReader = null
            }

            // Assigning value directly, not with postValue, is allowed by LiveData only on the
            // main thread.
            state.value = null
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            cameraOpenCloseLock.release()
        }

        // Runs after the permit is released. The background thread is joined here, so device
        // callbacks still queued on it finish before this returns.
        stopBackgroundThread()
    }

    /**
     * Create a capture session and submit capture requests.
     */
    fun createCaptureSession(output: TextureView) {
        // Returns without effect unless onCameraOpened has set cameraDevice, the TextureView has a
        // SurfaceTexture, and openCamera has produced the profile and the still reader.
        val camera = cameraDevice ?: return
        val surface = output.surfaceTexture ?: return
        val profile = cameraProfile ?: return
        val stillCaptureReader = stillCaptureReader ?: return
        val previewWidth = profile.previewSize.width
        val previewHeight = profile.previewSize.height

        try {
            // The TextureView buffer and the YUV reader both use the profile's previewSize, and
            // both are targets of the repeating preview request. The still reader is only
            // registered as a session output, for later still requests.
            surface.setDefaultBufferSize(previewWidth, previewHeight)
            val previewSurface = Surface(surface)
            this.previewSurface = previewSurface
            val requestBuilder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            val previewReader = ImageReader.newInstance(
                previewWidth, previewHeight,
                ImageFormat.YUV_420_888,
                /* maxImages */ 2
            ).apply {
                setOnImageAvailableListener(onPreviewImageAvailable, backgroundHandler)
            }
            requestBuilder.addTarget(previewSurface)
            requestBuilder.addTarget(previewReader.surface)

            // Null handler: onCaptureSessionStateCallback is posted to the calling thread's
            // looper. onConfigured reads cameraRequestBuilder, which is stored just below.
            camera.createCaptureSession(
                listOf(
                    previewSurface,
                    previewReader.surface,
                    stillCaptureReader.surface
                ),
                onCaptureSessionStateCallback,
                /* handler */ null
            )

            this.previewReader = previewReader
            this.cameraRequestBuilder = requestBuilder
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Open camera and set up the camera profile like selecting the camera-id and related parameters.
     */
    @SuppressLint("MissingPermission")
    fun openCamera(
        activity: Activity,
        lensFacing: Int = CameraMetadata.LENS_FACING_BACK
    ) {
        // The Activity reference and the background thread must exist before chooseCamera, which
        // reads the display metrics and creates the still reader. If no camera matches, this
        // returns after starting the thread, and cameraProfile is unchanged.
        activityRef = WeakReference(activity)
        startBackgroundThread()

        val cameraManager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val profile = chooseCamera(
            cameraManager = cameraManager,
            lensFacing = lensFacing
        ) ?: return

        // Fires before the open is attempted, with the newly chosen profile, even if the open
        // later fails.
        onCameraProfileChanged?.invoke(profile)

        // The lock is released by whichever device callback fires first (onOpened, onDisconnected
        // or onError), or by this method if the open call throws. closeCamera waits on the same permit, so it cannot tear
        // down a device that is still opening. A second open without a close times out here after
        // 2.5 seconds and throws.
        if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
            throw IllegalStateException("Waiting for the camera lock is timeout.".toString())
        }

        val cameraStateCallback = object: CameraDevice.StateCallback() {
            // Makes releasing the permit idempotent. A disconnect after onOpened has already
            // released it would otherwise raise the semaphore to two permits.
            private var isLockHeld = true

            private fun releaseOpenLock() {
                if (isLockHeld) {
                    isLockHeld = false
                    cameraOpenCloseLock.release()
                }
            }

            override fun onDisconnected(camera: CameraDevice) {
                camera.close()
                cameraDevice = null
                releaseOpenLock()
            }

            // Closes the device and hands the CameraDevice.StateCallback error code to
            // onCameraError; onCameraOpened is not called in this case.
            override fun onError(camera: CameraDevice, error: Int) {
                camera.close()
                cameraDevice = null
                releaseOpenLock()
                onCameraError?.invoke(error)
            }

            override fun onOpened(camera: CameraDevice) {
                cameraDevice = camera
                releaseOpenLock()
                onCameraOpened?.invoke()
            }
        }
        try {
            // A throwing open is rethrown after the permit is returned, so cameraProfile keeps its
            // previous value.
            cameraManager.openCamera(profile.cameraId, cameraStateCallback, backgroundHandler)
        } catch (t: Throwable) {
            cameraOpenCloseLock.release()
            throw t
        }
        cameraProfile = profile
    }

    /**
     * Submit repeating capture requests to stream preview and obtain the preview frames.
     */
    fun startCameraPreview() {
        // Does nothing until onConfigured has stored the session and built previewRequest. No
        // result callback is attached, so preview frames reach code only through previewReader's
        // listener.
        val request = previewRequest ?: return
        val session = cameraSession ?: return

        try {
            session.setRepeatingRequest(request, null, backgroundHandler)
            state.postValue(MNCCameraState.Preview)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    fun stopCameraPreview() {
        // abortCaptures also discards single requests that are still queued, for example a pending
        // trigger request.
        val session = cameraSession ?: return
        try {
            session.stopRepeating()
            session.abortCaptures()
            state.postValue(MNCCameraState.PreviewPaused)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Switch between the front-facing and back-facing cameras.
     */
    fun switchCamera(activity: Activity) {
        // Closes first, so the permit is free before openCamera acquires it again. When there is
        // no profile, or its lensFacing is neither BACK nor FRONT, the camera stays closed.
        closeCamera()
        when (cameraProfile?.lensFacing) {
            CameraMetadata.LENS_FACING_BACK -> {
                openCamera(activity, CameraMetadata.LENS_FACING_FRONT)
            }

            CameraMetadata.LENS_FACING_FRONT -> {
                openCamera(activity, CameraMetadata.LENS_FACING_BACK)
            }
        }
    }

    /**
     * Take a still picture.
     */
    fun takePicture() {
        // Needs a configured session. Without AF support it captures at once. Otherwise it posts
        // WaitingFocusLocked and sends one AF_TRIGGER_START request, whose partial and full
        // results drive onPrepareStillCaptureCallback.
        val session = cameraSession ?: return
        val requestBuilder = cameraRequestBuilder ?: return

        state.postValue(MNCCameraState.PrepareTakingPicture)

        if (!isAfModeSupported) {
            // If AF is not supported, capture immediately.
            captureStillPicture()
            return
        }

        state.postValue(MNCCameraState.WaitingFocusLocked)

        try {
            // Start auto-focus (AF) locking.
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)
            val captureRequest = requestBuilder.build()
            session.capture(captureRequest, onPrepareStillCaptureCallback, backgroundHandler)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

}
