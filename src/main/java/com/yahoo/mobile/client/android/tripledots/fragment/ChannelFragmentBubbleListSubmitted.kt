/*
 * Reacts to a finished bubble list submit with the feeling animation, a 300 ms pause, the queued
 * scroll target, then playback of the last video.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.ui.ScrollTarget
import kotlinx.coroutines.delay

internal suspend inline fun ChannelFragment.onBubbleListSubmitted() {
    TDSLog.i("ChannelFragment", "BubbleListAdapter submitList() has done!")

    playFeelingBubbleAnimation()
    delay(300L)
    viewModel.autoScrollHelper.consumeNextScrollTarget()
    autoPlayManager?.playVideoAtLast()
    if (spec.isTopicPreViewMode && handleTopicRefreshing) {
        // Cleared before scrolling so the bottom scroll runs once per topic refresh.
        handleTopicRefreshing = false
        viewModel.autoScrollHelper.scrollTo(ScrollTarget.Bottom)
    }
}
