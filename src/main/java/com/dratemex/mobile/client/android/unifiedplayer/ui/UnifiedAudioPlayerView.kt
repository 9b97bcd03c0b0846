/*
 * Audio player view that turns playback and media-item failures into a retry or an error toast.
 * bind registers the view with the player as a telemetry listener and a media-item response
 * listener. onEvent handles VideoErrorEvent, while onLoadError, onLoadSuccess and preload all end
 * in handleMediaItemError. That method retries or shows a toast, depending on the status code
 * passed to the onSapiError block. initView always throws after showing its toast.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.extensions.MediaItemResponseCallback
import com.dratemex.mobile.client.android.player.ui.audio.AudioPlayerView
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.unifiedplayer.R
import com.dratemex.mobile.client.android.unifiedplayer.ui.extension.onSapiError

import java.lang.ref.WeakReference

class UnifiedAudioPlayerView : AudioPlayerView,
    TelemetryListener {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : super(context, attrs) {
        // Only a view with no id gets R.id.unified_audio_player_view; an id already set from attrs
        // is kept.
        if (id == View.NO_ID) {
            id = R.id.unified_audio_player_view
        }
    }

    /**
     * Returns true only if onSapiError runs its block; a null item returns false. Callers must
     * pass a SapiMediaItem or null, because any other MediaItem fails the cast. When
     * YVideoErrorCodes.mustRetry accepts the code, the player retries and no toast is shown.
     */
    fun handleMediaItemError(mediaItem: MediaItem<*, *, *, *, *, *>?): Boolean {
        var handled = false
        (mediaItem as SapiMediaItem?)?.onSapiError {
            handled = true
            if (YVideoErrorCodes.mustRetry(it.statusCode)) {
                player?.retry()
            } else {
                showErrorToast(
                    errorMessage = YVideoErrorCodes.getDisplayString(context, it.statusCode),
                    shouldShowRetryAction = YVideoErrorCodes.getShowRetry(it.statusCode)
                )
            }
        }
        return handled
    }

    override fun bind(player: VDMSPlayer?) {
        super.bind(player)
        this.player?.also {
            // Removing before adding means rebinding the same player leaves this view registered
            // only once as a telemetry listener.
            it.removeTelemetryListener(this)
            it.addTelemetryListener(this)
            it.setMediaItemResponseListener(this)
        }
    }

    // The audio player is not supported: an error is shown and the view fails to initialize
    override fun initView() {
        setupUiElement(R.layout.oath_full_audio_player_layout)
        showErrorToast(errorMessage = "Audio Player Not Supported", shouldShowRetryAction = false)
        throw IllegalStateException("Audio Player Not supported")
    }

    override fun onEvent(event: TelemetryEvent) {
        if (event is VideoErrorEvent) {
            val vsdkError = event.errorCode
            // With an empty errorCode, the media item's own error decides the message; if
            // handleMediaItemError finds none, the default toast is shown.
            if (vsdkError.isEmpty()) {
                if (!handleMediaItemError(event.mediaItem)) {
                    showErrorToast()
                }
            } else {
                showErrorToast(
                    errorMessage = YVideoErrorCodes.getDisplayString(
                        context,
                        vsdkError
                    ),
                    shouldShowRetryAction = YVideoErrorCodes.getShowRetry(vsdkError)
                )
            }
        }
    }

    override fun onLoadError(mediaItem: MediaItem<*, *, *, *, *, *>?, updateMediaItem: WeakReference<MediaItemResponseCallback>?) {
        handleMediaItemError(mediaItem)
    }

    override fun onLoadSuccess(mediaItem: MediaItem<*, *, *, *, *, *>?) {
        // A successful load still goes through preload, so an error attached to the item is acted
        // on.
        preload(mediaItem)
    }

    override fun preload(mediaItem: MediaItem<*, *, *, *, *, *>?) {
        super.preload(mediaItem)
        // Runs after super.preload, so an item that arrives carrying an error triggers a retry or
        // a toast.
        handleMediaItemError(mediaItem)
    }

}
