package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.SeekBar
import com.dratemex.mobile.client.android.analytics.events.playerui.ScrubEventType
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.listeners.PlaybackPlayTimeChangedListener
import com.dratemex.mobile.client.android.player.listeners.QoSEventListener
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil
import com.dratemex.mobile.client.android.player.ui.widget.BaseOnSeekBarChangeListener
import com.dratemex.mobile.client.android.player.ui.widget.MarkedSeekBar
import com.dratemex.mobile.client.android.player.ui.widget.PlayerScrubManager
import java.util.concurrent.TimeUnit

/**
 * The playback progress bar (seek bar) that shows the progress of the currently playing media,
 * actual media playback progress vs. buffer progress and allows the user
 * to interact with the seek bar to pick the next position they want to resume playback from.
 *
 * This [IPlayerControl] will work on playback progress only if there is [VDMSPlayer] bound to it.
 */
open class SeekBarControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    MarkedSeekBar(context, attrs, defStyleAttr),
    IPlayerControl {

    companion object {
        const val THOUSAND = 1000
        const val DRAWABLE_ALPHA_COLOR = 255
        private val ONE_SECOND = TimeUnit.SECONDS.toMillis(1)
        private val TEN_SECONDS = TimeUnit.SECONDS.toMillis(10)
    }

    /**
     * Listen to playback play position changes from [VDMSPlayer].
     */
    inner class PlayTimeListener : PlaybackPlayTimeChangedListener.Base() {
        override fun onPlayTimeChanged(currentSeconds: Long, durationSeconds: Long) {
            val player = player
            if (player == null) {
                return
            }

            // Live streams have no fixed span to scrub, so the bar is hidden.
            visibility = if (player.isLive()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            this@SeekBarControlView.setSeekbar(currentSeconds.toInt(), durationSeconds.toInt())

            // seek bar update for primary and secondary progress
            val primaryProgress = player.getCurrentPositionMs()
            // The buffered end is the play position plus the buffered length, for example 30000 +
            // 5000 = 35000.
            val secondaryProgress = primaryProgress + player.getBufferedDurationMs()
            this@SeekBarControlView.setSecondaryProgress(secondaryProgress.toInt())
        }
    }

    /**
     * Report seek scrub data to analytics reporter
     */
    inner class SeekScrubListener : QoSEventListener.Base() {
        override fun onSeekStart(fromPosition: Long, toPosition: Long) {
            super.onSeekStart(fromPosition, toPosition)

            // UI Telemetry Scrub - start seek
            if (hasOurSeekStarted()) {
                // startPosition is set only in onStartTrackingTouch. Seeks that start elsewhere
                // get no start time.
                startSeekTime = SystemClock.elapsedRealtime()
            }
        }

        override fun onSeekComplete(position: Long) {
            // Only seeks started from this seek bar are reported
            val player = player
            // Reports only when a player is bound, the bar is shown, and the scrub began on this
            // bar.
            if (player != null && visibility == View.VISIBLE && hasOurSeekStarted()) {
                // UI Telemetry Scrub
                val endSeekTime = SystemClock.elapsedRealtime()

                uiTelemetryManager.logPlaybackScrub(
                    player,
                    endSeekTime - startSeekTime,
                    startPosition,
                    position,
                    ScrubEventType.SEEK_BAR
                )
            }

            // Reset regardless for the next Seek-Scrub check.
            resetSeek()
        }
    }

    /**
     * Receives content changes from a [VDMSPlayer] and updates related properties of the SeekBarControlView
     * accordingly.
     */
    inner class ContentChangeListener : PlaybackEventListener.Base() {
        override fun onContentChanged(
            position: Int,
            currentItem: MediaItem<*, *, *, *, *, *>?,
            currentBreakItem: BreakItem?
        ) {
            // Ensure that this view pulls content break info from the player whenever there is a content change
            updatePlayerAdBreaks()
        }
    }

    private var player: VDMSPlayer? = null
    private val playbackPlayTimeChangedListener = PlayTimeListener()
    private val uiTelemetryManager: UiTelemetryManager = UiTelemetryManager()
    private val playerScrubManager = PlayerScrubManager.getInstance()

    // SeekScrub variables
    private val seekScrubReporter = SeekScrubListener()
    private val playbackEventListenerImpl = ContentChangeListener()
    /**
     * A value of -1 in either field means no scrub from this bar is pending.
     */
    private var startSeekTime = -1L
    private var startPosition = -1L

    lateinit var accessibilityManager: AccessibilityManager

    init {
        accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        setOnSeekBarChangeListener(object : BaseOnSeekBarChangeListener() {
            // Remembers whether playback should continue once the scrub is committed.
            var resumeAfterSeek = false

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                super.onProgressChanged(seekBar, progress, fromUser)
                // Runs before the player check, so the bar's enabled state and markers refresh
                // even with no player bound.
                updateSeekbarForAds()
                val player = this@SeekBarControlView.player ?: return
                // With touch exploration on, each user change is committed as a seek right away
                // instead of waiting for onStopTrackingTouch.
                if (fromUser
                    && accessibilityManager.isEnabled
                    && accessibilityManager.isTouchExplorationEnabled
                ) {
                    finishSeek(seekBar, player)
                }

                if (fromUser) {
                    playerScrubManager.onScrubProgress(player, progress.toLong(), seekBar.max.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                super.onStartTrackingTouch(seekBar)
                // Clears stale scrub state first. With no player, startPosition stays -1 and
                // nothing is reported.
                resetSeek()
                val player = this@SeekBarControlView.player ?: return
                startPosition = seekBar.progress.toLong()
                playerScrubManager.onScrubStart(player, startPosition, seekBar.max.toLong())
                // A bar that was playing or had completed resumes after the seek.
                resumeAfterSeek = player.engineState.inPlayingState() || player.engineState.inCompleteState()
            }

            fun finishSeek(seekBar: SeekBar, player: VDMSPlayer) {
                val seekToPosition = seekBar.progress.toLong()
                playerScrubManager.onScrubEnd(player, seekToPosition, seekBar.max.toLong())
                player.seek(seekToPosition)

                // In case player state is complete, this will start from start
                if (resumeAfterSeek) {
                    // Cleared so that a later finishSeek in the same scrub does not call play()
                    // again.
                    resumeAfterSeek = false
                    player.play()
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                super.onStopTrackingTouch(seekBar)
                // With no player there is nothing to seek, so only the scrub state is cleared.
                val player = this@SeekBarControlView.player ?: run {
                    resetSeek()
                    return
                }
                finishSeek(seekBar, player)
            }
        })
    }

    private fun getCurrentSystemTimeInSec(): Long = System.currentTimeMillis() / THOUSAND

    private fun hasOurSeekStarted(): Boolean {
        return startPosition != -1L
    }

    private fun resetSeek() {
        startSeekTime = -1L
        startPosition = -1L
    }

    private fun setSeekbar(currentSeconds: Int, durationSeconds: Int) {
        // Both zero means no media data yet. The bar gets a max of 1 so it is never zero-length.
        if (currentSeconds == 0 && durationSeconds == 0) {
            this.max = 1
            this.progress = 0
        } else {
            this.max = durationSeconds
            this.progress = currentSeconds
        }
        UIAccessibilityUtil.setContentDescriptionTimeRemaining(
            this,
            currentSeconds.toLong(),
            durationSeconds.toLong()
        )
        // With ONE_SECOND = 1000 and TEN_SECONDS = 10000, a value of 20500 gives 20500 % 10000 =
        // 500, which is at most 1000, so focus is announced.
        if (currentSeconds >= ONE_SECOND && (currentSeconds % TEN_SECONDS <= ONE_SECOND)) {
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        }
    }

    /**
     * A null player or a null ad-break source clears the markers. Otherwise each query is
     * forwarded to the player's source when it is asked.
     */
    private fun updatePlayerAdBreaks() {

        player?.let {
            val adBreaksDelegate = it.getAdBreaks()
            if (adBreaksDelegate == null) {
                this.setAdBreaksManager(null)
                return
            } else {
                this.setAdBreaksManager(object : MarkedSeekBar.AdBreaksProvider {
                    override fun getAdBreaksTime(): List<Int> {
                        return adBreaksDelegate.getAdBreaksTime()
                    }

                    override fun hasWatchedAdBreak(adBreakMillis: Int?): Boolean {
                        return adBreaksDelegate.hasWatchedAdBreak(adBreakMillis)
                    }
                })
            }
        } ?: run {
            this.setAdBreaksManager(null)
            return
        }
    }

    /**
     * Seeking is enabled only while a player is bound and its current content type is not 2.
     * Also refreshes the ad break markers on the bar.
     */
    private fun updateSeekbarForAds() {
        isEnabled = player != null && player?.getCurrentContentType() != 2
        updatePlayerAdBreaks()
    }

    override fun bind(thePlayer: VDMSPlayer?) {
        // Detaches from the old player first so that it stops driving this view.
        player?.let {
            it.removePlaybackPlayTimeChangedListener(playbackPlayTimeChangedListener)
            it.removeQoSEventListener(seekScrubReporter)
            it.removePlaybackEventListener(playbackEventListenerImpl)
        }

        // Drops any scrub begun against the previous player so it is never reported.
        resetSeek()

        player = thePlayer
        // Runs before the null check, so unbinding also disables the bar and clears its markers.
        updateSeekbarForAds()
        thePlayer?.let { player ->
            visibility = if (player.isLive()) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // Set initial value into the seekbar. Next onPlayTimeChanged callback will update the value appropriate.
            setSeekbar(
                player.getCurrentPositionMs().toInt(),
                player.getDurationMs().toInt()
            )

            // Listeners are added only after the initial values are set.
            player.addPlaybackPlayTimeChangedListener(playbackPlayTimeChangedListener)
            player.addQoSEventListener(seekScrubReporter)
            player.addPlaybackEventListener(playbackEventListenerImpl)
        } ?: run {
            setOnClickListener(null)
        }
    }

    public override fun drawableStateChanged() {
        super.drawableStateChanged()
        val progressDrawable = progressDrawable
        // A disabled bar is forced to full alpha (255) so that it still paints gray.
        if (isEnabled.not() && null != progressDrawable) {
            // Force the alpha to make sure disabled seek bar will be painted gray.
            progressDrawable.alpha = DRAWABLE_ALPHA_COLOR
        }
    }
}
