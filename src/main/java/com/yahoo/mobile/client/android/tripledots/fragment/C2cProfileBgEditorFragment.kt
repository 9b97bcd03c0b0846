/*
 * Runs a dialog where the user crops, rotates and previews a new profile background image, then
 * saves the crop to a cache file and uploads it. The image URI and preview image come from the
 * fragment arguments. The view model decodes the URI into a bitmap, which goes into the crop view
 * shaped like the preview. Done sends the crop box and bitmap to the view model. The crop result
 * LiveData starts the upload, and the edited image LiveData passes the result to a settings view
 * model owned two fragments up, then closes the dialog.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Notification
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastAction
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentC2cProfileBgEditorBinding
import com.yahoo.mobile.client.android.tripledots.delegation.TDSC2cProfileDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.C2cProfileBgEditorViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.C2cProfileBgEditorViewModelFactory
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.C2cProfileSettingsViewModel
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.CropImageResult
import com.yahoo.mobile.client.android.tripledots.model.TDSImage
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.CropImageView
import com.yahoo.mobile.client.android.tripledots.uimodel.C2cProfileBackgroundImage
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs

class C2cProfileBgEditorFragment :
    BaseDialogFragment(R.layout.tds_fragment_c2c_profile_bg_editor) {

    /**
     * Both values are stored as parcelables in the arguments bundle, and onCreate throws
     * IllegalArgumentException if either one is missing.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var imageUri: Uri? by ParcelableArg()
        var previewImage: TDSImage? by ParcelableArg()
    }

    /**
     * Starts as the argument value and is replaced when the user picks another image through the
     * delegate.
     */
    private lateinit var imageUri: Uri
    private lateinit var previewImage: TDSImage
    private val binding by viewBinding(TdsFragmentC2cProfileBgEditorBinding::bind)
    private var cropImageView by autoCleared<CropImageView>()
    private val telemetryTracker = TelemetryTracker()
    /**
     * The factory reads the lateinit notification. The lazy delegate first runs in onViewCreated,
     * after onCreate has assigned it, so the order is valid.
     */
    private val viewModel: C2cProfileBgEditorViewModel by viewModels {
        C2cProfileBgEditorViewModelFactory(
            notification, telemetryTracker
        )
    }
    /**
     * Scoped to the grandparent fragment so the updated background reaches the settings screen.
     * requireParentFragment throws if this dialog is not nested two levels deep.
     */
    private val settingsViewModel: C2cProfileSettingsViewModel by viewModels(
        ownerProducer = { requireParentFragment().requireParentFragment() }
    )
    private val onBitmapLoaded = Observer<Bitmap?> {
        handleBitmapLoaded(it)
    }
    /**
     * A null or empty message shows nothing. The root view is cast to ViewGroup, so this may only
     * run while the view exists.
     */
    private val showToastHandler: (msg: String?, type: TDSToastType, action: TDSToastAction?) -> Unit by lazy {
        { msg, type, action ->
            msg
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    TDSEnvironment.showToast(
                        type = type,
                        message = it,
                        parent = view as ViewGroup,
                        action = action
                    )
                }
        }
    }
    private lateinit var notification: Notification
    private lateinit var c2cProfileDelegate: TDSC2cProfileDelegate
    /**
     * setC2cProfileDelegate must be called before this runs, because the delegate supplies the
     * upload notification here. newInstance does this.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Widget_TripleDots_Dialog)
        FragmentArgs(requireArguments()).also {
            imageUri = it.imageUri ?: throw IllegalArgumentException("Required value was null.")
            previewImage =
                it.previewImage ?: throw IllegalArgumentException("Required value was null.")
        }
        notification = c2cProfileDelegate.getVideoUploadNotification()
    }

    /**
     * The inflater is cloned with the themed context so the layout inflates with the library's
     * styles.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cropImageView = binding.tdsCropImage
        // The loading stub is inflated once here. Later steps only toggle the visibility of
        // tdsLoadingGroup.
        binding.tdsLoadingViewStub.inflate()
        viewModel.bitmap.observe(viewLifecycleOwner, onBitmapLoaded)
        // The decoded bitmap arrives through the observer registered on the line above, not as a
        // return value.
        viewModel.loadImage(requireContext(), imageUri)
        // A preview without a URL passes null, which leaves the preview image empty.
        binding.tdsPreviewImage.setImageURI(previewImage.url?.let { Uri.parse(it) })
        binding.tdsPreview.setOnClickListener(this::togglePreview)
        binding.tdsRotate.setOnClickListener(::rotateImage2)
        binding.tdsDone.setOnClickListener(::cropAndSave)
        binding.tdsReselect.setOnClickListener(::pickImage)
        binding.tdsBack.setOnClickListener(::closeDialog)
        // Null crop results are skipped, so only real outcomes reach handleCropResult.
        viewModel.cropImageResult.observe(viewLifecycleOwner) { it?.let(::handleCropResult) }
        viewModel.editedImage.observe(viewLifecycleOwner, ::handleBackgroundUpdated)
    }

    /**
     * Example: a 1200x400 preview gives a ratio of about 0.33, so the crop box is set to 1200:400.
     * If both sizes are missing, each defaults to 1, the ratio is 1f and the crop view keeps its
     * default shape.
     */
    private fun handleBitmapLoaded(bitmap: Bitmap?) {
        cropImageView.setImageBitmap(bitmap, IMAGE_MIN_ZOOM, IMAGE_MAX_ZOOM)
        val previewWidth = previewImage.width ?: 1
        val previewHeight = previewImage.height ?: 1
        // The ratio is computed in floating point, so any preview whose height differs from its
        // width reaches setAspectRatio.
        val previewRatio = previewHeight.toFloat() / previewWidth
        if (previewRatio != 1f) {
            cropImageView.setAspectRatio(previewWidth, previewHeight)
        }
    }

    /**
     * The new state comes from whether the preview overlay is shown now. For example, when it is
     * hidden, isPreview is true, so the overlay appears and the area outside the crop is blurred.
     * invalidate redraws the crop view with the new blur setting.
     */
    private fun togglePreview(v: View) {
        val isPreview = !binding.tdsPreviewImage.isShown
        binding.tdsPreview.apply {
            isSelected = !v.isSelected
        }
        binding.also {
            it.tdsPreviewImage.visibility = if (isPreview) View.VISIBLE else View.GONE
            it.tdsCropImage.blurCropAreaEnabled = isPreview
            it.tdsCropImage.invalidate()
        }
    }

    private fun closeDialog(v: View) {
        dismissAllowingStateLoss()
    }

    /**
     * Each tap rotates by -90 degrees in the view model, which emits a new bitmap through the same
     * observer.
     */
    private fun rotateImage2(v: View) {
        viewModel.rotateImage(-90f)
    }

    private fun pickImage(v: View) {
        c2cProfileDelegate.onImagePickerClicked(object : TDSCallback<List<Uri>> {

            override fun onFailure(throwable: Throwable) {
                throwable.printStackTrace()
                TDSLog.e(TAG, "Failed to launch image picker: $throwable")
            }

            // Only the first returned URI is used, and an empty list does nothing.
            // launchWhenStarted holds the reload until the fragment is started, because the picker
            // can answer while it is stopped.
            override fun onSuccess(response: List<Uri>) {
                response.firstOrNull()?.let {
                    lifecycleScope.launchWhenStarted {
                        imageUri = it
                        viewModel.loadImage(requireContext(), imageUri)
                    }
                }
            }
        })
    }

    /**
     * Does nothing until the crop view has both crop info and a bitmap. The output file has a
     * fixed name in the cache dir, so each save overwrites the last one. The loading overlay stays
     * up until a crop or upload result hides it.
     */
    private fun cropAndSave(v: View) {
        val cropInfo = cropImageView.cropInfo ?: return
        val bitmap = cropImageView.viewBitmap ?: return
        val outputFilePath = "${requireContext().cacheDir.path}/$CACHE_IMAGE_NAME"
        viewModel.cropImage(cropInfo, bitmap, outputFilePath)
        binding.tdsLoadingGroup.isVisible = true
    }

    /**
     * Success keeps the loading overlay visible while the upload runs. Error hides it and shows a
     * generic error toast. Cancel only hides it.
     */
    private fun handleCropResult(result: CropImageResult) {
        when (result) {
            is CropImageResult.Success -> {
                viewModel.uploadImage(result.uri)
            }
            is CropImageResult.Error -> {
                binding.tdsLoadingGroup.isVisible = false
                showToastHandler(string(R.string.tds_error_message_default), TDSToastType.ERROR, null)
            }
            is CropImageResult.Cancel -> {
                binding.tdsLoadingGroup.isVisible = false
            }
        }
    }

    /**
     * A null result means the upload failed: the user sees a connection error toast and the dialog
     * stays open to try again. A non-null result updates the settings view model before the dialog
     * is dismissed.
     */
    private fun handleBackgroundUpdated(result: C2cProfileBackgroundImage?) {
        binding.tdsLoadingGroup.isVisible = false
        result?.also {
            settingsViewModel.updateBackgroundImage(it)
            dismissAllowingStateLoss()
        } ?: run {
            showToastHandler(
                string(R.string.tds_error_message_connection_fail),
                TDSToastType.ERROR,
                null
            )
        }
    }

    fun setC2cProfileDelegate(delegate: TDSC2cProfileDelegate) {
        c2cProfileDelegate = delegate
    }

    companion object {
        private const val TAG = "C2cProfileBgEditorFragment"
        private const val CACHE_IMAGE_NAME = "cache_bg.png"
        private const val IMAGE_MIN_ZOOM = 1f
        private const val IMAGE_MAX_ZOOM = 3f
        /**
         * Writes both arguments into the bundle and attaches the delegate, which onCreate needs.
         */
        fun newInstance(
            imageUri: Uri,
            previewImage: TDSImage,
            delegate: TDSC2cProfileDelegate
        ) = C2cProfileBgEditorFragment().apply {
            arguments = FragmentArgs().also {
                it.imageUri = imageUri
                it.previewImage = previewImage
            }.bundle
            setC2cProfileDelegate(delegate)
        }
    }
}
