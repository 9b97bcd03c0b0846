/*
 * Hosts the image search screen and decides between a model download flow and the camera detection
 * screen. onCreate applies the theme from the intent, then asks the view model whether a model is
 * available. If none is, the update fragment opens at the Welcome step. Otherwise the detect
 * fragment opens, the cached model version may prompt an upgrade dialog, and the latest model info
 * is synced. Update failures go through onError into dialogs. Each dialog button sends a tracking
 * event.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.activity

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.CorruptedFileException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.ModelInfoParseError
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkRequestType
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NoDiskSpaceException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.UnsupportedDeviceException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.UserCancelException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.WrongFileChecksumException
import com.yahoo.mobile.client.android.monocle.imagesearch.fragment.ImageSearchDetectFragment
import com.yahoo.mobile.client.android.monocle.imagesearch.fragment.ImageSearchUpdateFragment
import com.yahoo.mobile.client.android.monocle.imagesearch.model.UpdateStep
import com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel.ImageSearchUpdateViewModel
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class ImageSearchActivity : AppCompatActivity() {

    /**
     * Stays null until onCreate resolves the theme, before super.onCreate runs.
     */
    private var themeId: Int? = null

    /**
     * Callers get null if they read this before onCreate has run.
     */
    val themeIdOrNull: Int? @StyleRes get() = themeId

    @StyleRes
    private fun determineThemeResource(): Int {
        // -1 marks a missing extra, and error() then throws IllegalStateException, so onCreate
        // fails without the extra.
        return intent.getIntExtra("arg_theme_id", -1)
            .takeIf { it != -1 } ?: error("Not found themeId from intent")
    }

    private fun onError(error: Throwable) {
        // UserCancelException shows nothing and stays on the current screen; disk space and device
        // errors get their own dialogs.
        when (error) {
            is NoDiskSpaceException -> showRecoverableErrorDialog(
                title = string(R.string.ymnc_imagesearch_error_insufficient_space),
                message = string(R.string.ymnc_imagesearch_error_insufficient_space_description)
            )

            is UnsupportedDeviceException -> showDeviceNotSupportedDialog()

            is UserCancelException -> {}

            else -> {
                // Network codes carry the request type in the thousands digit. For example, a
                // GetModelInfo failure with status 404 gives 11404, and a DownloadModelFile
                // failure with 500 gives 12500. Other request types pass the raw status through.
                val errorCode = when (error) {
                    is NetworkException -> when (error.type) {
                        NetworkRequestType.GetModelInfo -> 11000 + error.statusCode
                        NetworkRequestType.DownloadModelFile -> 12000 + error.statusCode
                        else -> error.statusCode
                    }
                    is ModelInfoParseError -> 11103
                    is CorruptedFileException -> 12201
                    is WrongFileChecksumException -> 12202
                    else -> 12101
                }

                // Every error not matched above shares the timeout title; the numeric code is
                // formatted into the description.
                showRecoverableErrorDialog(
                    string(R.string.ymnc_imagesearch_error_timeout),
                    string(R.string.ymnc_imagesearch_error_timeout_description, errorCode)
                )
            }
        }
    }

    /**
     * The step is shown first so the update fragment exists before downloading starts. On success
     * the flow moves to DownloadCompleted; on failure onError may show a dialog whose retry button
     * calls this method again.
     */
    private fun onStartUpdate() {
        showUpdateStep(UpdateStep.Downloading)
        updateFlowViewModel.startUpdateModel(
            { showUpdateStep(UpdateStep.DownloadCompleted) },
            ::onError
        )
    }

    private fun showCameraPreview() {
        // If the fragment manager has already saved state, the whole transaction is skipped and no
        // preview is shown.
        supportFragmentManager.takeIf { it.isStateSaved.not() }?.beginTransaction()
            ?.replace(
                R.id.ymnc_imagesearch_container,
                ImageSearchDetectFragment()
            )
            ?.commit()
    }

    private fun showDeviceNotSupportedDialog() {
        // The params are built once per dialog and captured by the button handler.
        val buildTrackingParams = MNCTrackingParams.buildTrackingParams { setSpaceId(MNCSpaceId.ImageSearchStart) }
        val conditionData = MNCSearchConditionData()
        AlertDialog.Builder(this)
            .setTitle(R.string.ymnc_imagesearch_error_unsupported)
            .setMessage(R.string.ymnc_imagesearch_error_unsupported_description)
            .setNegativeButton(R.string.ymnc_featurecue_action) { _, _ ->
                finish()
                // finish() only schedules the activity to close, so the tracking event below still
                // runs.
                TrackEventName.ImageSearchDialogOptionClicked.createEvent(buildTrackingParams,conditionData)
                    .withSpaceId()
                    .withScreenName()
                    .withContentType("unavailable_version")
                    .withTargetName("got_it")
                    .send()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * The dialog is not cancelable, so the user must choose retry, which restarts the update, or
     * cancel, which closes the activity.
     */
    private fun showRecoverableErrorDialog(title: String, message: String) {
        val buildTrackingParams = MNCTrackingParams.buildTrackingParams { setSpaceId(MNCSpaceId.ImageSearchStart) }
        val conditionData = MNCSearchConditionData()
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ymnc_imagesearch_retry_download) { _, _ ->
                onStartUpdate()
                TrackEventName.ImageSearchDialogOptionClicked.createEvent(buildTrackingParams,conditionData)
                    .withSpaceId()
                    .withScreenName()
                    .withContentType("system_error")
                    .withTargetName("retry")
                    .send()
            }
            .setNegativeButton(R.string.ymnc_imagesearch_action_cancel_download) { _, _ ->
                finish()
                TrackEventName.ImageSearchDialogOptionClicked.createEvent(buildTrackingParams,conditionData)
                    .withSpaceId()
                    .withScreenName()
                    .withContentType("system_error")
                    .withTargetName("cancel")
                    .send()
            }
            .setCancelable(false)
            .show()
    }

    private fun showUpdateStep(step: UpdateStep) {
        // The update fragment is added only when no fragment with this tag exists and state is not
        // saved. Later calls only change the step.
        if (supportFragmentManager.findFragmentByTag("ImageSearchUpdateFragment") == null &&
            !supportFragmentManager.isStateSaved
        ) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.ymnc_imagesearch_container,
                    ImageSearchUpdateFragment().also {
                        // Callbacks are assigned only on the instance created here, which links
                        // the fragment's actions back to this activity's flow.
                        it.onStartUpdate = ::onStartUpdate
                        it.onCompleted = ::showCameraPreview
                        it.onError = ::onError
                    },
                    "ImageSearchUpdateFragment"
                )
                .commit()
        }

        // This runs even when the transaction above was skipped, so the view model's step always
        // advances.
        updateFlowViewModel.moveToState(step)
    }

    /**
     * With forceUpgrade, no negative button is added, and the dialog is not cancelable, so
     * upgrading is the only way out. screenMode is sent as the tracking content type.
     */
    private fun showUpgradeDialogOnCameraPreview(forceUpgrade: Boolean = false) {
        val buildTrackingParams = MNCTrackingParams.buildTrackingParams { setSpaceId(MNCSpaceId.ImageSearchDetect) }
        val conditionData = MNCSearchConditionData()
        val screenMode = if (forceUpgrade) "force_upgrade"  else "recommend_upgrade"
        AlertDialog.Builder(this)
            .setTitle(R.string.ymnc_imagesearch_upgrade_dialog_title)
            .setMessage(R.string.ymnc_imagesearch_upgrade_dialog_description)
            .setPositiveButton(R.string.ymnc_imagesearch_upgrade_dialog_ok) { _, _ ->
                onStartUpdate()
                TrackEventName.ImageSearchDialogOptionClicked.createEvent(buildTrackingParams,conditionData)
                    .withSpaceId()
                    .withScreenName()
                    .withContentType(screenMode)
                    .withTargetName("upgrade_now")
                    .send()
            }.apply {
                // The "next" button only records the click; the dialog closes and the camera
                // preview stays.
                if (!forceUpgrade) {
                    setNegativeButton(R.string.ymnc_imagesearch_upgrade_dialog_cancel) { _, _ ->
                        TrackEventName.ImageSearchDialogOptionClicked.createEvent(buildTrackingParams,conditionData)
                            .withSpaceId()
                            .withScreenName()
                            .withContentType(screenMode)
                            .withTargetName("next")
                            .send()
                    }
                }
            }
            .setCancelable(false)
            .show()
    }

    /**
     * The view model is created lazily on first access and is shared by every method above.
     */
    private val updateFlowViewModel: ImageSearchUpdateViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate and setContentView so that views inflate
        // with it.
        themeId = determineThemeResource().also {
            setTheme(it)
            // mix the style for activity
            theme.applyStyle(
                getStyledAttrs().getResourceId(R.attr.ymncStyle),
                false
            )
        }

        super.onCreate(savedInstanceState)
        // Keeps the display on during long downloads and camera use.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.ymnc_activity_imagesearch)

        updateFlowViewModel.checkModelAvailable  { isModelAvailable ->
            if (isModelAvailable.not()) {
                showUpdateStep(UpdateStep.Welcome)
                return@checkModelAvailable
            }

            showCameraPreview()

            // The first callback offers a recommended upgrade and the second forces it; both are
            // based only on cached info.
            updateFlowViewModel.checkModelVersionByCachedInfo(
                { showUpgradeDialogOnCameraPreview() },
                { showUpgradeDialogOnCameraPreview(true) }
            )

            // The sync runs after the cached check, so fresh info does not affect the decision
            // just made.
            updateFlowViewModel.syncLatestModelInfo()
        }
    }
}
