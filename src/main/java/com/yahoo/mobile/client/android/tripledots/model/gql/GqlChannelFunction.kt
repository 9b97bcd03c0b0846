/*
 * Holds one channel function entry, with every field nullable and defaulting to null when absent.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class GqlChannelFunction(
    var id: String? = null,
    var iconUrl: String? = null,
    var name: String? = null,
    var channelId: String? = null,
    var link: String? = null,
    var count: Int? = null
)
