/*
 * Pairs each ad stage with the break item's tracking list for that stage, the same pairing the
 * VAST publisher uses, and formats that list as a string instead of firing it.
 */
package com.yahoo.mobile.client.android.hlslivemidroll

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.HlsLiveInStreamBreakItem
import java.util.Objects

@InternalApi
internal class HlsLiveMidrollSingleAdEventPublisherToLog(
    val hlsLiveInStreamBreakItem: HlsLiveInStreamBreakItem
) : HlsLiveMidrollSingleAdEventPublisher {

    @InternalApi
    companion object {
        /**
         * Log tag kept in the companion so that it is a compile-time constant.
         */
        internal const val TAG = "HlsLiveMidPubToLog"
    }

    override fun onStart(duration: Float, playerAudioLevel: Float) {
        // Objects.toString returns "null" for a null list instead of throwing, so a missing list
        // does not crash here.
        Objects.toString(hlsLiveInStreamBreakItem.impressions)
    }

    override fun onFirstQuartile() {
        Objects.toString(hlsLiveInStreamBreakItem.firstQuartiles)
    }

    override fun onMidpoint() {
        Objects.toString(hlsLiveInStreamBreakItem.midpoints)
    }

    override fun onThirdQuartile() {
        Objects.toString(hlsLiveInStreamBreakItem.thirdQuartiles)
    }

    override fun onComplete() {
        Objects.toString(hlsLiveInStreamBreakItem.completes)
    }

    override fun onFinish() {
    }
}
