/*
 * Converts raw channel feelings into ChannelFeeling values. Any entry without an id or a url is
 * dropped, and the remaining entries get defaults for their other fields.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.tripledots.model.ChannelFeeling
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiChannelFeeling

class PapiChannelFeelingConverter {

    fun toChannelFeelings(feelings: List<PapiChannelFeeling>): List<ChannelFeeling> =
        feelings.mapNotNull { papiChannelFeeling ->
            val id = papiChannelFeeling.id ?: return@mapNotNull null
            val url = papiChannelFeeling.url ?: return@mapNotNull null
            // A missing count becomes 0 and a missing name becomes an empty string. So a feeling
            // that has only an id and a url is still kept.
            val count = papiChannelFeeling.count ?: 0
            val name = papiChannelFeeling.name ?: ""

            ChannelFeeling(
                id = id,
                url = url,
                count = count,
                name = name
            )
        }
}
