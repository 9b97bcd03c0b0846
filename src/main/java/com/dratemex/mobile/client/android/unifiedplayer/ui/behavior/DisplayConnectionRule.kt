/*
 * Stops a SAPI media item from playing while an external display is connected, unless the item is
 * castable, as one rule of an auto-managed player view behavior. Binding a player registers a
 * player-event listener and a display listener. Added displays and play-related telemetry events
 * both lead to handleMultipleDisplays, which pauses through the auto-play controls, flags a user
 * error on the item and logs a video error event. Removing the last external display clears the
 * shared isMirroring flag and the user error, then requests play again. videoCanPlay gives the
 * same answer from isMirroring and the item's castable flag.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.behavior

import android.content.Context
import android.hardware.display.DisplayManager

import androidx.fragment.app.Fragment

import com.dratemex.mobile.client.android.analytics.events.player.PlayRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoStartedEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.PlayPauseTapEvent
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.behaviors.AutoManagedPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.util.MediaItemInteractionUtil
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.DisplayUtil

import java.lang.ref.WeakReference

class DisplayConnectionRule(
    private val autoPlayControls: AutoManagedPlayerViewBehavior.AutoPlayControls,
    private val context: Context
) : AutoManagedPlayerViewBehavior.Rule {

    private val TAG: String = "DisplayConnectionRule"
    /**
     * Fetched once from the constructor context. It is used both to check for external displays
     * and to register and unregister DisplayMonitor.
     */
    private val displayManager : DisplayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    private var player: VDMSPlayer? = null
    private val displayMonitor =  DisplayMonitor()
    private val vdmsPlayerListener = LocalVDMSPlayerListener()
    /**
     * Set only by handleMultipleDisplaysInTry and cleared only by onDisplayRemoved, so its value
     * persists across bind calls.
     */
    private var isMirroring = false

    private fun getSapiMediaItem(): SapiMediaItem? {
        // Null when no player is bound or the current item is not a SapiMediaItem; either case
        // skips the error path below.
        return player?.currentMediaItem as? SapiMediaItem
    }

    private fun handleMultipleDisplays() {
        // Display and player callbacks both land here, so any exception from the check is logged
        // instead of escaping into those callbacks.
        try { handleMultipleDisplaysInTry() }
        catch (e: Exception) { TinyLoggerBase.logE(TAG, "display exception", e) }
    }

    private fun handleMultipleDisplaysInTry() {
        if (DisplayUtil.isExternalDisplayConnected(displayManager)) {
            // Set even when no item is loaded, so videoCanPlay later refuses a non-castable item
            // that arrives while the display is still connected.
            isMirroring = true
            val sapiMediaItem = getSapiMediaItem()
            // If video is not cast enabled then do not allow
            if (null != sapiMediaItem && !isMirroringAllowed()) {
                autoPlayControls.pause()
                MediaItemInteractionUtil.setUserError(sapiMediaItem, true)
                val event = VideoErrorEvent(
                    sapiMediaItem,
                    player?.currentBreakItem,
                    "-3",
                    "Multiple video detected for non cast enabled video ",
                    true)
                player?.logEvent(event)
            }
        }
    }

    override fun bind(player: VDMSPlayer?) {
        // Every bind detaches the old player's listener and the display monitor before the
        // reference is replaced.
        this.player?.removeVDMSPlayerListener(vdmsPlayerListener)
        displayManager.unregisterDisplayListener(displayMonitor)
        this.player = player
        // A new player gets the listener and the display monitor registered once.
        this.player?.let {
            it.addVDMSPlayerListener(vdmsPlayerListener)
            // A null handler delivers display callbacks on the looper of the thread that
            // registers.
            displayManager.registerDisplayListener(displayMonitor, null)
            // Each non-null bind requests play once both listeners are in place.
            autoPlayControls.play()
        }
    }

    override fun onViewAttachedToWindow(playerView: PlayerView) {
        // Do nothing
    }

    override fun onViewDetachedFromWindow(playerView: PlayerView) {
        // Do nothing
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

    private fun isMirroringAllowed(): Boolean {
        val sapiMediaItem = getSapiMediaItem()
        // A missing item or a null castable flag both count as not allowed.
        return sapiMediaItem?.isCastable ?: false
    }

    override fun videoCanPlay(): Boolean {
        // Example: with no external display this returns true; with a display and a castable item
        // it returns true; with a display and no item or a non-castable item it returns false.
        return !isMirroring || isMirroringAllowed()
    }

    inner class DisplayMonitor: DisplayManager.DisplayListener {
        override fun onDisplayAdded(id: Int) {
            // The display id is ignored; the check queries DisplayUtil again for any external
            // display.
            handleMultipleDisplays()
        }

        override fun onDisplayRemoved(id: Int) {
            // Runs after every removed display; play is requested and the user error cleared
            // only once no external display is still attached.
            try {
                // If there are no more mirroring
                if (!DisplayUtil.isExternalDisplayConnected(displayManager)) {
                    isMirroring = false
                    player?.currentMediaItem?.let {
                        MediaItemInteractionUtil.setUserError(it, false)
                    }
                    autoPlayControls.play()
                }
            } catch (e: Exception) { TinyLoggerBase.logE(TAG, "display exception ", e) }
        }

        override fun onDisplayChanged(id: Int) {
            // At this point, nothing to do here
        }
    }

    inner class LocalVDMSPlayerListener : VDMSPlayerListener.Base() {
        override fun onEvent(event: TelemetryEvent) {
            super.onEvent(event)
            // Only these four play-related telemetry types repeat the check, which catches play
            // attempts while mirroring; every other event is ignored.
            when(event) {
                // In case it was already handled once then handle multiple displays will check if we should still do anything or not
                is PlayPauseTapEvent, is VideoStartedEvent, is PlayRequestedEvent, is PlayingEvent  ->  {
                    handleMultipleDisplays()
                }
            }
        }
    }
}
