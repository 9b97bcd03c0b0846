package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.VastMacros
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.CommonSapiDataBuilderInputs
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.data.CommonVastData
import java.util.Locale

/**
 * Builds the VAST data shared by the events of one ad: no beacons of its own, and the macro values
 * read from the inputs (play head, cache buster, asset url).
 */
@InternalApi
class CommonSapiVastDataBuilder(val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs) {

    fun build(): CommonVastData {
        val positionMs = commonSapiDataBuilderInputs.positionMs
        val macroMap = mutableMapOf(
            VastMacros.CONTENTPLAYHEAD.macro to String.format(
                Locale.US, "%02d:%02d:%02d.%03d",
                positionMs / 3600000, positionMs / 60000 % 60, positionMs / 1000 % 60, positionMs % 1000
            ),
            VastMacros.CACHEBUSTING.macro to String.format(Locale.US, "%08d", Math.abs(commonSapiDataBuilderInputs.randomValue) % 100000000)
        )
        commonSapiDataBuilderInputs.breakItem.source?.streamingUrl?.let { macroMap[VastMacros.ASSETURI.macro] = it }
        return CommonVastData(emptyList(), macroMap)
    }
}
