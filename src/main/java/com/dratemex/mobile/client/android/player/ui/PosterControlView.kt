package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener

/**
 * A control for setting an image for the player view.  An image may be
 * set explicitly (through [setPosterUrl]), or set
 * from any [com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem]
 * or its [com.dratemex.mobile.client.android.mediaitemprovider.data.MetaData]
 * bound to it.
 */
open class PosterControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), IPreloadPlayerControl, ImageLoader.Callback {

    /**
     * With no player the poster stays visible. Otherwise it is hidden only while the engine is
     * already playing.
     */
    override fun bind(player: VDMSPlayer?) {
        // Unhooking from the previous player first means its content changes can no longer
        // overwrite this poster.
        currentPlayer?.removeVDMSPlayerListener(playerListener)

        currentPlayer = player
        if (player == null) {
            visibility = View.VISIBLE
            return
        }

        val item = player.currentMediaItem
        // pass bound media item
        updatePosterFromItem(item)

        visibility = if (player.engineState.inPlayingState()) View.GONE else View.VISIBLE
        player.addVDMSPlayerListener(playerListener)
    }

    private var currentPlayer: VDMSPlayer? = null

    private var posterUrl: String? = null

    private var imageRequest: ImageLoader.ImageRequest? = null

    private var imageLoader: ImageLoader? = DefaultImageLoader(context)

    private var posterSuppressed = false

    private val playerListener = LocalVDMSPlayerListener()

    /**
     * Registers setting the poster from a media item.  See [PosterControlView].
     *
     * @param mediaItem the `MediaItem` to use
     */
    override fun preload(mediaItem: MediaItem<*, *, *, *, *, *>?) {
        // preload only looks at the metadata poster. updatePosterFromItem prefers the item's own
        // posterUrl and falls back to the metadata one.
        val poster = mediaItem?.metaData?.posterUrl.takeIf { !TextUtils.isEmpty(it) }
        setPosterUrl(poster)
    }

    /**
     * Updates getting the poster from the media item.
     *
     * @param item The media item whose poster or metadata to use (unless
     *              posters are currently suppressed).
     */
    private fun updatePosterFromItem(item: MediaItem<*, *, *, *, *, *>?) {
        // While suppressed, both new content and an explicit clear are ignored, so the current
        // image stays as it is.
        if (posterSuppressed) return
        var poster: String? = item?.posterUrl.takeIf { !TextUtils.isEmpty(it) }
        if (poster == null) {
            poster = item?.metaData?.posterUrl.takeIf { !TextUtils.isEmpty(it) }
        }

        setPosterUrl(poster)
    }

    open fun setImageLoader(loader: ImageLoader?) {
        imageLoader = loader
    }

    open fun setPosterUrl(posterUrl: String?) {
        // A null loader is handled like an empty URL: any pending request is cancelled and the
        // image is cleared.
        if (posterUrl.isNullOrEmpty() || imageLoader == null) {
            imageRequest?.cancel()
            imageRequest = null

            this.posterUrl = null
            setImageBitmap(null)
        } else {
            // A repeated URL does no reload when a request for it is pending or its bitmap is
            // already shown.
            if (posterUrl == this.posterUrl) {
                // There is already a request being worked on to get the image data
                // for this URL, nothing to do
                if (imageRequest != null) return

                // The request is done but the bitmap is set, nothing to do
                if (drawable is BitmapDrawable && (drawable as BitmapDrawable).bitmap != null) return
            }

            // The old request is cancelled before the new one is stored, so only one request is
            // live at a time.
            imageRequest?.cancel()
            imageRequest = null

            this.posterUrl = posterUrl
            imageRequest = imageLoader?.loadBitmap(posterUrl, this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reissues the load for the stored URL, since detaching cancelled any request still in
        // flight.
        setPosterUrl(posterUrl)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        imageRequest?.cancel()
        imageRequest = null
    }

    //region ImageLoader Callback

    override fun onLoadingComplete(imageUri: String, bitmap: Bitmap) {
        // A result for an older URL blanks the image rather than showing a stale poster.
        if (imageUri == posterUrl) {
            setImageBitmap(bitmap)
        } else {
            // Requested bitmap became out of date before it completed.
            // Do not set it as the poster, and we will never set it in the future.
            setImageBitmap(null)
        }
        // Clearing the request lets a later setPosterUrl with the same URL reload once the bitmap
        // is gone.
        imageRequest = null
    }

    override fun onLoadFailed(e: Exception) {
        // Eliminate poster URL
        setPosterUrl(null)
        // setPosterUrl(null) has already nulled the request, so this line only makes the reset
        // explicit.
        imageRequest = null
    }

    //endregion

    /**
     * A [VDMSPlayerListener] to update player state information the
     * control may be interested in.
     */
    inner class LocalVDMSPlayerListener : VDMSPlayerListener.Base() {
        override fun onContentChanged(trigger: Int, newMediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {
            super.onContentChanged(trigger, newMediaItem, breakItem)
            updatePosterFromItem(newMediaItem)
        }

        override fun onEvent(event: TelemetryEvent) {
            super.onEvent(event)

            when (TelemetryEventType.fromString(event.type())) {
                TelemetryEventType.CLEAR_VIDEO_SURFACE,
                TelemetryEventType.VIDEO_ERROR -> {
                    /* Clear the poster and suppress it until playback starts again */
                    updatePosterFromItem(null)
                    // The clear happens before suppression is set; otherwise updatePosterFromItem
                    // would return without clearing.
                    posterSuppressed = true
                }
                TelemetryEventType.VIDEO_STARTED,
                TelemetryEventType.PLAYING,
                TelemetryEventType.FIRSTFRAME_RENDERED -> {
                    val engineState = currentPlayer?.engineState
                    // Playing events only hide the poster if the engine really is in a playing
                    // state, but suppression is lifted either way.
                    if (engineState != null && engineState.inPlayingState()) {
                        this@PosterControlView.visibility = View.GONE
                    }
                    /* Allow the poster again once playback starts */
                    posterSuppressed = false
                }
                TelemetryEventType.PLAYER_INITIALIZED,
                TelemetryEventType.PLAYER_LOADED -> {
                    this@PosterControlView.visibility = View.VISIBLE
                }
                else -> { }
            }
        }
    }

}
