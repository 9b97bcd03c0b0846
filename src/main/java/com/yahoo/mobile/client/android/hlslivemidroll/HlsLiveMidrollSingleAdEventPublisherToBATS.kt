/*
 * Implements the single-ad publisher with the same inputs as the VAST publisher, a break item and
 * a VastEventProcessor. Every stage callback here has an empty body, so calling any of them sends
 * no beacons and changes no state.
 */
package com.yahoo.mobile.client.android.hlslivemidroll

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.HlsLiveInStreamBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor

@InternalApi
internal class HlsLiveMidrollSingleAdEventPublisherToBATS(
    val hlsLiveInStreamBreakItem: HlsLiveInStreamBreakItem,
    val vastEventProcessor: VastEventProcessor
) : HlsLiveMidrollSingleAdEventPublisher {

    override fun onStart(duration: Float, playerAudioLevel: Float) {
    }

    override fun onFirstQuartile() {
    }

    override fun onMidpoint() {
    }

    override fun onThirdQuartile() {
    }

    override fun onComplete() {
    }

    override fun onFinish() {
    }
}
