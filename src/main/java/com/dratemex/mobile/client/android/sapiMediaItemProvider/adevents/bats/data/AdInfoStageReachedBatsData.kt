package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics

/**
 * Data that is required to be sent on receiving an ad info stage reached event.
 *
 * @property stageReached Stage identifier reached
 */
@InternalApi
data class AdInfoStageReachedBatsData(val stageReached: String) : BatsAdData {

    /**
     * The stage identifier is passed through unchanged as the only parameter of this event.
     */
    override fun toParamsMap(): Map<String, Any> =
        mapOf(OathAdAnalytics.STAGE_REACHED.key to stageReached)

}
