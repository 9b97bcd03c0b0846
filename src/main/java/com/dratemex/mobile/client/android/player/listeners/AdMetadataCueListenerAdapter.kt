/*
 * Wraps a CueListener so that it only hears about cues carrying ad metadata. Each cue callback
 * filters its list through dispatchAdMetadataCues. It then forwards the filtered list, with the
 * other arguments unchanged, to the wrapped listener. Analytics information passes through without
 * filtering.
 */
package com.dratemex.mobile.client.android.player.listeners

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.cue.CueAnalyticsInformation

@InternalApi
internal class AdMetadataCueListenerAdapter(val cueListener: CueListener) : CueListener {

    companion object {
        /**
         * Input order is kept. When no cue has ad metadata the function is not called, so the
         * wrapped listener never receives an empty list. For example, cues [a, b, c] with only b
         * flagged forward [b].
         */
        fun dispatchAdMetadataCues(cues: List<Cue>, function: (List<Cue>) -> Unit) {
            val adMetadataCues = arrayListOf<Cue>()
            cues.forEach { if (it.hasAdMetadata()) adMetadataCues.add(it) }
            if (adMetadataCues.isNotEmpty()) {
                function(adMetadataCues)
            }
        }
    }

    override fun onCueEnter(cues: List<Cue>, playtimeMS: Long) {
        dispatchAdMetadataCues(cues) { adMetadataCues ->
            cueListener.onCueEnter(adMetadataCues, playtimeMS)
        }
    }

    override fun onCueEnter(cues: List<Cue>, playtimeMS: Long, cueEntryIndex: Int) {
        dispatchAdMetadataCues(cues) { adMetadataCues ->
            cueListener.onCueEnter(adMetadataCues, playtimeMS, cueEntryIndex)
        }
    }

    override fun onCueAnalyticsInformation(cueAnalyticsInformation: CueAnalyticsInformation) {
        cueListener.onCueAnalyticsInformation(cueAnalyticsInformation)
    }

    override fun onCueExit(cues: List<Cue>, cueExitIndex: Int) {
        dispatchAdMetadataCues(cues) { adMetadataCues ->
            cueListener.onCueExit(adMetadataCues, cueExitIndex)
        }
    }

    override fun onCueReceived(cues: List<Cue>) {
        dispatchAdMetadataCues(cues) { adMetadataCues ->
            cueListener.onCueReceived(adMetadataCues)
        }
    }

    override fun onCueSkipped(cues: List<Cue>, seekFromMS: Long, seekToMS: Long) {
        dispatchAdMetadataCues(cues) { adMetadataCues ->
            cueListener.onCueSkipped(adMetadataCues, seekFromMS, seekToMS)
        }
    }
}
