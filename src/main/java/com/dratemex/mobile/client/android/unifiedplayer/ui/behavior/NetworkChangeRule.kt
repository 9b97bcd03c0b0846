/*
 * Pauses and flags SAPI media items that are not allowed to play on the current connection, and
 * sets the ad bitrate cap for that connection. Two sources drive handleConnectionOrContentChange:
 * a connectivity broadcast receiver, registered while the player view is attached, and a player
 * listener for content changes and play-related telemetry. That method checks the item's status
 * code and isWifiAllowed flag and applies the bitrate cap. It then either calls sendError or
 * clears the error and resumes playback. videoCanPlay reports the isAllowedToPlay flag kept by
 * these steps.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.behavior

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import androidx.annotation.OptIn
import androidx.fragment.app.Fragment
import androidx.media3.common.util.UnstableApi

import com.dratemex.mobile.client.android.analytics.events.player.PlayRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoStartedEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.PlayPauseTapEvent
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.PlayerConfig
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.behaviors.AutoManagedPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.dratemex.mobile.client.android.player.ui.util.MediaItemInteractionUtil
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

import java.lang.ref.WeakReference

class NetworkChangeRule(
    private val autoPlayControls: AutoManagedPlayerViewBehavior.AutoPlayControls,
    private val type: NetworkAutoPlayConnectionRule.Type
) : AutoManagedPlayerViewBehavior.Rule {

    private val TAG: String = "NetworkChangeRule"
    private var player: VDMSPlayer? = null
    /**
     * Assigned in onViewAttachedToWindow. Calling hasMobileConnectivity before then would throw,
     * which is why handleConnectionOrContentChange checks isInitialized first.
     */
    private lateinit var connectivityManager : ConnectivityManager
    private var connectivityMonitor =  ConnectivityMonitor()
    private var vdmsPlayerListener = LocalVDMSPlayerListener()
    /**
     * Starts true. Only sendError sets it false, and it returns to true when the item is no longer
     * restricted or no item is loaded.
     */
    private var isAllowedToPlay = true

    private fun sendError(mediaItem: SapiMediaItem) {
        // The flag is cleared before pausing, so videoCanPlay already refuses by the time the
        // controls act.
        isAllowedToPlay = false
        MediaItemInteractionUtil.setUserError(mediaItem, true)
        player?.clearVideoSurface()
        autoPlayControls.pause()
        // The "214" code matches the status code that handleConnectionOrContentChange checks on
        // the item.
        val event = VideoErrorEvent(mediaItem, player?.currentBreakItem, "214", "Video is WIFI restricted.", true)
        player?.logEvent(event)
    }

    override fun bind(player: VDMSPlayer?) {
       this.player?.removeVDMSPlayerListener(vdmsPlayerListener)
        // A null bind detaches the listener but keeps the old player reference.
        player ?: return
        this.player = player
        this.player?.addVDMSPlayerListener(vdmsPlayerListener)
    }
    override fun onViewAttachedToWindow(playerView: PlayerView) {
        // The receiver gets connectivity broadcasts only between attach and detach. The
        // connectivity manager comes from the same view context.
        playerView.context.registerReceiver(
            connectivityMonitor as BroadcastReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
        connectivityManager = (playerView.context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
    }
    override fun onViewDetachedFromWindow(playerView: PlayerView) {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that exception is logged, so a detach without a matching attach does not
            // crash.
            playerView.context?.unregisterReceiver(connectivityMonitor)

        } catch (e: IllegalArgumentException) {
            TinyLoggerBase.logE(TAG, "onViewDetachedFromWindow: ", e)
        }

    }

    override fun fragmentResumed() {
        super.fragmentResumed()
    }

    override fun fragmentPaused() {
        super.fragmentPaused()
    }

    override fun setFragmentRef(reference: WeakReference<Fragment>?) {
        super.setFragmentRef(reference)
    }

    override fun videoCanPlay(): Boolean {
        return isAllowedToPlay
    }

    fun hasMobileConnectivity(): Boolean {
        // Returns null when the device has no mobile network type, so both null and a disconnected
        // network count as no mobile connectivity.
        val activeNetworkInfo =
            connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    inner class ConnectivityMonitor : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleConnectionOrContentChange()
        }
    }

    @OptIn(markerClass = [UnstableApi::class])
    fun handleConnectionOrContentChange() {
        // With no item, the flow skips to the end and re-enables play. A non-SAPI item returns
        // from the whole method through the inline let, leaving the flag unchanged.
        val currentMediaItem = player?.currentMediaItem
        currentMediaItem?.let {
            val sapiMediaItem = (currentMediaItem as? SapiMediaItem ?: return)
            val isWifiAllowed = sapiMediaItem.isWifiAllowed

            // Item already carries the WIFI restricted status
            if ("214" == sapiMediaItem.statusCode) {
                sendError(sapiMediaItem)
                return
            }

            // set max ad bit rate
            if (!::connectivityManager.isInitialized) return
            val isMobileConnectivity = hasMobileConnectivity()
            val featureManager = SapiMediaItemProviderConfig.getInstance().featureManager
            // Example: on mobile with a metered ads limit of 800 kbps, both caps become 800000
            // bps; a negative limit leaves both unchanged.
            val maxAdBitRateKbps = if (isMobileConnectivity) featureManager.meteredNetworkMaxBitrateKbpsForAds else featureManager.wifiMaxBitrateKbpsForAds
            if (maxAdBitRateKbps >= 0) {
                // Writes the shared default config as well as the currently bound player.
                PlayerConfig.DEFAULT.exoMaxAdsBitRateBps = maxAdBitRateKbps * 1000

                player?.setMaxAdsBitRateBps(maxAdBitRateKbps * 1000)
            }

            // If it is wifi allowed or it not allowed but client is on mobile ok to go
            if (isWifiAllowed) {
                return
            }

            // wifi not allowed and no mobile connectivity, so show error and pause
            if (!isWifiAllowed && !isMobileConnectivity) {
                sendError(sapiMediaItem)
            } else {
                if (!isAllowedToPlay) {
                    isAllowedToPlay = true
                    // Resumes through the player directly rather than through the auto-play
                    // controls.
                    player?.play()
                }

                // If does not need error at this point then remove it
                MediaItemInteractionUtil.setUserError(sapiMediaItem, false)
            }
            return
        }
        // Reached only when the player has no current item.
        isAllowedToPlay = true
    }

    inner class LocalVDMSPlayerListener : VDMSPlayerListener {
        override fun onContentChanged(
            contentType: Int,
            mediaItem: MediaItem<*, *, *, *, *, *>,
            breakItem: BreakItem?
        ) {
            super.onContentChanged(contentType, mediaItem, breakItem)
            // A content change repeats the check, so the new item's status and flags take effect
            // right away.
            handleConnectionOrContentChange()
        }

        override fun onEvent(event: TelemetryEvent) {
            super.onEvent(event)
            when(event) {
                is PlayPauseTapEvent, is VideoStartedEvent, is PlayRequestedEvent, is PlayingEvent  ->  {
                    handleConnectionOrContentChange()
                }
            }
        }
    }
}
