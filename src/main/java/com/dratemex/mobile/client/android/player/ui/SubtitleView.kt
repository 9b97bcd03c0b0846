/*
 * Draws caption cues from the bound player on a system-styled subtitle layout and reports caption
 * availability and the system caption setting as telemetry to that player. bind detaches the
 * listener from the previous player and clears cues. For a non-null player it then logs
 * availability (only when a current media item exists) and the current setting, and attaches the
 * inner listener last. The listener renders incoming cues, selects the first caption track when
 * none is selected, and clears cues when the video surface is cleared.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet

import androidx.media3.common.text.Cue
import androidx.media3.common.util.UnstableApi

import com.dratemex.mobile.client.android.analytics.events.player.ClosedCaptionSettingEvent
import com.dratemex.mobile.client.android.analytics.events.player.ClosedCaptionsAvailableEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.player.MediaTrack
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener
import com.dratemex.mobile.client.android.player.ui.widget.SubtitleLayout
import com.dratemex.mobile.client.android.player.ui.widget.SystemSubtitleLayout
import com.dratemex.mobile.client.android.player.util.MediaItemInteractionUtil

/**
 *
 * Renders subtitles in a VDMSPlayer.
 *
 */
@UnstableApi
open class SubtitleView : SystemSubtitleLayout, IPlayerControl {

    constructor(context: Context) : super(context)

    constructor(context: Context,
                attrs: AttributeSet?)
            : super(context, attrs)

    constructor(context: Context,
                attrs: AttributeSet?,
                defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    constructor(context: Context,
                attrs: AttributeSet?,
                defStyleAttr: Int,
                defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Kept so later setting changes and track selection reach the current player; null while
     * unbound.
     */
    private var player: VDMSPlayer? = null

    private val localPlayerListener =
            LocalVDMSPlayerListener()

    override fun bind(player: VDMSPlayer?) {

        this.player?.removeVDMSPlayerListener(localPlayerListener)
        // Clears cues so captions from the previous player do not stay on screen.
        setCues(null)

        // Binding null drops the old player reference, so later caption-setting changes are not
        // logged to it.
        if (player == null) {
            this.player = null
            return
        }

        this.player = player

        // Null when the player has no current media item, in which case no availability event is
        // sent.
        val captionTracksAvailable = player.currentMediaItem?.let {
            MediaItemInteractionUtil.isClosedCaptionsAvailable(it)
        }

        captionTracksAvailable?.let {
            this.player?.logEvent(ClosedCaptionsAvailableEvent(captionTracksAvailable))
        }
        // Sent on every non-null bind, so rebinding the same player logs the setting again.
        this.player?.logEvent(ClosedCaptionSettingEvent(systemCaptioningSupport.isEnabled()))
        this.player?.addVDMSPlayerListener(localPlayerListener)
    }

    override fun systemCaptioningSupportEnabled(enable: Boolean) {
        super.systemCaptioningSupportEnabled(enable)
        // Each change is logged to the bound player; with no player nothing is logged.
        player?.logEvent(ClosedCaptionSettingEvent(enable))
    }

    inner class LocalVDMSPlayerListener : VDMSPlayerListener.Base() {
        override fun onCaptions(captions: List<Cue>) {
            this@SubtitleView.setCues(captions)
        }

        override fun onCaptionTracksDetection(captions: List<MediaTrack>?) {
            captions?.let {
                for (track in captions) {
                    // Any already selected track ends the method so an existing choice is kept.
                    if (track.isSelected) {
                        return
                    }
                }

                // Otherwise the first detected track is selected; a null or empty list changes
                // nothing.
                if (captions.isNotEmpty()) {
                    player?.updateWithMediaTrack(captions[0])
                }
            }
        }

        override fun onClosedCaptionsAvailable(available: Boolean) {
            super.onClosedCaptionsAvailable(available)
            player?.logEvent(ClosedCaptionsAvailableEvent(available))
        }

        override fun onEvent(telemetryEvent: TelemetryEvent) {
            super.onEvent(telemetryEvent)
            // Unrecognised types give null from fromString and are ignored; only
            // CLEAR_VIDEO_SURFACE has an effect, dropping cues along with the picture.
            TelemetryEventType.fromString(telemetryEvent.type())?.let {
                when (it) {
                    TelemetryEventType.CLEAR_VIDEO_SURFACE ->
                        this@SubtitleView.setCues(null)
                    else -> {
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Re-exposes the layout's defaults as static fields for Java callers.
         */
        @JvmField
        val DEFAULT_TEXT_SIZE_FRACTION: Float = SubtitleLayout.DEFAULT_TEXT_SIZE_FRACTION
        @JvmField
        val DEFAULT_BOTTOM_PADDING_FRACTION: Float = SubtitleLayout.DEFAULT_BOTTOM_PADDING_FRACTION
    }

}
