/*
 * Wraps the channel function list as result, which defaults to null.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class GqlChannelFunctionData(
    val result: List<GqlChannelFunction>? = null
)
