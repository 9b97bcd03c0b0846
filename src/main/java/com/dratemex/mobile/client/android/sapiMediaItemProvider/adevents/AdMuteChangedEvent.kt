/*
 * Holds an ad's new mute state with the shared SAPI builder inputs. When processed, it reads the
 * break item and builds the common VAST data from those inputs.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.CommonSapiVastDataBuilder
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor

@InternalApi
data class AdMuteChangedEvent(
    val isMuted: Boolean,
    val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs
) {
    fun process(vastEventProcessor: VastEventProcessor) {
        val breakItem = commonSapiDataBuilderInputs.breakItem
        // The VAST builder wraps the same inputs the BATS events use directly.
        val commonSapiDataBuilder = CommonSapiVastDataBuilder(commonSapiDataBuilderInputs)
        val commonSapiVastData = commonSapiDataBuilder.build()
    }
}
