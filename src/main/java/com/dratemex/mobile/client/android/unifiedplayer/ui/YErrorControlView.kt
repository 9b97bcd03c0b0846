/*
 * Shows or hides an error message and retry button for a bound player, driven by the player's
 * media item load callbacks and its telemetry events. bind moves the response and telemetry
 * listeners from the old player to the new one, then checks the current item's status code.
 * handleSapiError is the shared path for content changes, preloads, load errors and video errors.
 * It reports whether it showed a status-code error, so the video-error branch can fall back to the
 * player's own error code. Data-source failures are retried silently up to maxRetries times, and
 * the count resets when a first frame renders.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.annotation.UiThread

import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoStalledEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.extensions.DefaultMediaItemResponseListener
import com.dratemex.mobile.client.android.player.extensions.MediaItemResponseCallback
import com.dratemex.mobile.client.android.player.extensions.MediaItemResponseListener
import com.dratemex.mobile.client.android.player.ui.ErrorHandlingView
import com.dratemex.mobile.client.android.player.ui.IPreloadPlayerControl
import com.dratemex.mobile.client.android.player.ui.util.MediaItemInteractionUtil
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.unifiedplayer.ui.extension.onSapiError

import java.lang.ref.WeakReference

/**
 * The view used for displaying errors while playing videos. It updates its messaging based on the appropriate error we see
 * in telemetry events, mostly.
 */
open class YErrorControlView : ErrorHandlingView, MediaItemResponseListener, IPreloadPlayerControl, TelemetryListener {
    /**
     * Cap on silent retries for EXOPLAYER_DATA_SOURCE_FAILED: with 3, the first three such
     * failures call retry, and the fourth falls through to showing the error.
     */
    private val maxRetries = 3
    /**
     * Counts retries since the last FIRSTFRAME_RENDERED event; rebinding does not reset it.
     */
    private var retryCount = 0

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * This method is used to handle the error codes we could get from SAPI. These errors could occur even while
     * the mediaItems are being loaded from SAPI, therefore having one method to handle all such cases will simply
     * reduce duplication and still serve the message.
     */
    private fun handleSapiError(mediaItem: MediaItem<*, *, *, *, *, *>?): Boolean {
        // Becomes true only if onSapiError runs the block, so a false return tells callers that
        // nothing was shown.
        var isError = false
        if (mediaItem is SapiMediaItem) {
            // A null status code shows nothing and returns false.
            mediaItem.statusCode?.let { statusCode ->
                if (YVideoErrorCodes.isError(statusCode)) {
                    mediaItem.onSapiError {
                            isError = true
                            if (YVideoErrorCodes.mustRetry(mediaItem.statusCode)) {
                                // mustRetry is true only for SAPI_DEPENDENCY_TIMEOUT; the error
                                // view is still shown after the retry is requested.
                                player?.retry()
                            }
                            val showRetry = YVideoErrorCodes.getShowRetry(mediaItem.statusCode)
                            // The message is the display text plus " :SS-" and the code, e.g.
                            // status "202" gives the geo-restricted text followed by " :SS-202"
                            // with the retry button hidden.
                            updateErrorView(View.VISIBLE, if (showRetry) View.VISIBLE else View.GONE,
                                    YVideoErrorCodes.getDisplayString(context, mediaItem.statusCode) + " :" + "SS-" + mediaItem.statusCode)
                        }
                }
            }
        }
        // Returned so the VIDEO_ERROR branch shows the player's code only when no status error was
        // shown.
        return isError
    }
    /**
     * Moves the media item response and telemetry listeners from the previous player to the new one.
     */
    override fun bind(player: VDMSPlayer?) {
        // Runs before super.bind, while this.player is still the previous player, so the old
        // player stops calling back into this view.
        this.player?.let {
            it.setMediaItemResponseListener(DefaultMediaItemResponseListener())
            it.removeTelemetryListener(this)
        }

        // After this call, this.player is the new player, which the block below relies on.
        super<ErrorHandlingView>.bind(player)

        this.player?.let {
            it.setMediaItemResponseListener(this)
            it.addTelemetryListener(this)
            // An item that already carries an error status shows its message at bind time, without
            // waiting for a content change.
            handleSapiError(it.currentMediaItem)
        }
    }

    @UiThread
    private fun updateErrorView(state: Int, retryButtonState: Int, text: String?) {
        // The text is set even when hiding; callers pass "" in that case.
        this.errorText.text = text
        // Any state other than VISIBLE or GONE only changes the text.
        when (state) {
            View.VISIBLE -> {
                // Flags the current item as having a user-facing error; only FIRSTFRAME_RENDERED
                // clears it.
                player?.currentMediaItem?.let {
                    MediaItemInteractionUtil.setUserError(it, true)
                }
                show()
                errorText.visibility = View.VISIBLE
                // Shown first and then hidden only when GONE is requested, so any other
                // retryButtonState leaves the button visible.
                retryButton.visibility = View.VISIBLE
                if (retryButtonState == View.GONE) {
                    retryButton.visibility = retryButtonState
                }
            }
            View.GONE -> {
                hide()
                errorText.visibility = View.GONE
                retryButton.visibility = View.GONE
            }
        }
    }

    override fun onContentChanged(contentType: Int, mediaItem: MediaItem<*, *, *, *, *, *>?,
            breakItem: BreakItem?) {
        // Every content change rechecks the new item's status code.
        handleSapiError(mediaItem)
    }

    override fun onEvent(event: TelemetryEvent) {
        // Types that map to no listed case fall into the empty else branch.
        when (TelemetryEventType.fromString(event.type())) {
            TelemetryEventType.VIDEO_STALLED -> {
                val castEvent = event as VideoStalledEvent
                if (castEvent.timeAfterStallStartMs >= castEvent.videoTimeoutMs) {
                    // The stall has outlasted the video timeout; the view is left as it is.
                }
            }

            TelemetryEventType.VIDEO_ERROR -> {
                val createdErrorEvent = event as VideoErrorEvent
                val mediaItem = createdErrorEvent.mediaItem
                // A non-SAPI item becomes null here, and handleSapiError(null) returns false.
                val sapiMediaItem = mediaItem as? SapiMediaItem

                val errorCode = createdErrorEvent.errorCode
                when (errorCode) {
                    // Once retryCount reaches maxRetries, or if there is no player, this case
                    // falls through to the generic handling below instead of returning.
                    YVideoErrorCodes.EXOPLAYER_DATA_SOURCE_FAILED -> if (retryCount < maxRetries) {
                        player?.let {
                            val errorMessage = createdErrorEvent.errorString
                            retryCount++
                            it.retry()
                            // Returning skips the error view, so the user sees nothing while the
                            // retry runs.
                            return
                        }
                    }
                    YVideoErrorCodes.VIDEO_RECOVRING_LONG_PAUSE_LIVE -> {
                        // Shows the view with empty text and a visible retry button.
                        updateErrorView(View.VISIBLE, View.VISIBLE, "")
                        return
                    }
                    YVideoErrorCodes.SECURE_DECODER_INIT_FAILED -> {
                        // getShowRetry lists SECURE_DECODER_INIT_FAILED, so the button is hidden
                        // here.
                        val retryError = YVideoErrorCodes.getShowRetry(errorCode)
                        updateErrorView(View.VISIBLE, if (retryError) View.VISIBLE else View.GONE, YVideoErrorCodes.getDisplayString(context, errorCode))
                        return
                    }
                }

                // The item's status code takes precedence over the player's error code.
                if(!handleSapiError(sapiMediaItem)){
                    val showRetry = YVideoErrorCodes.getShowRetry(errorCode)
                    updateErrorView(View.VISIBLE, if (showRetry) View.VISIBLE else View.GONE,
                            YVideoErrorCodes.getDisplayString(context, errorCode))
                }
            }
            // Hides the view but leaves retryCount and the item's user-error flag unchanged.
            TelemetryEventType.BUFFER_START, TelemetryEventType.PLAYING -> updateErrorView(View.GONE, View.GONE, "")

            TelemetryEventType.FIRSTFRAME_RENDERED -> {
                // Only a rendered frame resets the retry budget.
                retryCount = 0
                player?.currentMediaItem?.let {
                    MediaItemInteractionUtil.setUserError(it, false)
                }
                updateErrorView(View.GONE, View.GONE, "")
            }
            else -> {}
        }
    }

    override fun onLoadError(mediaItem: MediaItem<*, *, *, *, *, *>, updateMediaItem: WeakReference<MediaItemResponseCallback>) {
        // Nothing happens if the callback has already been collected.
        updateMediaItem.get()?.let { callback ->
            player?.let {

                val allMediaItems = it.allMediaItems
                // indexOf returns -1 when the item is not in the player's list.
                val index = allMediaItems.indexOf(mediaItem)

                // If this mediaItem is in the list and is not the last media item.
                if (index > -1 && index < allMediaItems.size - 1) {
                    // Skip the bad mediaItem.
                    callback.skip(mediaItem)
                } else {
                    handleSapiError(mediaItem)
                }
            }
        }
    }

    /**
     * Successful loads need no handling here.
     */
    override fun onLoadSuccess(mediaItem: MediaItem<*, *, *, *, *, *>?) {
    }

    /**
     * Handles SAPI errors of media items that are being preloaded.
     */
    override fun preload(mediaItem: MediaItem<*, *, *, *, *, *>?) {
        handleSapiError(mediaItem)
    }
}
