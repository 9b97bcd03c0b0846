/*
 * Acts as the cast button in the player controls and starts a cast session for the bound player
 * once the route connects. bind attaches a telemetry listener to the player, which keeps the
 * latest session ids, and a connectivity listener to the shared CastManager, swapping both over
 * from any earlier player. On CONNECTED the player, the captions flag and those ids go to
 * startCasting, and parentPlayerView(), when present, is asked to show a cast notification.
 * DISCONNECTING stops that service, and DISCONNECTED pauses the manager.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View

import androidx.annotation.DrawableRes

import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.captions.SystemCaptioningSupport
import com.dratemex.mobile.client.android.player.ui.cast.CastManager
import com.dratemex.mobile.client.android.player.ui.cast.CastPlaybackListener
import com.dratemex.mobile.client.android.player.ui.cast.CastPlaybackListener.ConnectivityStatus
import com.dratemex.mobile.client.android.player.ui.cast.CustomMediaRouteButton
import com.dratemex.mobile.client.android.player.ui.notification.NotificationServiceAction

@Suppress("ClickableViewAccessibility")
open class ChromeCastControlView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.mediarouter.R.attr.mediaRouteButtonStyle
) : CustomMediaRouteButton(context, attrs, defStyleAttr), IPlayerControl {
    private var player: VDMSPlayer? = null
    private val castManager = CastManager.getInstance()

    init {
        UiTelemetryManager()
    }

    // the below track the video session from which ChromeCastControlView is part of
    // they are sent to CastManager when CastManager.startCasting is called
    private var videoSessionId: String = ""
    /**
     * Both ids stay empty until the first telemetry event, so connecting before any event passes
     * empty ids to startCasting.
     */
    private var playerSessionId: String = ""

    /**
     * Icon sent in the ShowNotification action on CONNECTED; set it before a connection to change
     * the notification.
     */
    @DrawableRes
    var notificationIconResId = R.drawable.ic_player_cast_connected

    /**
     * When CastManager is not initialized, the button is hidden and nothing else changes,
     * including the stored player.
     */
    override fun bind(player: VDMSPlayer?) {
        if (castManager.isInitialized) {
            visibility = View.VISIBLE
            castManager.associateCastButton(this)
            // The same listener objects are detached from the previous player before the field is
            // overwritten, so the old player stops feeding session ids and the listeners can be
            // reused for the new one.
            val previousVdmsPlayer = this.player
            val localTelemetryListener = telemetryListener
            val localCastPlaybackListener = castPlaybackListener
            if (previousVdmsPlayer != null) {
                previousVdmsPlayer.removeTelemetryListener(localTelemetryListener)
                castManager.removeCastPlaybackListener(localCastPlaybackListener)
                setOnClickListener(null)
            }
            this.player = player
            if (player != null) {
                player.addTelemetryListener(localTelemetryListener)
                castManager.addCastPlaybackListener(localCastPlaybackListener)
                // Any click listener is cleared whenever a previously bound player is replaced.
                setOnClickListener { castManager.onResume() }
            }
        } else {
            visibility = View.GONE
            Log.d("ChromeCastControlView", "cast manager not initialized")
        }
    }

    private inner class LocalCastPlaybackListener : CastPlaybackListener {
        override fun onPlaybackStatusChange(playbackStatus: CastManager.PlaybackStatus) {}

        override fun onCastConnectivityStatusChange(connectivityStatus: ConnectivityStatus) {
            val player = player ?: return
            when(connectivityStatus) {
                ConnectivityStatus.CONNECTED -> {
                    // Uses captionsEnabled and the session ids as they stand at this moment,
                    // meaning the values from the most recent telemetry event.
                    castManager.startCasting(player, captionsEnabled, videoSessionId, playerSessionId)
                    parentPlayerView()?.let {
                        it.playbackUseCase?.dispatchNotificationServiceAction(
                            context,
                            NotificationServiceAction.ShowNotification(
                                this@ChromeCastControlView.player?.playerId,
                                notificationIconResId,
                                PlaybackUseCase.CAST
                            )
                        )
                    }
                }
                // Stops the notification service that CONNECTED started. CONNECTING falls through
                // to the no-op branch.
                ConnectivityStatus.DISCONNECTING -> {
                    parentPlayerView()?.let {
                        it.playbackUseCase?.dispatchNotificationServiceAction(
                            context,
                            NotificationServiceAction.StopService
                        )
                    }
                }
                ConnectivityStatus.DISCONNECTED -> castManager.onPause()
                else -> { /* no op */ }
            }
        }
    }

    companion object

    private inner class ChromeCastTelemetryListener : TelemetryListener {
        /**
         * Every event overwrites both ids, so the values sent on connect come from the latest
         * event.
         */
        override fun onEvent(event: TelemetryEvent) {
            videoSessionId = event.videoSession.videoSessionId
            playerSessionId = event.playerSession.playerSessionId
        }
    }

    /**
     * Used to retrieve caption settings... If system captions are enabled, enable captions for
     * all media output via google cast
     */
    private val captioningSupport: SystemCaptioningSupport

    /**
     * Set to last known state of whether captions are enabled on the system
     */
    private var captionsEnabled: Boolean

    private val telemetryListener: ChromeCastTelemetryListener
    private val castPlaybackListener: LocalCastPlaybackListener

    /**
     * Property initializers and both init blocks run in declaration order. These listeners and
     * captioningSupport are therefore set here, before any bind call can use them.
     */
    init {
        telemetryListener = ChromeCastTelemetryListener()
        castPlaybackListener = LocalCastPlaybackListener()

        captioningSupport = SystemCaptioningSupport(
            getContext(),
            object : SystemCaptioningSupport.Listener.Base() {
                override fun onEnabledChanged(enabled: Boolean) {
                    captionsEnabled = enabled
                }
            })
        // Seeds the flag from the current system setting; after this, only the listener above
        // changes it.
        captionsEnabled =
            captioningSupport.isEnabled()
    }

    /**
     * Pairs captioningSupport.onResume with attach and onPause with detach, so caption tracking
     * follows the view's time in a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        captioningSupport.onResume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        captioningSupport.onPause()
    }
}
