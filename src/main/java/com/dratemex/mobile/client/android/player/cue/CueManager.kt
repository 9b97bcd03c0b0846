package com.dratemex.mobile.client.android.player.cue

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.ContentChangedEvent
import com.dratemex.mobile.client.android.analytics.events.player.SeekCompletedEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl

/**
 * The player's default cue manager. It holds the cues of the current media item (its metadata
 * cues, plus midroll cues handed in by [onMidrollCue]) and, following the playback position that
 * the player's telemetry reports, tells the cue listeners when a cue is entered and exited.
 */
@InternalApi
class CueManager(private val player: VDMSPlayerImpl) : AbstractCueManager(), TelemetryListener {

    private val cues = mutableListOf<Cue>()
    private val activeCues = mutableListOf<Cue>()

    override fun onEvent(event: TelemetryEvent) {
        when (event) {
            is ContentChangedEvent -> {
                exitActive()
                cues.clear()
                event.mediaItem?.cues?.let {
                    cues.addAll(it)
                    if (it.isNotEmpty()) cueListener.onCueReceived(ArrayList(it))
                }
            }
            is VideoProgressEvent -> updatePosition(event.currentPositionMs)
            is SeekCompletedEvent -> updatePosition(event.currentPositionMs)
        }
    }

    /** A cue found in the stream during playback: added (replacing one with the same id) and announced. */
    override fun onMidrollCue(cue: Cue) {
        cue.id?.let { removeCue(it) }
        cues.add(cue)
        cueListener.onCueReceived(listOf(cue))
    }

    /** Removes the cue with this id, if any, telling the listeners. */
    fun removeCue(id: String) {
        val removed = cues.filter { it.id == id }
        if (removed.isEmpty()) return
        cues.removeAll(removed)
        activeCues.removeAll(removed)
        cueListener.onCueRemoved(removed)
    }

    /** Removes every cue whose id is in [ids]; ids without a cue are passed over. */
    fun removeCuesIfPresent(ids: List<String>) {
        ids.forEach { removeCue(it) }
    }

    /**
     * Sets the end of the date-range cue with this id to [endTimeMs].
     * @throws NoSuchElementException when no such cue is held.
     */
    fun updateEndDateForCueId(id: String, endTimeMs: Long) {
        val old = cues.filterIsInstance<HLSManifestExtXDateRangeCue>().first { it.id == id }
        val modified = old.copy(_endTimeMS = endTimeMs)
        cues[cues.indexOf(old)] = modified
        val activeIndex = activeCues.indexOf(old)
        if (activeIndex >= 0) activeCues[activeIndex] = modified
        cueListener.onCueModified(listOf(old), listOf(modified))
    }

    override fun destroy() {
        cues.clear()
        activeCues.clear()
        super.destroy()
    }

    private fun endOf(cue: Cue): Long {
        val length = if (cue.isZeroDuration) cue.zeroDurationHitSizeMS().toLong() else cue.durationMS
        return if (Long.MAX_VALUE - cue.startTimeMS < length) Long.MAX_VALUE else cue.startTimeMS + length
    }

    private fun updatePosition(positionMs: Long) {
        val inRange = cues.filter { positionMs >= it.startTimeMS && positionMs < endOf(it) }
        val exited = activeCues.filter { it !in inRange }
        val entered = inRange.filter { it !in activeCues }
        if (exited.isNotEmpty()) {
            activeCues.removeAll(exited)
            cueListener.onCueExit(exited, player.currentPeriodIndexForCues())
        }
        if (entered.isNotEmpty()) {
            activeCues.addAll(entered)
            cueListener.onCueEnter(entered, positionMs, player.currentPeriodIndexForCues())
        }
    }

    private fun exitActive() {
        if (activeCues.isEmpty()) return
        val exited = ArrayList(activeCues)
        activeCues.clear()
        cueListener.onCueExit(exited, player.currentPeriodIndexForCues())
    }

    private fun VDMSPlayerImpl.currentPeriodIndexForCues(): Int = if (isPlayerInitialized) player.currentPeriodIndex else 0
}
