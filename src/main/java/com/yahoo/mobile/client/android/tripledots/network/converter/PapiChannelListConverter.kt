/*
 * Converts a paged channel list response into TDSChannels. Each channel goes to a shared
 * PapiChannelConverter, and the pagination's next offset and total are copied over.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannels
import com.yahoo.mobile.client.android.tripledots.model.TDSPagination
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiChannels
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiPagination

class PapiChannelListConverter {

    private val channelConverter = PapiChannelConverter()

    private fun PapiPagination.convertPagination(): TDSPagination =
        TDSPagination(nextOffset, resultsTotal)

    private fun PapiChannels.convertChannels(): List<TDSChannel>? =
        channels?.map { channelConverter.toChannel(it) }

    /**
     * A missing pagination block is passed on as null, and so is a missing channel list. Neither
     * is replaced by a default.
     */
    private fun PapiChannels.convertPagination(): TDSPagination? =
        pagination?.convertPagination()

    fun toChannels(papiChannels: PapiChannels): TDSChannels =
        TDSChannels(papiChannels.convertChannels(), papiChannels.convertPagination())
}
