/*
 * Carries cue analytics data: entry counter, player times and indices at cue entry and exit, and
 * cues; numbers default to -1.
 */
package com.dratemex.mobile.client.android.player.cue

import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue

data class CueAnalyticsInformation(
    val cueEnterCounter: Int = -1,
    val playerTimeWhenCueEnters: Int = -1,
    val playerTimeWhenCueExists: Int = -1,
    val cueEntryIndex: Int = -1,
    val cueExitIndex: Int = -1,
    val cues: List<Cue> = ArrayList()
)
