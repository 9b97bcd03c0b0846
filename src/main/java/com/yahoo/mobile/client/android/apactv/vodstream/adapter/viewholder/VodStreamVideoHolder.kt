/*
 * Binds an EntityVideoViewModel into a video row. bind stores the model, picks a thumbnail URL,
 * loads it into the image view, gives the hidden video frame and the wrapper the same aspect
 * ratio, and then attaches a touch listener that turns short taps into a callback. The frame stays
 * INVISIBLE until bindAutoPlayManagerForVodStream hands it to an AutoPlayManager with options
 * built from the bound video, so bind must run first. setLandscape switches between a full-height
 * layout with no thumbnail and a width-filling portrait layout sized from the video. recycled
 * detaches the touch listener.
 */
package com.yahoo.mobile.client.android.apactv.vodstream.adapter.viewholder

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.abu.core.utils.isVisibleEnough
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.apactv.findBestMatchUrl
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.common.view.AspectRatioRelativeLayout
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityVideoViewModel
import com.yahoo.mobile.client.android.apactv.model.content.Video
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.AspectRatioFrameLayout
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

import kotlin.math.abs
import kotlin.math.hypot

class VodStreamVideoHolder(context: Context, @LayoutRes layoutId: Int):
        ViewHolder<EntityVideoViewModel, VodStreamVideoHolder.Callbacks>(context, layoutId)  {

    interface Callbacks: ViewHolder.Callbacks {
        /**
         * Its result becomes the listener's return value for the ACTION_UP event that qualified as
         * a click.
         */
        fun onVodStreamVideoWrapperClicked(model: EntityVideoViewModel?): Boolean
    }

    private lateinit var videoFrame: AspectRatioFrameLayout
    private lateinit var videoImage: ImageView
    private lateinit var wrapper: AspectRatioRelativeLayout

    /**
     * Scratch rectangle reused by every isVideoCompletelyVisible call, so no check allocates a new
     * Rect.
     */
    private val visibilityRect = Rect()

    /**
     * Starts false, so a first setLandscape(false) returns early without touching layout params,
     * and portrait sizing comes from bind instead.
     */
    private var isLandscape: Boolean = false
    private var model: EntityVideoViewModel? = null
    private var thumbnailUrl: String? = null
    private var video: Video? = null

    // Reports a short, near-stationary single-finger tap on the wrapper as a click
    private val wrapperTouchListener = object: AspectRatioRelativeLayout.OnInterceptTouchEventListener {

        // Set on each ACTION_DOWN; the initial 0 makes an UP with no earlier DOWN fail the time
        // test in isClick.
        private var lastDownTime = 0L
        private var lastDownX = -1.0f
        private var lastDownY = -1.0f

        private fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            val yDelta = abs(y2 - y1)
            val xDelta = abs(x2 - x1)
            return hypot(yDelta, xDelta).toFloat()
        }

        // Example: a down at (100,100) and an up at (120,130) 100 ms later give a distance of
        // about 36, which is at most 40, and a time of at most 150 ms, so it is a click; a 200 ms
        // press is not.
        private fun isClick(currentX: Float, currentY: Float): Boolean {
            val timeInterval = System.currentTimeMillis() - lastDownTime
            val distance = distance(lastDownX, lastDownY, currentX, currentY)

            return (timeInterval <= CLICK_CONDITION_TIME_INTERVAL_MS)
                    && (distance <= CLICK_CONDITION_DISTANCE)
        }

        // Multi-finger events, a missing callbacks or model, and every action other than DOWN and
        // UP return false. A DOWN is recorded only when callbacks and a model are present, and
        // only a qualifying UP returns the callback's answer.
        override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
            if (event != null) {
                if (event.pointerCount <= 1) {
                    val callbacks = callbacks ?: return false
                    val model = model ?: return false
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            lastDownTime = System.currentTimeMillis()
                            lastDownX = event.getX(0)
                            lastDownY = event.getY(0)
                        }
                        MotionEvent.ACTION_UP -> {
                            if (isClick(event.getX(0), event.getY(0))) {
                                return callbacks.onVodStreamVideoWrapperClicked(model)
                            }
                        }
                    }
                }
            }

            return false
        }
    }

    /**
     * Returns null and leaves the frame alone when no video is bound. Otherwise it shows the frame
     * and releases it from the manager before registering it again, so the options for the current
     * bind replace any earlier registration.
     */
    fun bindAutoPlayManagerForVodStream(manager: AutoPlayManager<*>): VideoPresentation? {
        return video?.let { video ->
            videoFrame.visibility = View.VISIBLE

            // Stop managing previous presentation
            manager.stopManagingPresentation(videoFrame)

            // Uses the bound video's uuid and the thumbnail chosen in bind as the poster; the
            // image scale type is given as CENTER_CROP's ordinal, the same crop the thumbnail
            // uses.
            val options: InputOptions = InputOptions.builder()
                                             .videoUUid(video.uuid)
                                             .posterUrl(thumbnailUrl)
                                             .experienceName("lightbox")
                                             .rawVideoScaleType(6)
                                             .rawImageScaleType(ImageView.ScaleType.CENTER_CROP.ordinal)
                                             .build()

            manager.startManagingPresentation(videoFrame, options)
        }
    }

    fun getVideoId(): String? {
        return video?.uuid
    }

    fun isLandscape(): Boolean {
        return isLandscape
    }

    /**
     * Passes 0.9 thresholds for both axes to isVisibleEnough, with visibilityRect as scratch
     * space.
     */
    fun isVideoCompletelyVisible(): Boolean {
        return videoFrame.isVisibleEnough(
            visibilityRect,
            0.9f,
            0.9f
        )
    }

    override fun onCreate(itemView: View) {
        wrapper = itemView.findViewById(R.id.view_video_wrapper)
        videoImage = itemView.findViewById(R.id.video_image)
        videoFrame = itemView.findViewById(R.id.video_frame)
    }

    /**
     * Removing the listener stops taps on a recycled row from reaching callbacks until the next
     * bind attaches it again.
     */
    override fun recycled() {
        super.recycled()
        wrapper.setInterceptTouchEventListener(null)
    }

    /**
     * Does nothing when the orientation is unchanged. Landscape makes the frame fill the height
     * with a wrapped width, sets ratio 0 on both the frame and the wrapper, hides the thumbnail
     * and makes the row fill its parent's height; portrait reverses each step and uses the video's
     * own ratio.
     */
    fun setLandscape(value: Boolean) {
        if (value == isLandscape) {
            return
        }
        val params = videoFrame.layoutParams
        if (value) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            videoFrame.aspectRatio = DEFAULT_RATIO_FOR_LANDSCAPE
            wrapper.aspectRatio = videoFrame.aspectRatio
            videoImage.visibility = View.GONE
            itemView.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            videoFrame.aspectRatio = computeRatioForPortrait()
            wrapper.aspectRatio = videoFrame.aspectRatio
            videoImage.visibility = View.VISIBLE
            itemView.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Assigning the params back makes the frame apply the changed width and height.
        videoFrame.layoutParams = params
        isLandscape = value
    }

    override fun bind(model: EntityVideoViewModel?) {
        this.model = model
        this.video = model?.video
        // Null when there is no model, no video or no image.
        this.thumbnailUrl = video?.image?.let { videoImage.findBestMatchUrl(it) }

        setThumbnail()
        setVideoFrame()

        // Attached on every bind and removed again in recycled.
        wrapper.setInterceptTouchEventListener(wrapperTouchListener)
    }

    /**
     * Tall and square videos get 1, and wide ones get width divided by height, so 1920x1080 gives
     * about 1.78. A missing video or a non-positive size falls back to 16/9.
     */
    private fun computeRatioForPortrait(): Float {
        return video?.let { video ->
            if (hasSizeInfo(video)) {
                if (video.height >= video.width) {
                    1f
                } else {
                    video.width.toFloat() / video.height
                }
            } else {
                DEFAULT_RATIO_FOR_PORTRAIT
            }
        } ?: DEFAULT_RATIO_FOR_PORTRAIT
    }

    private fun hasSizeInfo(v: Video): Boolean {
        return v.width > 0 && v.height > 0
    }

    private fun setThumbnail() {
        YCrashManager.leaveBreadcrumb("VodStreamVideoHolder thumbnail[$thumbnailUrl] for video[${video?.uuid}]")
        ImageLoader.load(thumbnailUrl).centerCrop().placeholder(ColorDrawable(
            ContextCompat.getColor(context, R.color.gray_dark))
        ).into(videoImage)
        // Follows the current orientation, so a rebind while in landscape keeps the thumbnail
        // hidden.
        videoImage.visibility = if (isLandscape) View.GONE else View.VISIBLE
    }

    private fun setVideoFrame() {
        videoFrame.aspectRatio = if (isLandscape) {DEFAULT_RATIO_FOR_LANDSCAPE} else {computeRatioForPortrait()}
        // The frame stays hidden until bindAutoPlayManagerForVodStream shows it, and the wrapper
        // copies its ratio so both measure alike.
        videoFrame.visibility = View.INVISIBLE
        wrapper.aspectRatio = videoFrame.aspectRatio
    }
}

private const val DEFAULT_RATIO_FOR_PORTRAIT = 16f / 9f
private const val DEFAULT_RATIO_FOR_LANDSCAPE = 0f

/**
 * Limits used by isClick: at most 150 ms from down to up and at most 40 pixels of finger movement.
 */
private const val CLICK_CONDITION_TIME_INTERVAL_MS = 150L
private const val CLICK_CONDITION_DISTANCE = 40f
