/*
 * Renders one video message bubble in a list and switches its overlay views to match the message's
 * sending status and the playback state. bindData picks a layout per SendingStatus: sending and
 * draft bubbles show a thumbnail taken from the local video file, sent bubbles show a remote
 * thumbnail and an expiry date, and failed bubbles show a reload error. Thumbnail work runs
 * asynchronously on the lifecycle scope. Its result is applied only while the holder still shows
 * the same message id, because holders are recycled. A player is plugged in through attachPlayer
 * and detachPlayer, and the notifyOn* methods are then called to reflect prepare, resume, pause,
 * finish and error.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.PresentType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.VideoBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayer
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayerView
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSVideoComponent
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble.SendingStatus
import com.yahoo.mobile.client.android.tripledots.utils.RenderUtils
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import com.yahoo.mobile.client.android.tripledots.utils.getScreenWidth
import com.yahoo.mobile.client.android.tripledots.utils.isVideoExpired
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar

/**
 * The listener goes to the superclass and is read back through the overriding property as a
 * VideoBubbleEventListener.
 */
class VideoBubbleViewHolder(
    itemView: View,
    listener: VideoBubbleEventListener,
    private val presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType
) : WrapperBubbleViewHolder(itemView, listener, presentType, senderType) {
    internal val imageBackground: ImageView = itemView.findViewById(R.id.tds_iv_message_bubble_background)
    private val playerContainer: FrameLayout = itemView.findViewById(R.id.tds_fl_message_bubble_video)
    private val videoContainer: ConstraintLayout = itemView.findViewById(R.id.tds_cl_message_bubble_video_container)
    private val playButton: ImageButton = itemView.findViewById(R.id.tds_iv_message_bubble_video_play)
    /**
     * Captured once at construction so the SENT binding can restore the play icon after
     * notifyUploadingOnError has replaced it with the reload drawable.
     */
    private val defaultPlayDrawable: Drawable? = playButton.drawable
    private val muteButton: ImageButton = itemView.findViewById(R.id.tds_ib_message_bubble_video_mute)
    private val thumbnail: ImageView = itemView.findViewById(R.id.tds_iv_message_bubble_video_thumbnail)
    private val errorGroup: Group = itemView.findViewById(R.id.tds_grp_message_bubble_error_group)
    private val errorText: TextView = itemView.findViewById(R.id.tds_tv_message_bubble_error_text)
    private val loadingViewStub: ViewStub = itemView.findViewById(R.id.tds_video_bubble_loading_stub)
    /**
     * Nullable because this view may be absent from the inflated layout; every use of it below is
     * null-safe.
     */
    private val downloadIv: ImageView? = itemView.findViewById(R.id.tds_bubble_download_indicator)
    private val expiredDateView: TextView = itemView.findViewById(R.id.tds_tv_message_bubble_expired_date_text)
    private val videoMaskView: ImageView = itemView.findViewById(R.id.tds_iv_message_bubble_video_thumbnail_mask)

    private val errorView by lazy { itemView.findViewById<View>(R.id.tds_error_content) }
    private val errorIconView by lazy { itemView.findViewById<ImageView>(R.id.tds_error_icon) }
    private val errorTextView by lazy { itemView.findViewById<TextView>(R.id.tds_error_text) }
    /**
     * Construction fails immediately when TDSEnvironment has no video component configured, so the
     * player view factory used in init is always present.
     */
    private val videoComponent: TDSVideoComponent = TDSEnvironment.config.videoComponent
        ?: throw IllegalStateException("Did you forget setup the videoComponent in TDSEnvironment?")
    /**
     * Stores height divided by width from the most recent resizeVideoContainer call, for example
     * 720 / 1280 = 0.5625.
     */
    private var aspectRatio = 1f

    /**
     * measure(0, 0) passes UNSPECIFIED specs, so this is the text view's natural height. It is
     * computed on the first resize and cached, so later text changes do not update it.
     */
    private val expiredDateViewMeasureHeight: Int by lazy {
        expiredDateView.measure(0, 0)
        expiredDateView.measuredHeight
    }

    private var playerView: TDSPlayerView? = null

    /**
     * Assigned in init from the ViewStub, which can be inflated only once per holder.
     */
    private val loadingView: View

    /**
     * Runs once per holder, not per bind. It registers the tappable views, sets the initial
     * activated states, and creates the single player view with its built-in controller disabled.
     */
    init {
        eventHub {
            setClickableViews(videoContainer, muteButton, playButton)
        }

        // The activated flags are toggled by the notify methods. Play starts activated, as after
        // notifyOnPause, and mute starts deactivated, as after displayMuteIcon.
        playButton.isActivated = true
        muteButton.isActivated = false

        playerView = videoComponent.playerViewFactory.inflate(playerContainer).apply {
            setEnableController(false)
        }.also {
            playerContainer.addView(it)
        }

        loadingView = loadingViewStub.inflate().apply {
            visibility = View.GONE
        }

        errorIconView.setImageResource(R.drawable.tds_vt_ic_video)
        // A no-op listener still makes the error overlay clickable, so taps on it are consumed
        // instead of reaching the views underneath.
        errorView.setOnClickListener {}
    }

    /**
     * Evaluates to null when the superclass listener is not a VideoBubbleEventListener, so every
     * call through it is skipped.
     */
    override val listener: VideoBubbleEventListener?
        get() = super.listener as? VideoBubbleEventListener

    override val enableProgressbar: Boolean
        get() = true

    /**
     * Full-width bubbles never get the download indicator.
     */
    override val enableDownloadIcon: Boolean
        get() = !bubble.config.showAsFullWidth

    /**
     * Used for sending and draft bubbles. It first shows a placeholder in a max-height square
     * container, then extracts a frame from the local video on the IO dispatcher. Back on the
     * lifecycle scope it resizes the container to the frame and sets a blurred copy as the
     * background. With a null path or a null lifecycle owner, the placeholder stays.
     */
    private fun displayThumbnailFromLocal(
        localThumbnailPath: String?,
        viewLifecycleOwner: LifecycleOwner?
    ) {
        // The bubble bound at call time; the coroutine compares it against whatever is bound when
        // the frame is ready.
        val triggerBubble = configuration.data as? MessageBubble ?: return

        val maxHeight = pixelOffset(R.dimen.tds_message_bubble_video_max_height)
        // Equal sides give an aspect ratio of 1. With maxHeight 300 and a 200px bubble width,
        // fitHeight is 200, so the placeholder box is 200x200.
        resizeVideoContainer(maxHeight, maxHeight)

        thumbnail.setImageDrawable(
            drawable(R.drawable.tds_ic_video_message_default_thumbnail)
        )
        if (localThumbnailPath != null) {
            viewLifecycleOwner?.lifecycleScope?.launch {
                try {
                    val bitmap = withContext(TDSDispatchers.IO) {
                        ThumbnailUtils.createVideoThumbnail(
                            localThumbnailPath,
                            MediaStore.Video.Thumbnails.FULL_SCREEN_KIND
                        )
                    }
                    // A null bitmap (extraction failed) or a holder rebound to another message
                    // leaves the placeholder untouched.
                    bitmap?.takeIf { isSameBubble(triggerBubble) }?.let {
                        resizeVideoContainer(it.width, it.height)
                        thumbnail.setImageBitmap(it)
                        imageBackground.setImageBitmap(RenderUtils.generateBlurImage(it))
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Always loads the thumbnail. A blurred backdrop is added only for full-width portrait videos:
     * 720x1280 gives 0.5625 < 1 and shows it, while 1280x720 gives 1.78, which hides and clears
     * it. A zero height makes the float ratio Infinity or NaN, and neither passes the check.
     */
    private fun displayThumbnailFromRemote(
        thumbnailUrl: String,
        videoWidth: Int,
        videoHeight: Int,
        viewLifecycleOwner: LifecycleOwner?
    ) {
        thumbnail.visibility = View.VISIBLE
        thumbnail.loadImage(thumbnailUrl)
        if (bubble.config.showAsFullWidth
            && videoWidth.toFloat() / videoHeight.toFloat() < 1f
        ) {
            imageBackground.visibility = View.VISIBLE
            imageBackground.loadImage(thumbnailUrl, false, object : TDSImageLoader.SimpleStatusListener() {
                override fun onLoadFailed(e: Throwable?) {
                    // Without an image, the backdrop falls back to a solid dark color.
                    imageBackground.setBackgroundColor(color(R.color.tds_bg_dark))
                }

                override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
                    // Blurring runs in a coroutine tied to the view lifecycle, and the result is
                    // dropped if the message check fails when it runs.
                    val triggerBubble = configuration.data as? MessageBubble ?: return
                    viewLifecycleOwner?.lifecycleScope?.launch {
                        try {
                            if (!isSameBubble(triggerBubble)) {
                                return@launch
                            }

                            val blurImage = RenderUtils.generateBlurImage(bitmap)
                            imageBackground.setImageBitmap(blurImage)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        } else {
            imageBackground.visibility = View.GONE
            imageBackground.setImageBitmap(null)
        }
    }

    /**
     * Matches on message id only; two bubbles without messages or ids also count as the same.
     */
    private fun isSameBubble(triggerBubble: MessageBubble): Boolean {
        return (configuration.data as? MessageBubble)?.message?.messageId ==
            triggerBubble.message?.messageId
    }

    /**
     * Puts the bubble into a retry look. The player is paused, the play button shows the reload
     * icon tinted white and is deactivated, and the error group shows the given text. Loading,
     * mute, expiry date and mask are hidden.
     */
    private fun notifyUploadingOnError(
        error: String,
        reloadIcon: Drawable
    ) {
        playerView?.onPause()

        playButton.visibility = View.VISIBLE
        playButton.isActivated = false

        thumbnail.visibility = View.GONE

        reloadIcon.setTint(color(R.color.tds_text_white))
        playButton.setImageDrawable(reloadIcon)
        thumbnail.visibility = View.VISIBLE
        muteButton.visibility = View.GONE
        errorGroup.visibility = View.VISIBLE
        errorText.text = error
        loadingView.visibility = View.GONE

        expiredDateView.visibility = View.GONE
        videoMaskView.visibility = View.GONE
    }

    /**
     * Fits the video into the bubble. Width is capped by maxWidth (screen minus padding when full
     * width, otherwise a fixed width), height is capped at maxHeight and raised to at least two
     * play-button heights plus the expiry text. Non-positive sizes leave the container as is.
     */
    private fun resizeVideoContainer(width: Int, height: Int) {
        if (height <= 0 || width <= 0) return
        val maxHeight = pixelOffset(R.dimen.tds_message_bubble_video_max_height)
        val minHeight = (pixelOffset(R.dimen.tds_message_bubble_video_play_button_height) * 2) +
            expiredDateViewMeasureHeight
        val maxWidth = if (bubble.config.showAsFullWidth) {
            getScreenWidth() - pixelOffset(R.dimen.tds_message_base_bubble_horizontal_padding) * 2
        } else {
            pixelOffset(R.dimen.tds_message_bubble_video_width)
        }
        aspectRatio = height.toFloat() / width.toFloat()
        // Example with maxWidth 200, maxHeight 300 and minHeight 100. A 1280x720 video gives
        // 200x112. A 720x1280 video gives fitHeight 355, so it becomes 168x300.
        val fitHeight = (maxWidth * aspectRatio).toInt()
        var finalHeight: Int
        var finalWidth: Int
        if (fitHeight > maxHeight) {
            finalHeight = maxHeight
            finalWidth = (maxHeight / aspectRatio).toInt()
        } else {
            finalWidth = maxWidth
            finalHeight = fitHeight
        }
        // A 2000x500 video (ratio 0.25) gives fitHeight 50, which is raised to 100 with width 400.
        // The next check clamps the width to 200, so the final 200x100 box no longer keeps the
        // aspect ratio.
        if (finalHeight < minHeight) {
            finalHeight = minHeight
            finalWidth = (minHeight / aspectRatio).toInt()
        }
        // Never wider than the bubble allows
        if (finalWidth > maxWidth) {
            finalWidth = maxWidth
        }

        videoContainer.layoutParams.apply {
            this.width = finalWidth
            this.height = finalHeight
            // Reassigning the params, rather than only mutating them, makes the view request a new
            // layout.
            videoContainer.layoutParams = this
        }
    }

    /**
     * The player is supplied from outside; detachPlayer undoes this.
     */
    fun attachPlayer(player: TDSPlayer) {
        playerView?.setPlayer(player)
    }

    fun bindData(
        bubble: MessageBubble,
        viewLifecycleOwner: LifecycleOwner?,
        channelTabUiSpec: TDSChannelTabUiSpec
    ) {
        // Cleared first so a recycled holder does not keep a previous bubble's error overlay. A
        // non-video message returns right after this, leaving every other view as it was.
        errorView.visibility = View.GONE
        val videoContent = bubble.message?.content as? TDSMessageContentVideo ?: return
        when (bubble.sendingStatus) {
            SendingStatus.SENDING -> {
                playerView?.visibility = View.GONE
                muteButton.visibility = View.GONE
                errorText.visibility = View.GONE
                thumbnail.visibility = View.VISIBLE
                expiredDateView.visibility = View.GONE
                playButton.visibility = View.GONE
                videoMaskView.visibility = View.GONE
                displayThumbnailFromLocal(
                    videoContent.localThumbnailPath,
                    viewLifecycleOwner
                )
            }
            SendingStatus.DRAFT -> {
                playerView?.visibility = View.GONE
                muteButton.visibility = View.GONE
                playButton.visibility = View.VISIBLE
                errorText.visibility = View.GONE
                thumbnail.visibility = View.VISIBLE
                expiredDateView.visibility = View.GONE
                videoMaskView.visibility = View.GONE
                displayThumbnailFromLocal(
                    videoContent.localThumbnailPath,
                    viewLifecycleOwner
                )
            }
            SendingStatus.SENT -> {
                // Sent bubbles need a thumbnail url and the first resized video's width and
                // height. If any is missing, binding stops with the visibilities from the previous
                // bind.
                val videoUrl = videoContent.thumbnail?.url ?: return
                val width = videoContent.resizeVideos?.getOrNull(0)?.width ?: return
                val height = videoContent.resizeVideos?.getOrNull(0)?.height ?: return
                // Re-enables the download throttle that notifyOnError turns off.
                downloadIv?.let { getThrottle(it)?.turnOn() }
                downloadIv?.visibility =
                    if (presentType == PresentType.FULL_WIDTH || channelTabUiSpec.isTopicPreViewMode) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                playerView?.visibility = View.VISIBLE
                muteButton.visibility = View.VISIBLE
                playButton.visibility = View.VISIBLE
                playButton.setImageDrawable(defaultPlayDrawable)
                errorGroup.visibility = View.GONE
                loadingView.visibility = View.GONE
                errorText.visibility = View.GONE

                // expired date view
                expiredDateView.visibility = View.VISIBLE
                videoMaskView.visibility = View.VISIBLE
                // The expiry label is the send time plus 14 days, shown as month and day, with
                // MONTH shifted because Calendar counts months from 0. A message sent on 25
                // January shows 2 and 8. A missing send time falls back to the epoch. The expiry
                // check below uses the unshifted send time.
                val sendTime = Calendar.getInstance().apply {
                    timeInMillis = bubble.message?.sendTime ?: 0L
                    (clone() as Calendar).apply {
                        add(Calendar.DAY_OF_MONTH, 14)
                        val month = get(Calendar.MONTH) + 1
                        val date = get(Calendar.DAY_OF_MONTH)
                        expiredDateView.text = string(
                            R.string.tds_message_bubble_video_expired_date,
                            month,
                            date
                        )
                    }
                }

                resizeVideoContainer(width, height)

                displayThumbnailFromRemote(
                    videoUrl,
                    width,
                    height,
                    viewLifecycleOwner
                )

                // An expired video gets its overlay at once. Otherwise only the "unavailable" text
                // is prepared, for a later notifyOnError from playback.
                if (sendTime.isVideoExpired()) {
                    errorTextView.text = string(R.string.tds_search_result_item_video_expired)
                    notifyOnError()
                } else {
                    errorTextView.text = string(R.string.tds_message_bubble_video_unavailable)
                }

                // Lets the listener reapply the current playback state to this adapter position
                // after the views have been reset.
                listener?.syncVideoState(this@VideoBubbleViewHolder.absoluteAdapterPosition)
            }
            // Failed uploads show the default thumbnail plus the reload error state.
            SendingStatus.FAILED -> {
                playerView?.visibility = View.GONE
                muteButton.visibility = View.GONE
                playButton.visibility = View.GONE
                expiredDateView.visibility = View.GONE
                videoMaskView.visibility = View.GONE
                thumbnail.setImageDrawable(
                    drawable(R.drawable.tds_ic_video_message_default_thumbnail)
                )
                notifyUploadingOnError(
                    string(R.string.tds_message_bubble_video_upload_error),
                    drawable(R.drawable.tds_vt_ic_reload)
                )
            }
            else -> Unit
        }
    }

    /**
     * Unbinds the player view from whatever player it was showing.
     */
    fun detachPlayer() {
        playerView?.setPlayer(null)
    }

    /**
     * Mute is shown by the deactivated state, which matches the state set in init and in
     * notifyOnResume.
     */
    fun displayMuteIcon() {
        muteButton.isActivated = false
    }

    fun displayUnMuteIcon() {
        muteButton.isActivated = true
    }

    /**
     * Shows the overlay whose text bindData chose, and turns off and hides the download indicator.
     */
    fun notifyOnError() {
        errorView.visibility = View.VISIBLE
        downloadIv?.let { getThrottle(it)?.turnOff() }
        downloadIv?.visibility = View.GONE
    }

    /**
     * Same views as notifyOnPause, except the play button is left deactivated.
     */
    fun notifyOnFinished() {
        playerView?.onPause()
        playButton.visibility = View.VISIBLE
        playButton.isActivated = false
        muteButton.visibility = View.GONE
        thumbnail.visibility = View.VISIBLE
        errorGroup.visibility = View.GONE
        loadingView.visibility = View.GONE

        expiredDateView.visibility = View.VISIBLE
        videoMaskView.visibility = View.VISIBLE
    }

    fun notifyOnPause() {
        playerView?.onPause()
        playButton.visibility = View.VISIBLE
        playButton.isActivated = true
        muteButton.visibility = View.GONE
        thumbnail.visibility = View.VISIBLE
        errorGroup.visibility = View.GONE
        loadingView.visibility = View.GONE

        expiredDateView.visibility = View.VISIBLE
        videoMaskView.visibility = View.VISIBLE
    }

    /**
     * The thumbnail stays up behind the loading view until notifyOnResume hides it.
     */
    fun notifyOnPrepare() {
        playButton.visibility = View.GONE
        muteButton.visibility = View.GONE
        thumbnail.visibility = View.VISIBLE
        errorGroup.visibility = View.GONE
        loadingView.visibility = View.VISIBLE

        expiredDateView.visibility = View.GONE
        videoMaskView.visibility = View.GONE
    }

    /**
     * Hiding the thumbnail reveals the player surface, and mute returns to its deactivated state.
     */
    fun notifyOnResume() {
        playerView?.onResume()
        playButton.visibility = View.GONE
        muteButton.visibility = View.VISIBLE
        muteButton.isActivated = false
        thumbnail.visibility = View.GONE
        errorGroup.visibility = View.GONE
        loadingView.visibility = View.GONE

        expiredDateView.visibility = View.GONE
        videoMaskView.visibility = View.GONE
    }
}
