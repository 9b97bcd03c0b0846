/*
 * Gets the channel from a list row, throwing IllegalStateException for rows that are not Channel
 * rows or that hold a null channel.
 */
@file:JvmName("ChannelListItemKt")

package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

internal fun ChannelListItem.requireChannel(): TDSChannel {
    return (this as? ChannelListItem.Channel)?.channel ?: throw IllegalStateException("channel is null")
}
