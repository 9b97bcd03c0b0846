/*
 * Holds the channel list as a copy-on-write list: each change copies the backing array, so readers
 * iterate a stable snapshot. Channels are matched by their inner channel's id. Entries whose inner
 * channel or id is null are never found and are ignored by moveToFirst and replace.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem

import java.util.concurrent.CopyOnWriteArrayList

internal class ChannelListCache(channels: List<ChannelListItem.Channel> = emptyList()) :
    CopyOnWriteArrayList<ChannelListItem.Channel>(channels) {

    /**
     * Returns -1 when no entry has this id.
     */
    fun findIndex(channelId: String): Int {
        return indexOfFirst {
            it.channel?.id == channelId
        }
    }

    override val size: Int
        get() = super.size

    /**
     * Removing the existing entry first keeps the id from appearing twice after the insert at the
     * front.
     */
    fun moveToFirst(channel: ChannelListItem.Channel) {
        val id = channel.channel?.id ?: return
        findIndex(id).let {
            if (it != -1) {
                removeAt(it)
            }
        }
        add(0, channel)
    }

    /**
     * Does nothing when the id is not already in the list.
     */
    fun replace(newChannel: ChannelListItem.Channel) {
        val id = newChannel.channel?.id ?: return
        findIndex(id).let {
            if (it != -1) {
                set(it, newChannel)
            }
        }
    }

    override fun removeAt(index: Int): ChannelListItem.Channel {
        return super.removeAt(index)
    }

    /**
     * Clear and addAll run as two separate writes, so a reader between them sees an empty list.
     */
    fun replaceAll(newChannels: List<ChannelListItem.Channel>) {
        clear()
        addAll(newChannels)
    }

    fun getChannelOrNull(channelId: String): ChannelListItem.Channel? {
        return this.firstOrNull {
            it.channel?.id == channelId
        }
    }
}
