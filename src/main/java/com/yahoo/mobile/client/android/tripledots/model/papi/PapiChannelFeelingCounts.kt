/*
 * Groups the list of feeling tallies reported for one channel id.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiChannelFeelingCounts(
    val channelId: String? = null,
    val feelingCounts: List<PapiChannelFeeling>? = null
)
