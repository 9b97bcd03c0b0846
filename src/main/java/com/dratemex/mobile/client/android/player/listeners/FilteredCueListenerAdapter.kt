package com.dratemex.mobile.client.android.player.listeners

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.cue.CueAnalyticsInformation

@InternalApi
/**
 * A cue event listener delegate that filters incoming cue events based on a filter predicate
 * @param filter Function that determines whether a cue should relayed to the delegated listener
 * @param cueListener Delegate that receives the filtered cue events
 */
class FilteredCueListenerAdapter(
        val cueListener: CueListener,
        val filter: (Cue) -> Boolean
) :  CueListener {
    /**
     * Cues failing the filter are dropped; if none remain the delegate is not called at all, so it
     * never sees an empty list.
     */
    override fun onCueReceived(cues: List<Cue>) {
        cues.filter(filter).takeUnless { it.isEmpty() }?.let {
            cueListener.onCueReceived(it)
        }
    }

    override fun onCueEnter(cues: List<Cue>, playtimeMS: Long) {
        cues.filter(filter).takeUnless { it.isEmpty() }?.let {
            cueListener.onCueEnter(it, playtimeMS)
        }
    }

    /**
     * The entry index is passed through unchanged and still refers to the unfiltered cue
     * positions.
     */
    override fun onCueEnter(cues: List<Cue>, playtimeMS: Long, cueEntryIndex: Int) {
        cues.filter(filter).takeUnless { it.isEmpty() }?.let {
            cueListener.onCueEnter(it, playtimeMS, cueEntryIndex)
        }
    }

    /**
     * The exit index is forwarded as given, not remapped to the filtered list.
     */
    override fun onCueExit(cues: List<Cue>, cueExitIndex: Int) {
        cues.filter(filter).takeUnless { it.isEmpty() }?.let {
            cueListener.onCueExit(it, cueExitIndex)
        }
    }

    override fun onCueAnalyticsInformation(cueAnalyticsInformation: CueAnalyticsInformation) {
        // Analytics events are not filtered.
        cueListener.onCueAnalyticsInformation(cueAnalyticsInformation)
    }

    /**
     * Seek bounds are forwarded unchanged with the surviving cues.
     */
    override fun onCueSkipped(cues: List<Cue>, seekFromMS: Long, seekToMS: Long) {
        cues.filter(filter).takeUnless { it.isEmpty() }?.let {
            cueListener.onCueSkipped(it, seekFromMS, seekToMS)
        }
    }
}
