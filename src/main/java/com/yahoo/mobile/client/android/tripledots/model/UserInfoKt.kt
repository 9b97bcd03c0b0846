/*
 * Says a user's data must be requested unless it has an id already found in the channel cache.
 */
@file:JvmName("UserInfoKt")

package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache

fun UserInfo?.needRequestDataFromApp(channelCache: ChannelCache): Boolean {
    return !(this?.id != null && channelCache.getUserInfoOrNull(this.id) != null)
}
