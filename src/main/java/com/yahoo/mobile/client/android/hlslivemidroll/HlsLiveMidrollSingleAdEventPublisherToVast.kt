/*
 * Fires VAST tracking beacons for one ad in a live midroll break. Each stage passes the break
 * item's matching URL list to vastEventProcessor.fireBeacons: start passes impressions, the
 * quartiles pass firstQuartiles, midpoints and thirdQuartiles, and completion passes completes.
 * The break item is fixed at construction, so each instance serves one ad.
 */
package com.yahoo.mobile.client.android.hlslivemidroll

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.HlsLiveInStreamBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor

@InternalApi
internal class HlsLiveMidrollSingleAdEventPublisherToVast(
    val hlsLiveInStreamBreakItem: HlsLiveInStreamBreakItem,
    val vastEventProcessor: VastEventProcessor
) : HlsLiveMidrollSingleAdEventPublisher {

    override fun onStart(duration: Float, playerAudioLevel: Float) {
        // Start maps to impressions. duration and playerAudioLevel are accepted to match the
        // contract, but they are not forwarded.
        vastEventProcessor.fireBeacons(hlsLiveInStreamBreakItem.impressions)
    }

    override fun onFirstQuartile() {
        vastEventProcessor.fireBeacons(hlsLiveInStreamBreakItem.firstQuartiles)
    }

    override fun onMidpoint() {
        vastEventProcessor.fireBeacons(hlsLiveInStreamBreakItem.midpoints)
    }

    override fun onThirdQuartile() {
        vastEventProcessor.fireBeacons(hlsLiveInStreamBreakItem.thirdQuartiles)
    }

    override fun onComplete() {
        vastEventProcessor.fireBeacons(hlsLiveInStreamBreakItem.completes)
    }

    override fun onFinish() {
        // NoOp
    }
}
