@file:JvmName("UtilsKt")

package com.yahoo.mobile.client.android.apactv.tvstream

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

import com.yahoo.mobile.client.android.abu.video.presentation.AbuStreamVideoPresentation
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.common.video.videosdk.manager.TvStreamAutoPlayManager
import com.yahoo.mobile.client.android.apactv.common.video.videosdk.presentation.TvStreamVideoPresentation
import com.yahoo.mobile.client.android.apactv.model.content.Video
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation

/**
 * The default aspect ratio for VIDEOs in portrait mode.
 *
 */
const val DEFAULT_RATIO_FOR_PORTRAIT = 16f / 9

/**
 * Bind the [video] to [videoFrame].
 *
 * @param videoFrame a frame to hold the component.
 * @param video the video to bind.
 * @param thumbnailUrl the thumbnail of the video.
 * @param enablePlay has permission to play video or not.
 * @param playButtonClickListener listener for the play button.
 * @return the video presentation instance.
 */
fun TvStreamAutoPlayManager.bind(
        videoFrame: FrameLayout,
        video: Video,
        thumbnailUrl: String?,
        enablePlay: Boolean,
        playButtonClickListener: AbuStreamVideoPresentation.PlayButtonClickListener
): VideoPresentation {
    // Made visible before binding so a frame hidden by an earlier bind shows again.
    videoFrame.visibility = View.VISIBLE
    // Releases any presentation already managed for this recycled frame before a new one is
    // started on it.
    stopManagingPresentation(videoFrame)
    val presentation = startManagingPresentation(
            videoFrame,
            InputOptions
                    .builder()
                    .videoUUid(video.uuid)
                    .posterUrl(thumbnailUrl)
                    .experienceName("feed-content")
                    .rawVideoScaleType(6)
                    .rawImageScaleType(6)
                    .build()
    )
    (presentation as TvStreamVideoPresentation).apply {
        setVideo(video)
        setVideoFrame(videoFrame)
        enablePlaying(enablePlay)
        setPlayButtonClickListener(playButtonClickListener)
    }
    return presentation
}

/**
 * Compute the aspect ratio for this video
 *
 */
fun Video?.computeRatioForPortrait(): Float {
    // Width over height, never below 1: e.g. 1920x1080 gives about 1.78, while square or taller
    // videos give 1. A null video or one without positive dimensions gets 16/9.
    return this?.let {
        if (!it.hasSizeInfo()) {
            DEFAULT_RATIO_FOR_PORTRAIT
        } else if (it.height >= it.width) {
            1f
        } else {
            // hasSizeInfo() guarantees height > 0, so this never divides by zero.
            it.width.toFloat() / it.height
        }
    } ?: DEFAULT_RATIO_FOR_PORTRAIT
}

/**
 * Returns true when both [Video.width] and [Video.height] are > 0.
 *
 */
private fun Video.hasSizeInfo() = width > 0 && height > 0

/**
 * Make the view round corner.
 *
 * @param radius the radius of round rect.
 */
fun View.makeRoundRectOutline(radius: Float = resources.getDimension(R.dimen.p13n_stream_video_radius)) {
    // Reads the view's size when the outline is requested, so the rounded rect follows later
    // resizes.
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
    // Without clipping the outline only affects shadows and the content keeps square corners.
    clipToOutline = true
}
