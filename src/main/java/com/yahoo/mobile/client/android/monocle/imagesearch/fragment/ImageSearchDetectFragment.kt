/*
 * Drives a camera screen that detects objects in live preview frames, in taken pictures and in
 * picked album photos, and then runs an image search on the object the user chooses. Camera
 * callbacks registered in onCreate lead from opening the camera to a capture session on the
 * preview TextureView. The camera's state LiveData is translated into a DetectionState that is
 * kept in viewModel.viewState, and onViewStateChanged lays out the controls for each state. Frames
 * and pictures go to the view model for inference, and the labels come back through
 * inferenceResults to the overlay. Tapping a label or finishing a crop prepares query arguments
 * and opens MNCSimilarProductsFragment.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.media.ImageReader
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.PermissionChecker
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.libs.mango.FeatureCue
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.integer
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.withAlpha
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.databinding.YmncFragmentImagesearchCameraPreviewBinding
import com.yahoo.mobile.client.android.monocle.databinding.YmncViewstubCameraPermissionRationaleBinding
import com.yahoo.mobile.client.android.monocle.fragment.MNCSimilarProductsFragment
import com.yahoo.mobile.client.android.monocle.imagesearch.MNCImageSearch
import com.yahoo.mobile.client.android.monocle.imagesearch.activity.ImageSearchActivity
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.MissingCameraPermissionException
import com.yahoo.mobile.client.android.monocle.imagesearch.model.AlbumPhoto
import com.yahoo.mobile.client.android.monocle.imagesearch.model.BoundingBoxLabel
import com.yahoo.mobile.client.android.monocle.imagesearch.model.BoxRect
import com.yahoo.mobile.client.android.monocle.imagesearch.model.DetectionState
import com.yahoo.mobile.client.android.monocle.imagesearch.model.ModelCategory
import com.yahoo.mobile.client.android.monocle.imagesearch.model.Recognition
import com.yahoo.mobile.client.android.monocle.imagesearch.tracker.DetectionTracker
import com.yahoo.mobile.client.android.monocle.imagesearch.utils.DetectionCamera
import com.yahoo.mobile.client.android.monocle.imagesearch.utils.MNCCameraState
import com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel.ImageSearchDetectViewModel
import com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel.ImageSearchPhotoPickerViewModel
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.network.ImageSearchDataSource
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.SimilarProductsImageSearchTracker
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import com.yahoo.mobile.client.android.monocle.view.MNCScaleType

import java.io.File

class ImageSearchDetectFragment : Fragment() {

    companion object {
        /**
         * Request code passed to requestPermissions and matched again in
         * onRequestPermissionsResult.
         */
        private const val REQUEST_CAMERA_PERMISSION = 1
    }

    private val trackingParams = MNCTrackingParams.buildTrackingParams {
        pageType = "merchantsearch"
    }
    private val conditionData = MNCSearchConditionData()
    private val tracker = DetectionTracker(trackingParams, conditionData)
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Camera callbacks post view updates through it.
     */
    private val handler = Handler()
    /**
     * Created with the fragment, so the listeners set in onCreate are in place before openCamera
     * can run.
     */
    private val camera: DetectionCamera = DetectionCamera()

    // UI elements
    private var permissionBinding: YmncViewstubCameraPermissionRationaleBinding? = null
    private var permissionRationaleContainer: View? = null

    private lateinit var popoverTipFeatureCue: FeatureCue

    private var _previewTextureView: TextureView? = null
    /**
     * Non-null accessor that throws between onDestroyView and the next onViewCreated, because the
     * backing field is cleared there.
     */
    private val previewTextureView: TextureView
        get() = _previewTextureView!!

    private val binding: YmncFragmentImagesearchCameraPreviewBinding by viewBinding(
        YmncFragmentImagesearchCameraPreviewBinding::bind
    )

    /**
     * NewInstanceFactory builds the view model through its no-argument constructor.
     */
    private val viewModel: ImageSearchDetectViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }
    private val albumPhotoViewModel: ImageSearchPhotoPickerViewModel by viewModels()

    /**
     * Set by the re-detect button so that the next Preview camera state resumes realtime detection
     * even while a screenshot state is current. onCameraStateChanged clears it once it has been
     * used.
     */
    private var startPreviewFromRedetectButton = false
    /**
     * True from the moment a label is tapped during realtime detection until its query arguments
     * are ready. Meanwhile, frames that are still in flight cannot overwrite the overlay.
     */
    private var isRealtimeDetectionPrepareQueryArgs = false
    /**
     * Makes scheduleFocusTip run only on the first entry into RealtimeDetection for this fragment
     * instance.
     */
    private var isFocusTipDisplayed = false

    private var isDebugMode = false
    /**
     * Only read when isDebugMode is true. Each time it is set, one preview frame is let through to
     * inference.
     */
    private var enableRealtimeDetectionInDebugMode = false
    private lateinit var imageSearchDataSource: ImageSearchDataSource

    /**
     * Read once, on the first search result shown, and then cached.
     */
    private val modelVersion: Int by lazy {
        ImageSearchActivity.getModelVersion()
    }

    /**
     * The callbacks chain the camera start-up: opening creates the capture session on the preview
     * texture, a profile change recomputes the texture transform, and a configured session enables
     * the capture button. Any camera error closes the host activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        camera.setOnCameraProfileChanged {
            setupPreviewTransformation()
        }
        camera.setOnCameraOpened {
            camera.createCaptureSession(previewTextureView)
        }
        camera.setOnCameraError {
            requireActivity().finish()
        }
        camera.setOnCameraSessionConfigured {
            // The button update goes through the handler. The lifecycle check then skips it if the
            // fragment stopped before the post ran.
            handler.post {
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    binding.ymncCaptureButton.isEnabled = true
                }
            }
        }

        camera.setOnPreviewImageAvailable(onPreviewImageAvailable)
        camera.setOnStillCaptureImageAvailable(onStillCaptureImageAvailable)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ymnc_fragment_imagesearch_camera_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Recreated for each view, because it is bound to viewLifecycleOwner.
        imageSearchDataSource = ImageSearchDataSource(viewLifecycleOwner)
        _previewTextureView = view.findViewById(R.id.ymnc_camera_preview_texture)

        // Anchored to the help button. onPopoverTipVisibleChanged shows and dismisses it.
        popoverTipFeatureCue = FeatureCue.Builder(requireContext(), binding.ymncHelpButton)
            .setDescText(string(R.string.ymnc_imagesearch_help_feature_cue))
            .setDescColorResource(R.color.ymnc_text_white)
            .setBackgroundResource(R.color.ymnc_sas_primary_color)
            .build()

        val accentColor = requireThemedContext().getStyledAttrs().getColor(R.attr.ymncLinkActive)
        binding.ymncCropButton.backgroundTintList = ColorStateList.valueOf(accentColor.withAlpha(153))

        // Observe camera state
        camera.state.observe(viewLifecycleOwner) {
            onCameraStateChanged(it)
        }
    }

    /**
     * Two paths can open the camera. The first covers a return from the settings page with
     * permission now granted while waiting for it. The second opens the camera if the texture is
     * already available, or installs onCameraPreviewCallback so that it opens once the texture is
     * ready.
     */
    override fun onResume() {
        super.onResume()

        if (isCurrentState(DetectionState.WaitingPermission)) {
            val hasCameraPermission = PermissionChecker.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) == PermissionChecker.PERMISSION_GRANTED

            if (hasCameraPermission) {
                permissionRationaleContainer?.isVisible = false
                openCamera()
            }
        }

        if (previewTextureView.isAvailable) {
            // A rationale container that was never inflated is null, which also passes this check,
            // so the camera opens unless the rationale is actually on screen.
            if (permissionRationaleContainer?.isShown != true) {
                openCamera()
            }
        } else {
            previewTextureView.surfaceTextureListener = onCameraPreviewCallback
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Capture stays disabled until the camera reports a configured session, or until a view
        // state enables it.
        binding.ymncCaptureButton.apply {
            setOnClickListener(onCaptureButtonClicked)
            isEnabled = false
        }

        binding.ymncCameraOverlay.setOnClickListener(onDetectedLabelClicked)
        binding.ymncPhotoPicker.setOnClickListener(onAlbumButtonClicked)
        binding.ymncSwitchCameraButton.setOnClickListener(onSwitchCameraButtonClicked)
        binding.ymncHelpButton.setOnClickListener(onTipsButtonClicked)
        binding.ymncRetryButton.setOnClickListener(onRedetectButtonClicked)
        binding.ymncBackButton.setOnClickListener(onBackButtonClicked)
        binding.ymncCropButton.setOnClickListener(onCropButtonClicked)

        viewModel.run {
            inferenceResults.observe(viewLifecycleOwner, onInferenceResultReady)
            viewState.observe(viewLifecycleOwner, onViewStateChanged)
            focusTipVisible.observe(viewLifecycleOwner, onFocusTipVisibleChanged)
            popoverTipVisible.observe(viewLifecycleOwner, onPopoverTipVisibleChanged)
        }

        albumPhotoViewModel.photos.observe(viewLifecycleOwner, onAlbumPhotoLoaded)
        // Loads the album thumbnail only if storage permission is already held. Otherwise the
        // gallery icon is shown.
        loadPhotoThumbnail()

        tracker.logScreenView(this)
    }

    /**
     * Inflation runs with a context wrapped in the Monocle style, so the layout resolves that
     * theme's attributes.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(requireContext().withMonocleStyle())
    }

    /**
     * Closed before super.onPause. onResume opens the camera again through one of its two paths.
     */
    override fun onPause() {
        camera.closeCamera()

        super.onPause()
    }

    /**
     * Drops the texture reference so that it does not outlive the view. Any later
     * previewTextureView access throws until a new view is created.
     */
    override fun onDestroyView() {
        _previewTextureView = null
        super.onDestroyView()
    }

    @SuppressLint("MissingPermission")
    private fun openCamera() {
        val activity = requireActivity()
        // A missing permission is turned into MissingCameraPermissionException so that the catch
        // below can handle it together with camera failures.
        try {
            val hasPermission = PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA) ==
                PermissionChecker.PERMISSION_GRANTED

            if (!hasPermission) {
                throw MissingCameraPermissionException("Missing camera permission")
            }

            camera.openCamera(requireActivity())
        } catch (e: Throwable) {
            e.printStackTrace()

            // Only the permission exception triggers a request. Any other throwable is printed and
            // swallowed, which leaves the camera closed.
            if (e is MissingCameraPermissionException) {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
                // Remembers that the system dialog was shown once. Together with
                // shouldShowRequestPermissionRationale, this tells the rationale button whether to
                // ask again or to send the user to settings.
                PreferenceUtils.everRequestCameraPermission = true
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // Checks the live permission instead of reading grantResults.
            val hasCameraPermission = PermissionChecker.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) == PermissionChecker.PERMISSION_GRANTED

            if (hasCameraPermission) {
                permissionRationaleContainer?.isVisible = false
                openCamera()
            } else {
                showCameraPermissionRationale()
            }
        }
    }

    /**
     * Pauses realtime detection and clears the overlay before switching, so that labels from the
     * old lens are not left on screen.
     */
    private fun switchCamera() {
        stopCameraPreviewIfRequired()
        clearPredictionResults()
        camera.switchCamera(requireActivity())
    }

    private fun showCameraPermissionRationale() {
        // A ViewStub can only be inflated once, so the inflated view and its binding are kept and
        // reused on later calls.
        if (permissionBinding == null) {
            binding.ymncCameraPermissionReminderViewstub.inflate().let { view ->
                permissionBinding = YmncViewstubCameraPermissionRationaleBinding.bind(view)
                permissionRationaleContainer = view
            }
        }

        // The click listener is replaced on every call, so only one listener is ever active.
        permissionBinding?.ymncPermissionAllowButton?.setOnClickListener { v ->
            if (PreferenceUtils.everRequestCameraPermission && !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", requireContext().packageName, null)
                }.run(::startActivity)
            } else {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
                PreferenceUtils.everRequestCameraPermission = true
            }
        }
    }

    /**
     * Does nothing until the camera has a profile. The view model derives textureToPreviewMatrix
     * from the preview size, sensor orientation, view size and display rotation, and the texture
     * is drawn through that matrix.
     */
    private fun setupPreviewTransformation() {
        val profile = camera.cameraProfile ?: return

        viewModel.setPreviewSize(
            profile.previewSize.width,
            profile.previewSize.height,
            profile.sensorOrientation,
            previewTextureView.width,
            previewTextureView.height,
            requireActivity().windowManager.defaultDisplay.rotation
        )
        previewTextureView.setTransform(viewModel.textureToPreviewMatrix)
    }

    /**
     * LiveData.postValue delivers on the main thread later, so reading currentState right after
     * this call still returns the old state. Callers that need the earlier state capture it first.
     */
    private fun changeViewState(state: DetectionState) = viewModel.viewState.postValue(state)

    private fun isCurrentState(state: DetectionState) = currentState === state

    /**
     * Falls back to the first DetectionState constant while nothing has been posted yet.
     */
    private val currentState: DetectionState
        get() = viewModel.viewState.value ?: DetectionState.values()[0]

    /**
     * Groups the three screenshot states, which freeze a still image after a label or crop has
     * been chosen.
     */
    private fun isInScreenshot() = run {
        val state = currentState
        state === DetectionState.PickedPictureScreenshot ||
        state === DetectionState.PictureTakenScreenshot ||
        state === DetectionState.RealtimeDetectionScreenshot
    }

    /**
     * A null value counts as empty, the same as an empty list.
     */
    private val emptyInferenceResult: Boolean
        get() = viewModel.inferenceResults.value?.isEmpty() ?: true

    /**
     * Sets the value directly, so it has to run on the main thread. It also clears the overlay
     * itself, because onInferenceResultReady ignores updates in most states.
     */
    private fun clearPredictionResults() {
        viewModel.inferenceResults.value = null
        binding.ymncCameraOverlay.setInferenceResult(null)
        updateDetectingIndicatorVisible()
    }

    /**
     * Only acts during RealtimeDetection. Every other state is left as it is.
     */
    private fun stopCameraPreviewIfRequired() {
        if (isCurrentState(DetectionState.RealtimeDetection)) {
            camera.stopCameraPreview()
            changeViewState(DetectionState.RealtimeDetectionPaused)
        }
    }

    /**
     * Covers paused, predicted and screenshot states. The camera then reports Preview, and
     * onCameraStateChanged decides whether detection actually resumes.
     */
    private fun startCameraPreviewIfRequired() {
        val state = currentState
        // Only resume from these states
        if (state === DetectionState.RealtimeDetectionPaused ||
            state === DetectionState.PickedPicturePredicted ||
            state === DetectionState.PictureTakenPredicted ||
            isInScreenshot()
        ) {
            camera.startCameraPreview()
        }
    }

    private fun onCameraStateChanged(state: MNCCameraState?) = when (state) {
        MNCCameraState.PrepareTakingPicture -> {
            changeViewState(DetectionState.PrepareTakingPicture)
        }

        // For example, dismissing the tips dialog in RealtimeDetectionScreenshot starts the
        // preview, the camera reports Preview, and it is stopped again here. After re-detect, the
        // flag lets the same path switch to RealtimeDetection.
        MNCCameraState.Preview -> {
            // Keep the preview stopped while a screenshot is shown, unless re-detect was requested
            if (isInScreenshot() && !startPreviewFromRedetectButton) {
                camera.stopCameraPreview()
                if (isCurrentState(DetectionState.RealtimeDetection)) {
                    changeViewState(DetectionState.RealtimeDetectionPaused)
                }
            } else {
                startPreviewFromRedetectButton = false
                changeViewState(DetectionState.RealtimeDetection)
                // Resets the detection timer and the first-tag flag, so that each realtime session
                // logs its own first tag display time.
                tracker.setStartRealtimeDetectionAt(System.currentTimeMillis())
                tracker.setFirstTagDisplayTimeTracked(false)
            }
        }

        else -> run {
            // no-op
        }
    }

    /**
     * Each state sets the visibility of the camera controls, processing indicator, re-detect
     * button, still image and crop button, and whether capture is enabled. States not listed, such
     * as RealtimeDetectionPaused, fall through to the else branch and keep the current layout.
     */
    private val onViewStateChanged = Observer<DetectionState?> { state ->
        if (state == null) return@Observer

        when (state) {
            DetectionState.WaitingPermission -> {
                updateDetectingIndicatorVisible()

                // No camera controls
                binding.ymncCameraControls.visibility = View.GONE

                // Hide processing indicator
                binding.ymncProcessingIndicator.visibility = View.GONE

                // No re-detect button
                binding.ymncRetryButton.visibility = View.GONE

                // No still picture preview
                binding.ymncStillImageView.visibility = View.GONE

                // No crop button
                binding.ymncCropButton.visibility = View.GONE

                binding.ymncCaptureButton.isEnabled = false
            }

            DetectionState.RealtimeDetection -> {
                if (!isFocusTipDisplayed) {
                    viewModel.scheduleFocusTip()
                    isFocusTipDisplayed = true
                }

                updateDetectingIndicatorVisible()

                // Show camera controls
                binding.ymncCameraControls.visibility = View.VISIBLE

                // Hide processing indicator
                binding.ymncProcessingIndicator.visibility = View.GONE

                // No re-detect button
                binding.ymncRetryButton.visibility = View.GONE

                // No still picture preview
                binding.ymncStillImageView.visibility = View.GONE

                // No crop button
                binding.ymncCropButton.visibility = View.GONE

                binding.ymncCaptureButton.isEnabled = true
            }

            DetectionState.RealtimeDetectionScreenshot -> {
                updateDetectingIndicatorVisible()

                // No camera controls
                binding.ymncCameraControls.visibility = View.GONE

                // Hide processing indicator
                binding.ymncProcessingIndicator.visibility = View.GONE

                // Show re-detect button
                binding.ymncRetryButton.visibility = View.VISIBLE

                // No still picture preview
                binding.ymncStillImageView.visibility = View.GONE

                // Show crop button
                binding.ymncCropButton.visibility = View.VISIBLE

                binding.ymncCaptureButton.isEnabled = true
            }

            DetectionState.PrepareTakingPicture -> {
                updateDetectingIndicatorVisible()

                // No camera controls
                binding.ymncCameraControls.visibility = View.GONE

                // Show processing indicator
                binding.ymncProcessingIndicator.visibility = View.VISIBLE

                // No re-detect button
                binding.ymncRetryButton.visibility = View.GONE

                // No still picture preview
                binding.ymncStillImageView.visibility = View.GONE

                // Hide crop button
                binding.ymncCropButton.visibility = View.GONE

                binding.ymncCaptureButton.isEnabled = false
            }

            DetectionState.PickedPictureReadyForPreview, DetectionState.PictureTakenReadyForPreview -> {
                updateDetectingIndicatorVisible()

                // No camera controls
                binding.ymncCameraControls.visibility = View.GONE

                // Show processing indicator
                binding.ymncProcessingIndicator.visibility = View.VISIBLE

                // Hide re-detect button
                binding.ymncRetryButton.visibility = View.GONE

                // Show still picture preview
                binding.ymncStillImageView.visibility = View.VISIBLE

                // Hide crop button
                binding.ymncCropButton.visibility = View.GONE

                binding.ymncCaptureButton.isEnabled = true
            }

            DetectionState.PickedPicturePredicted, DetectionState.PictureTakenPredicted -> {
                updateDetectingIndicatorVisible()

                // No camera controls
                binding.ymncCameraControls.visibility = View.GONE

                // Hide processing indicator
                binding.ymncProcessingIndicator.visibility = View.GONE

                // Show re-detect button
                binding.ymncRetryButton.visibility = View.VISIBLE

                // Show still picture preview
                binding.ymncStillImageView.visibility = View.VISIBLE

                binding.ymncCaptureButton.isEnabled = true

                // Decided from the inferenceResults value at the moment this state is delivered.
                if (emptyInferenceResult) {
                    // Show crop editor on still picture screenshot, if no labels detected
                    openCropEditor(true)
                } else {
                    binding.ymncCropButton.visibility = View.VISIBLE
                }
            }

            DetectionState.PictureTakenScreenshot, DetectionState.PickedPictureScreenshot -> {
                updateDetectingIndicatorVisible()

                // No camera controls
                binding.ymncCameraControls.visibility = View.GONE

                // Hide processing indicator
                binding.ymncProcessingIndicator.visibility = View.GONE

                // Show re-detect button
                binding.ymncRetryButton.visibility = View.VISIBLE

                // Show still picture preview
                binding.ymncStillImageView.visibility = View.VISIBLE

                // Show crop button
                binding.ymncCropButton.visibility = View.VISIBLE

                binding.ymncCaptureButton.isEnabled = true
            }

            else -> Unit
        }
    }

    /**
     * Only visible in RealtimeDetection. When labels are present it asks the user to pick one.
     * When there are none, it shows the focus prompt if the focus tip is visible and the detecting
     * text otherwise.
     */
    private fun updateDetectingIndicatorVisible() {
        val indicator = binding.ymncRelatimeDetectionIndicator

        if (isCurrentState(DetectionState.RealtimeDetection)) {
            indicator.visibility = View.VISIBLE
            indicator.text = if (emptyInferenceResult) {
                if (viewModel.focusTipVisible.value == true) {
                    string(R.string.ymnc_imagesearch_indicator_focus_item)
                } else {
                    string(R.string.ymnc_imagesearch_indicator_detecting)
                }
            } else {
                string(R.string.ymnc_imagesearch_indicator_pick_label)
            }
        } else {
            indicator.visibility = View.GONE
        }
    }

    /**
     * Installed by onResume only when the texture was not yet available. Availability then opens
     * the camera, and a size change recomputes the transform.
     */
    private val onCameraPreviewCallback = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
            openCamera()
        }

        override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
            setupPreviewTransformation()
        }

        // Returning true lets the TextureView release its SurfaceTexture itself.
        override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean = true

        override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) = Unit
    }

    /**
     * Called when a preview frame image is available
     */
    private val onPreviewImageAvailable = ImageReader.OnImageAvailableListener { reader ->
        if (isDebugMode) {
            if (!enableRealtimeDetectionInDebugMode) return@OnImageAvailableListener
            // After calculating one inference frame, pause realtime detection
            enableRealtimeDetectionInDebugMode = false
        }

        viewModel.predictFromPreviewFrame(reader, isDebugMode)
    }

    /**
     * Called when a still capture image is available
     */
    private val onStillCaptureImageAvailable = ImageReader.OnImageAvailableListener { reader ->
        viewModel.predictFromPictureTaken(
            reader,
            isDebugMode,
            { imageFile: File, labels: List<BoundingBoxLabel> ->
                changeViewState(DetectionState.PictureTakenPredicted)

                // Load taken picture preview
                binding.ymncStillImageView.apply {
                    imageMatrix = viewModel.previewToDisplayMatrix
                    scaleType = ImageView.ScaleType.MATRIX
                    setImageURI(Uri.fromFile(imageFile))
                }

                // Emit inference result
                viewModel.inferenceResults.postValue(labels)
            },
            { throwable: Throwable ->
                changeViewState(DetectionState.PictureTakenScreenshot)
                Toast.makeText(requireContext(), throwable.toString(), Toast.LENGTH_LONG).show()
            }
        )
    }

    /**
     * Called when inference result is updated, either from realtime or still photo
     */
    private val onInferenceResultReady = Observer<List<BoundingBoxLabel>?> { inferenceResults ->
        val currentState = currentState

        if ((currentState === DetectionState.RealtimeDetection &&
                !isRealtimeDetectionPrepareQueryArgs) ||
            currentState === DetectionState.PickedPictureReadyForPreview ||
            currentState === DetectionState.PictureTakenReadyForPreview
        ) {
            binding.ymncCameraOverlay.setInferenceResult(inferenceResults)
            updateDetectingIndicatorVisible()
        }

        // Log First Tag Display Time
        if (currentState === DetectionState.RealtimeDetection && !inferenceResults.isNullOrEmpty()) {
            tracker.logFirstTagDisplayTime()
        }
    }

    /**
     * Disabling the button blocks repeated captures until a view state enables it again.
     * takePicture then moves the camera through PrepareTakingPicture to the still-capture
     * listener.
     */
    private val onCaptureButtonClicked = View.OnClickListener {
        binding.ymncCaptureButton.isEnabled = false
        clearPredictionResults()
        camera.takePicture()
    }

    private val onDetectedLabelClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Clicks on items whose data is not a BoundingBoxLabel are ignored.
            val label = (event.holder.configuration.data as? BoundingBoxLabel) ?: return
            // Captured before stopCameraPreviewIfRequired posts RealtimeDetectionPaused. The
            // callback below therefore still maps from RealtimeDetection.
            val currentState = currentState

            // Ignore clicks outside of the states showing detected labels
            if (currentState !== DetectionState.RealtimeDetection &&
                currentState !== DetectionState.PictureTakenPredicted &&
                currentState !== DetectionState.PickedPicturePredicted &&
                !isInScreenshot()
            ) {
                return
            }

            // Freezes the current preview frame into the still view, using the texture's own
            // transform, before the preview stops. The bitmap is copied as immutable ARGB_8888.
            if (currentState === DetectionState.RealtimeDetection) {
                isRealtimeDetectionPrepareQueryArgs = true
                binding.ymncStillImageView.run {
                    imageMatrix = previewTextureView.getTransform(null)
                    scaleType = ImageView.ScaleType.MATRIX
                    previewTextureView.bitmap?.also { bitmap ->
                        // Copy screenshot as bitmap
                        setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false))
                    }
                    isVisible = true
                }

                stopCameraPreviewIfRequired()
            }

            // When the query arguments are ready, the state captured at click time becomes its
            // matching screenshot state, and the search results open.
            viewModel.prepareQueryArgs(label, isDebugMode) { imageFile, queryBox, _ ->
                isRealtimeDetectionPrepareQueryArgs = false

                // Keep the clicked state as a still screenshot
                when (currentState) {
                    DetectionState.RealtimeDetection -> changeViewState(DetectionState.RealtimeDetectionScreenshot)
                    DetectionState.PictureTakenPredicted -> changeViewState(DetectionState.PictureTakenScreenshot)
                    DetectionState.PickedPicturePredicted -> changeViewState(DetectionState.PickedPictureScreenshot)
                    else -> Unit
                }

                showImageSearchResult(imageFile, label, queryBox)
            }

            tracker.logDetectLabelClicked(label, currentState, viewModel.inferenceResults.value)
        }
    }

    /**
     * The flag makes the Preview camera state that follows switch back to RealtimeDetection rather
     * than stopping again.
     */
    private val onRedetectButtonClicked = View.OnClickListener {
        // Clear old predictions
        startPreviewFromRedetectButton = true
        clearPredictionResults()

        startCameraPreviewIfRequired()
    }

    private val onBackButtonClicked = View.OnClickListener {
        requireActivity().finish()
    }

    private val onCropButtonClicked = View.OnClickListener {
        openCropEditor(showNoDetectInfo = false)
    }

    /**
     * Passes the still view's matrix and bitmap to the crop dialog. The bitmap is null when the
     * drawable is not a BitmapDrawable. Cancelling the crop acts like a click on re-detect.
     */
    private fun openCropEditor(showNoDetectInfo: Boolean) {
        stopCameraPreviewIfRequired()
        clearPredictionResults()
        val fragment = ImageSearchCropPhotoFragment().apply {
            cropImageMatrix.set(binding.ymncStillImageView.imageMatrix)
            setCropBitmap((binding.ymncStillImageView.drawable as? BitmapDrawable)?.bitmap)
            setShowNoDetectInfo(showNoDetectInfo)
            setOnCropCompleted(this@ImageSearchDetectFragment.onCropCompleted)
            setOnCropCancel {
                binding.ymncRetryButton.performClick()
            }
        }
        fragment.show(childFragmentManager, null)
    }

    /**
     * Crops without a category id are ignored. The crop rectangle is stored as left, top, width
     * and height, so a crop of (10, 20, 110, 220) becomes BoxRect(10, 20, 100, 200).
     */
    private val onCropCompleted: (ModelCategory, Rect) -> Unit = { category: ModelCategory, cropRect: Rect ->
        category.id?.also { labelId ->
            val currentState = currentState
            val rectF = RectF(cropRect)
            val recognition = Recognition(
                labelId,
                category.title,
                100f,
                BoxRect(rectF.left, rectF.top, rectF.width(), rectF.height())
            )
            val predictedLabel = BoundingBoxLabel(
                recognition,
                viewModel.previewToQueryMatrix,
                RectF(cropRect)
            )

            // The overlay shows the cropped box as the only label.
            binding.ymncCameraOverlay.setInferenceResult(listOf(predictedLabel))

            viewModel.prepareQueryArgs(predictedLabel, isDebugMode) { imageFile, queryBox, _ ->
                // Keep the cropped state as a still screenshot
                when (currentState) {
                    DetectionState.RealtimeDetection, DetectionState.RealtimeDetectionPaused ->
                        changeViewState(DetectionState.RealtimeDetectionScreenshot)
                    DetectionState.PictureTakenPredicted -> changeViewState(DetectionState.PictureTakenScreenshot)
                    DetectionState.PickedPicturePredicted -> changeViewState(DetectionState.PickedPictureScreenshot)
                    else -> Unit
                }

                showImageSearchResult(imageFile, predictedLabel, queryBox)
            }
        }
    }

    private val onSwitchCameraButtonClicked = View.OnClickListener {
        switchCamera()
    }

    private val onTipsButtonClicked = View.OnClickListener {
        openCaptureTips()
    }

    private val onAlbumButtonClicked = View.OnClickListener {
        openPhotoPicker()
    }

    private val onPopoverTipVisibleChanged = Observer<Boolean> { visible ->
        if (visible == true) {
            popoverTipFeatureCue.show()
        } else {
            popoverTipFeatureCue.dismiss()
        }
    }

    /**
     * Hiding fades the frame to alpha 0 over the platform's medium animation time instead of
     * changing its visibility.
     */
    private val onFocusTipVisibleChanged = Observer<Boolean> { visible ->
        if (visible == true) {
            binding.ymncFocusFrameView.isVisible = true
        } else {
            binding.ymncFocusFrameView.apply {
                animate()
                    .alpha(0f)
                    .setDuration(integer(android.R.integer.config_mediumAnimTime).toLong())
                    .start()
            }
        }
    }

    /**
     * A null or empty list shows the gallery icon. Otherwise the first photo is loaded
     * center-cropped.
     */
    private val onAlbumPhotoLoaded = Observer<List<AlbumPhoto>?> { photos ->
        if (photos.isNullOrEmpty()) {
            binding.ymncPhotoPickerThumbnail.setImageDrawable(drawable(R.drawable.ymnc_icon_imagesearch_gallery))
        } else {
            binding.ymncPhotoPickerThumbnail.apply {
                setScaleType(MNCScaleType.CenterCrop)
                loadImage(photos[0].localFilePath)
            }
        }
    }

    /**
     * Mirrors the still-capture handling with the Picked states. Success shows the picked image
     * and posts its labels, and failure moves to PickedPictureScreenshot with a toast.
     */
    private val onPhotoPicked: (File) -> Unit = { file ->
        viewModel.predictFromPhotoPicker(
            file,
            isDebugMode,
            { imageFile: File, labels: List<BoundingBoxLabel> ->
                changeViewState(DetectionState.PickedPicturePredicted)

                // Load picked picture preview
                binding.ymncStillImageView.apply {
                    imageMatrix = viewModel.previewToDisplayMatrix
                    scaleType = ImageView.ScaleType.MATRIX
                    setImageURI(Uri.fromFile(imageFile))
                }

                // Emit inference result
                viewModel.inferenceResults.postValue(labels)
            },
            { throwable: Throwable ->
                changeViewState(DetectionState.PickedPictureScreenshot)
                Toast.makeText(requireContext(), throwable.toString(), Toast.LENGTH_LONG).show()
            }
        )
    }

    //region Activity & Image search related
    private fun openPhotoPicker() {
        stopCameraPreviewIfRequired()
        clearPredictionResults()
        val fragment = ImageSearchPhotoPickerFragment().apply {
            setOnAlbumPhotoSelected(onPhotoPicked)
            setOnAlbumPermissionChanged {
                loadPhotoThumbnail()
            }
            setOnDismissed {
                startCameraPreviewIfRequired()
            }
        }
        fragment.show(childFragmentManager, null)
    }

    private fun loadPhotoThumbnail() {
        val context = requireContext()
        // The photos arrive later through albumPhotoViewModel.photos and onAlbumPhotoLoaded.
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
            PermissionChecker.PERMISSION_GRANTED
        ) {
            albumPhotoViewModel.loadMorePhotos()
        } else {
            binding.ymncPhotoPickerThumbnail.setImageDrawable(drawable(R.drawable.ymnc_icon_imagesearch_gallery))
        }
    }

    /**
     * Pauses detection while the tips are shown and resumes it on dismiss, as the photo picker
     * does.
     */
    private fun openCaptureTips() {
        stopCameraPreviewIfRequired()
        clearPredictionResults()
        val fragment = ImageSearchCaptureTipsFragment().apply {
            setOnDismissed {
                startCameraPreviewIfRequired()
            }
        }
        fragment.show(childFragmentManager, null)
    }

    private fun showImageSearchResult(
        imageFile: File,
        label: BoundingBoxLabel,
        queryBox: RectF
    ) {
        // toInt truncates toward zero, so a box of (12.7, 30.2, 200.9, 400.0) is sent as
        // "12,30,200,400".
        val left = queryBox.left.toInt()
        val top = queryBox.top.toInt()
        val right = queryBox.right.toInt()
        val bottom = queryBox.bottom.toInt()

        val fragment = MNCSimilarProductsFragment.Builder()
            .setImageSearchParameters(
                imageFile,
                "$left,$top,$right,$bottom",
                modelVersion,
                label.recognition.id
            )
            .setEnableSortBar(false)
            .setEnableProductInfo(false)
            .setEnableProductComparison(false)
            .build()
            .apply {
                setDataSource(imageSearchDataSource)
                setTracker(SimilarProductsImageSearchTracker(label))
                setSearchPerformListener(onSearchResultProductClicked)
            }
        fragment.show(childFragmentManager, null)
    }

    /**
     * showImageSearchPage reopens image search only when the host is ImageSearchActivity with a
     * theme id, and otherwise does nothing. showProductItemPage does nothing when no image search
     * delegate is configured.
     */
    private val onSearchResultProductClicked = object : MNCSimilarProductsFragment.IMNCSearchPerformListener {
        override fun showImageSearchPage(conditionData: MNCSimilarProductsConditionData) {
            (requireActivity() as? ImageSearchActivity)?.also { activity ->
                activity.themeIdOrNull?.also { themeId ->
                    MNCImageSearch.open(requireContext(), themeId)
                }
            }
        }

        override fun showProductItemPage(product: MNCProduct) {
            MonocleEnvironment.config.imageSearchDelegate?.also { delegate ->
                delegate.showProductItemPage(this@ImageSearchDetectFragment, product)
            }
        }
    }
    //endregion
}
