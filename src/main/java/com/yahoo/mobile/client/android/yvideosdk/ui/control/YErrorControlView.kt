/*
 * A Sapi media item's status code or a player error code is turned into a display string through
 * YVideoErrorCodes, and the view is made visible with that text. The media item is checked when
 * the player is bound, when content changes, on preload, and after a player error that has no
 * usable code. The view also registers itself as the player's media item response listener. bind
 * first hands the previously bound player a default listener, then registers this view on the new
 * one, and onLoadError chooses between skipping a failed item and reporting it.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.control

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.error.VDMSPlayerError
import com.dratemex.mobile.client.android.player.extensions.DefaultMediaItemResponseListener
import com.dratemex.mobile.client.android.player.extensions.MediaItemResponseCallback
import com.dratemex.mobile.client.android.player.extensions.MediaItemResponseListener
import com.dratemex.mobile.client.android.player.ui.ErrorHandlingView
import com.dratemex.mobile.client.android.player.ui.IPreloadPlayerControl
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.yahoo.mobile.client.android.yvideosdk.YVideoErrorCodes
import java.lang.ref.WeakReference
import java.util.Objects

class YErrorControlView : ErrorHandlingView, MediaItemResponseListener, IPreloadPlayerControl {
    /**
     * Built from the view's own context and used for two jobs: deciding whether a status code
     * counts as an error and mapping a code to the text shown.
     */
    private val videoErrorCodes = YVideoErrorCodes(context)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    companion object {
        private const val TAG = "YErrorControlView"
    }

    /**
     * True only for a SapiMediaItem whose status code the error table flags; a null item or any
     * other item type gives false.
     */
    private fun checkSapiError(mediaItem: MediaItem<*, *, *, *, *, *>?): Boolean {
        return if (mediaItem is SapiMediaItem && videoErrorCodes.isError(mediaItem.statusCode)) {
            true
        } else {
            false
        }
    }

    /**
     * A null error, or one whose code is null or empty, leaves the view untouched and returns
     * false so the caller can fall back to the media item check.
     */
    private fun handlePlayeError(vdmsPlayerError: VDMSPlayerError?): Boolean {
        val errorCode = vdmsPlayerError?.errorCode

        if (!TextUtils.isEmpty(errorCode)) {
            errorText.text = videoErrorCodes.getDisplayString(errorCode)
            visibility = VISIBLE
            return true
        }

        return false
    }

    private fun maybeHandleMediaItemError(mediaItem: MediaItem<*, *, *, *, *, *>?): Boolean {
        if (checkSapiError(mediaItem)) {
            // The cast holds because checkSapiError has just confirmed that the item is a
            // SapiMediaItem.
            errorText.text = videoErrorCodes.getDisplayString((mediaItem as SapiMediaItem?)?.statusCode)
            visibility = VISIBLE
            return true
        }

        return false
    }

    override fun bind(player: VDMSPlayer?) {
        if (this.player != null && this.player != null) {
            // This runs before super.bind replaces this.player, so it is the previously bound
            // player that gets the default listener and stops calling back into this view.
            this.player!!.setMediaItemResponseListener(DefaultMediaItemResponseListener())
        }
        super<ErrorHandlingView>.bind(player)

        if (this.player != null) {
            if (this.player != null) {
                this.player!!.setMediaItemResponseListener(this)
            }
            // The new player's current item is checked right away, so an item that is already in
            // an error state shows its message without waiting for a content change.
            maybeHandleMediaItemError(this.player?.currentMediaItem)
        }
    }

    override fun onContentChanged(contentType: Int, mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {
        super.onContentChanged(contentType, mediaItem, breakItem)
        maybeHandleMediaItemError(mediaItem)
    }

    /**
     * Worked case: with a playlist of three items, a failure at index 0 or 1 is skipped, because
     * index 1 is less than 3 - 1. A failure at index 2, the last item, or at -1 (not in the list)
     * falls through to error(). If the weak callback has been cleared, nothing is called at all.
     */
    override fun onLoadError(mediaItem: MediaItem<*, *, *, *, *, *>, updateMediaItem: WeakReference<MediaItemResponseCallback>) {
        val skipCallback = updateMediaItem.get()

        if (skipCallback != null && player != null) {
            val mediaItems = player?.allMediaItems

            if (mediaItems != null) {
                val index = mediaItems.indexOf(mediaItem as MediaItem<*, *, *, *, *, *>?)

                // Check if we are skipping a clip in the middle of the playlist, else show error
                if (index >= 0 && index < mediaItems.size - 1) {
                    skipCallback.skip(mediaItem)
                    return
                }
            }
        }

        skipCallback?.error(RuntimeException("Unable to recover video"))
    }

    override fun onLoadSuccess(mediaItem: MediaItem<*, *, *, *, *, *>?) {
        // NO-OP
    }

    override fun onPlayerErrorEncountered(vdmsPlayerError: VDMSPlayerError?) {
        super.onPlayerErrorEncountered(vdmsPlayerError)
        if (player != null) {
            val mediaItem = player?.currentMediaItem

            // The player's own error code takes precedence; the media item status is checked only
            // when the player error had no code.
            if (!handlePlayeError(vdmsPlayerError) && !maybeHandleMediaItemError(mediaItem)) {
                // there was an error but we were not able to handle it
                Objects.toString(vdmsPlayerError)
            }
        }
    }

    /**
     * An item is checked before it plays, so a known bad status is shown at preload time.
     */
    override fun preload(mediaItem: MediaItem<*, *, *, *, *, *>?) {
        maybeHandleMediaItemError(mediaItem)
    }
}
