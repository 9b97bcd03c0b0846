/*
 * Inner video view for a stream entity card. bind stores the model and its video, picks a
 * thumbnail URL suited to the image view, loads it, and sizes the frame from the video's aspect
 * ratio. The holder is its own VideoPresenter: an auto-play manager later binds playback into the
 * video frame using the stored video and thumbnail, and taps on the playing video go to the
 * VideoClickListener. bind must run before bindAutoPlayManager, which needs a non-null video.
 */
package com.yahoo.mobile.client.android.apactv.tvstream.viewholder

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.common.presenter.VideoPresenter
import com.yahoo.mobile.client.android.apactv.common.recyclerview.VideoPresentationHolder
import com.yahoo.mobile.client.android.apactv.common.video.videosdk.manager.TvStreamAutoPlayManager
import com.yahoo.mobile.client.android.apactv.common.view.AspectRatioRelativeLayout
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityVideoViewModel
import com.yahoo.mobile.client.android.apactv.findBestMatchUrl
import com.yahoo.mobile.client.android.apactv.model.content.Video
import com.yahoo.mobile.client.android.apactv.tvstream.bind
import com.yahoo.mobile.client.android.apactv.tvstream.computeRatioForPortrait
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.AspectRatioFrameLayout
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

/**
 * Video holder for the P13n stream, used as the inner view of an entity card holder
 */
internal class VideoStreamHolder(
    context: Context,
    @LayoutRes layoutId: Int,
    private val onVideoClickListener: VideoClickListener
) : ViewHolder<EntityVideoViewModel?, ViewHolder.Callbacks?>(context, layoutId),
    VideoPresentationHolder,
    VideoPresenter<TvStreamAutoPlayManager> {
    /**
     * Assigned in onCreate; reading them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var wrapper: AspectRatioRelativeLayout
    private lateinit var videoImage: ImageView
    private lateinit var videoFrame: AspectRatioFrameLayout

    /**
     * Kept from the last bind, so that bindAutoPlayManager and the click handler act on the
     * current item.
     */
    private var model: EntityVideoViewModel? = null
    private var video: Video? = null
    private var thumbnailUrl: String? = null

    override fun onCreate(v: View) {
        wrapper = v.findViewById(R.id.view_video_wrapper)
        videoImage = v.findViewById(R.id.video_image)
        videoFrame = v.findViewById(R.id.video_frame)
    }

    override fun bind(viewModel: EntityVideoViewModel?) {
        model = viewModel
        video = model?.video

        // Stays null when the model, its video or the video's image is missing.
        thumbnailUrl = video?.image?.let { videoImage.findBestMatchUrl(it) }
        setThumbnail()
        setVideoFrame()
    }

    override fun hasVideo() = video != null

    private fun setThumbnail() {
        YCrashManager.leaveBreadcrumb(
            "P13nStreamVideoHolder thumbnail[$thumbnailUrl] for video[${video?.uuid}]"
        )
        ImageLoader.load(thumbnailUrl)
            .centerCrop()
            .placeholder(
                ColorDrawable(ContextCompat.getColor(context, R.color.gray_dark))
            )
            .into(videoImage)

        videoImage.visibility = View.VISIBLE
    }

    /**
     * The frame is made INVISIBLE, so it still keeps its measured size. The wrapper copies the
     * frame's ratio, so the card reserves the video's shape before playback starts.
     */
    private fun setVideoFrame() {
        videoFrame.setAspectRatio(computeRatioForPortrait(video))
        videoFrame.visibility = View.INVISIBLE
        wrapper.setAspectRatio(videoFrame.aspectRatio)
    }

    override fun getVideoContainer(): View {
        return videoFrame
    }

    /**
     * Throws NullPointerException when hasVideo() is false, so it needs a prior bind with a video.
     */
    override fun bindAutoPlayManager(videoPlayer: TvStreamAutoPlayManager): VideoPresentation {
        return videoPlayer.bind(
            videoFrame,
            video!!,
            thumbnailUrl,
            true
        ) {
            // Taps are forwarded only while a model is bound.
            model?.let { onVideoClickListener.onVideoClicked(it) }
            false
        }
    }

    override fun getVideoPresenter(): VideoPresenter<TvStreamAutoPlayManager>? {
        return this
    }

    override fun bindVideo(video: Video) {
        // do nothing
    }

    interface VideoClickListener {
        fun onVideoClicked(videoModel: EntityVideoViewModel)
    }
}
