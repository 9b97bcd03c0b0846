/*
 * A fragment that walks the user through downloading an image-search update, driving its screen
 * from two LiveData streams on an activity-scoped view model: the update step picks the Lottie
 * animation, message and action button, and the download progress fills in the bar, percentage and
 * size text. Button clicks call the host's callbacks or the view model's cancel, switch the view
 * to the next step locally, and send a tracking event. Observers are attached in
 * onActivityCreated, which runs after onViewCreated has set up the static views.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.databinding.YmncFragmentImagesearchUpdateBinding
import com.yahoo.mobile.client.android.monocle.imagesearch.model.UpdateStep
import com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel.ImageSearchUpdateViewModel
import com.yahoo.mobile.client.android.monocle.network.downloader.FileDownloadProgress
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlin.math.max
import kotlin.math.min

class ImageSearchUpdateFragment : Fragment() {

    private val binding by viewBinding(YmncFragmentImagesearchUpdateBinding::bind)
    /**
     * Shared by every click event below; only the screen-view event builds its own space id.
     */
    private val trackingParams = MNCTrackingParams.buildTrackingParams { setSpaceId(MNCSpaceId.ImageSearchStart) }
    private val conditionData = MNCSearchConditionData()

    /**
     * Scoped to the host activity, so the step and progress outlive this fragment's view and are
     * shared with whatever else in that activity starts or cancels the download.
     */
    private val viewModel: ImageSearchUpdateViewModel by activityViewModels()

    /**
     * Called when the users completes the whole update process.
     */
    var onCompleted: (() -> Unit)? = null

    /**
     * Called when an error occurs.
     */
    var onError: ((Throwable) -> Unit)? = null

    /**
     * Called when the user clicks the download button.
     */
    var onStartUpdate: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ymnc_fragment_imagesearch_update, container, false)
    }

    /**
     * Every view inflated through this inflater, including the layout in onCreateView, takes the
     * Monocle theme from the wrapped context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(requireContext().withMonocleStyle())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bound to the view lifecycle so callbacks stop once the view is destroyed; on attach
        // LiveData replays its latest value, which restores the step and progress after the view
        // is recreated.
        viewModel.updateStep.observe(viewLifecycleOwner, ::onUpdateStepChanged)
        viewModel.downloadProgress.observe(viewLifecycleOwner, ::onDownloadProgressChanged)
        TrackEventName.ImageSearchUpdateDisplayed.createScreenView(
            MNCSpaceId.ImageSearchStart,
            conditionData
        )
            .withSpaceId()
            .withScreenName()
            .send()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val manualDetectionLabel = string(R.string.ymnc_imagesearch_action_manual_detection)
        val manualDetectionText = SpannableString(manualDetectionLabel).apply {
            // Underlines the whole label so the text reads as a link.
            setSpan(UnderlineSpan(), 0, manualDetectionLabel.length, 0)
        }
        binding.ymncManualDetection.apply {
            text = manualDetectionText
            setOnClickListener(onManualDetectionClicked)
            // Starts hidden and nothing here ever shows it.
            visibility = View.GONE
        }
        binding.ymncBackButton.setOnClickListener(::onBackClicked)
    }

    @SuppressLint("SetTextI18n")
    private fun updateDownloadProgress(progress: FileDownloadProgress) {
        @Suppress("ObjectPropertyName")
        val MB = 1024 * 1024f
        // Percentage is clamped to 0..100 and truncated, e.g. 3 MB of 12 MB gives 25.0 and shows
        // 25, while 11.99 of 12 MB shows 99, not 100.
        val downloadPercentage =
            max(0f, min(progress.downloadedBytes.toFloat() / progress.expectedBytes.toFloat() * 100, 100f)).toInt()

        binding.ymncDownloadProgressBar.progress = downloadPercentage
        binding.ymncDownloadPercentage.text = String.format("%d%%", downloadPercentage)
        // The completed text appears only once the truncated percentage reaches exactly 100.
        binding.ymncDownloadStatus.text = if (downloadPercentage < 100) {
            string(R.string.ymnc_imagesearch_download_status_downloading)
        } else {
            string(R.string.ymnc_imagesearch_download_status_completed)
        }
        // Sizes are shown in binary megabytes with one decimal, e.g. 3145728 of 12582912 bytes
        // reads "3.0 / 12.0M".
        binding.ymncDownloadSize.text = String.format(
            "%.1f / %.1fM",
            progress.downloadedBytes / MB,
            progress.expectedBytes / MB
        )
    }

    /**
     * One action button serves three steps, so each branch resets both its label and its click
     * listener. Steps with no branch leave the views as they are.
     */
    private fun updateViewState(nextStep: UpdateStep) {
        when (nextStep) {
            UpdateStep.Welcome -> {
                binding.ymncLottieView.apply {
                    setAnimation("lottie/ymnc_lottie_imagesearch_welcome.json")
                    playAnimation()
                }

                binding.ymncDownloadProgressGroup.visibility = View.GONE
                binding.ymncWelcomeMessage.visibility = View.VISIBLE

                binding.ymncActionButton.apply {
                    text = string(R.string.ymnc_imagesearch_action_download)
                    setOnClickListener(::onStartUpdateClicked)
                }
            }
            UpdateStep.Downloading -> {

                binding.ymncLottieView.apply {
                    setAnimation("lottie/ymnc_lottie_imagesearch_downloading.json")
                    playAnimation()
                }

                binding.ymncDownloadProgressGroup.visibility = View.VISIBLE
                binding.ymncWelcomeMessage.visibility = View.GONE

                binding.ymncActionButton.apply {
                    text = string(R.string.ymnc_imagesearch_action_cancel_download)
                    setOnClickListener(::onCancelDownloadClicked)
                }

                // Clears the previous attempt's figures so a restarted download shows an empty bar
                // until its first progress value arrives.
                binding.ymncDownloadProgressBar.progress = 0
                binding.ymncDownloadStatus.text = null
                binding.ymncDownloadPercentage.text = null
                binding.ymncDownloadSize.text = null
            }
            // The animation is left as the downloading one and the progress fields keep their last
            // values.
            UpdateStep.DownloadCompleted -> {
                binding.ymncDownloadProgressGroup.visibility = View.VISIBLE
                binding.ymncWelcomeMessage.visibility = View.GONE

                binding.ymncActionButton.apply {
                    text = string(R.string.ymnc_imagesearch_action_launch)
                    setOnClickListener(::onCompleteClicked)
                }
            }
            else -> {}
        }
    }

    /**
     * Null step values are ignored, leaving the current view state in place.
     */
    private fun onUpdateStepChanged(step: UpdateStep?) {
        step ?: return
        updateViewState(step)
    }

    /**
     * Null progress values are ignored, so the last progress shown stays on screen.
     */
    private fun onDownloadProgressChanged(progress: FileDownloadProgress?) {
        progress ?: return
        updateDownloadProgress(progress)
    }

    /**
     * The host callback runs before the tracking event is sent.
     */
    private fun onCompleteClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        onCompleted?.invoke()
        TrackEventName.ImageSearchUpdateOptionClicked.createEvent(trackingParams, conditionData)
            .withContentType("complete")
            .withTargetName("start")
            .send()
    }

    /**
     * The view switches to the downloading layout at once instead of waiting for the view model to
     * report the step.
     */
    private fun onStartUpdateClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        onStartUpdate?.invoke()
        updateViewState(UpdateStep.Downloading)
        TrackEventName.ImageSearchUpdateOptionClicked.createEvent(trackingParams, conditionData)
            .withContentType("tutorial_page")
            .withTargetName("download")
            .send()
    }

    /**
     * Cancels through the view model and returns the view to the welcome layout without waiting
     * for a new step value.
     */
    private fun onCancelDownloadClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.cancelUpdating()
        updateViewState(UpdateStep.Welcome)
        TrackEventName.ImageSearchUpdateOptionClicked.createEvent(trackingParams, conditionData)
            .withContentType("progress_bar")
            .withTargetName("cancel_download")
            .send()
    }

    /**
     * The tracking content type comes from the view model's current step: progress bar while
     * downloading, complete after completion, otherwise the tutorial page.
     */
    private fun onBackClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        requireActivity().finish()
        TrackEventName.ImageSearchUpdateOptionClicked.createEvent(trackingParams, conditionData)
            .withContentType(
                when (viewModel.updateStep.value) {
                    UpdateStep.Downloading -> "progress_bar"
                    UpdateStep.DownloadCompleted -> "complete"
                    else -> "tutorial_page"
                }
            )
            .withTargetName("back")
            .send()
    }

    // Manual detection has no action yet.
    private val onManualDetectionClicked = View.OnClickListener { }
}
