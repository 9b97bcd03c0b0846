/*
 * Blocks auto-play while the user is scrubbing the bound player's timeline. bind moves this rule's
 * listener from the old player to the new one on the shared PlayerScrubManager instance. Scrub
 * start and end callbacks flip the flag that videoCanPlay reports, and the rule never calls play
 * or pause itself.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import androidx.fragment.app.Fragment
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.widget.PlayerScrubManager
import java.lang.ref.WeakReference

open class PlayerScrubRule :
    AutoManagedPlayerViewBehavior.Rule,
    PlayerScrubManager.PlayerScrubListener {
    private val scrubManager: PlayerScrubManager = PlayerScrubManager.getInstance()
    private var scrubbing = false
    private var player: VDMSPlayer? = null

    override fun bind(player: VDMSPlayer?) {
        // Unregister from the previous player first so that its scrub events no longer change the
        // flag.
        this.player?.let {
            scrubManager.removeListener(it, this)
        }
        this.player = player
        // Reset so that a scrub left unfinished on the old player does not keep blocking the new
        // one; binding null leaves the rule unregistered and allowing play.
        scrubbing = false

        player?.let {
            scrubManager.addListener(it, this)
        }
    }

    override fun setFragmentRef(fragmentRef: WeakReference<Fragment>?) {
        // unused
    }

    override fun onViewAttachedToWindow(playerView: PlayerView) {
        // unused
    }

    override fun onViewDetachedFromWindow(playerView: PlayerView) {
        // unused
    }

    override fun videoCanPlay(): Boolean {
        return !scrubbing
    }

    override fun onScrubStart(startPositionMs: Long, totalLengthMs: Long) {
        scrubbing = true
    }

    override fun onScrubEnd(endPositionMs: Long, totalLengthMs: Long) {
        scrubbing = false
    }

    override fun onScrubProgress(scrubPositionMs: Long, totalLengthMs: Long) {
        // unused
    }

    override fun fragmentResumed() {
        // intentionally blank
    }

    override fun fragmentPaused() {
        // intentionally blank
    }
}
