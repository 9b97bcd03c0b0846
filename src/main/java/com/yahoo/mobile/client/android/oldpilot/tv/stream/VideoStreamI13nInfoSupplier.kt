/*
 * Exposes the space id, screen name and episode event parameters that stream instrumentation
 * reads; VideoStreamI13NUtil implements it.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.stream

import com.yahoo.mobile.client.android.oldpilot.tv.episodes.EpisodeSelectorView

interface VideoStreamI13nInfoSupplier {
    val spaceId: Long
    val screenName: String
    val episodeI13nEventParams: EpisodeSelectorView.I13nEventParams
}
