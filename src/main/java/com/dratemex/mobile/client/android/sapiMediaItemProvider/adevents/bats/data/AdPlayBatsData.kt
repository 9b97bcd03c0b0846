package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.commondatautils.AdPosition
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics

/**
 * Data that is required to be sent on receiving an ad play event.
 *
 * @property adPosition Position of the Ad. e.g. Pre-roll or Mid-roll
 */
@InternalApi
data class AdPlayBatsData(val adPosition: AdPosition) : BatsAdData {

    /**
     * The position is sent as its attributeName string rather than the enum itself. Renaming an
     * attributeName changes the reported value.
     */
    override fun toParamsMap(): Map<String, Any> =
            mapOf(OathAdAnalytics.POS.key to adPosition.attributeName)

}
