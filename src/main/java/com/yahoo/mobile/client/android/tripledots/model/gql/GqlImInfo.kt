/*
 * Keeps activityChannelMsgLimit, which defaults to -1, and an optional counter list.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class GqlImInfo(val activityChannelMsgLimit: Int = -1, val activityChannelCounters: List<ActivityChannelCounter>? = null)
