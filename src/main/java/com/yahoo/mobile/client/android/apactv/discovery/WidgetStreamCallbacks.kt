/*
 * Declares the click and reminder callbacks a widget stream hands to its view holders. It also
 * adds two helpers that turn a video list or a stream entity into a ChannelInfo, returning null
 * when no channel can be built.
 */
package com.yahoo.mobile.client.android.apactv.discovery

import com.yahoo.mobile.client.android.apactv.channel.ChannelInfo
import com.yahoo.mobile.client.android.apactv.common.VodData
import com.yahoo.mobile.client.android.apactv.common.reminder.ReminderButton
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder
import com.yahoo.mobile.client.android.apactv.model.VideoList
import com.yahoo.mobile.client.android.apactv.model.stream.Entity
import com.yahoo.mobile.client.android.apactv.model.tv.Channel
import java.util.HashMap

@Deprecated("")
interface WidgetStreamCallbacks : ViewHolder.Callbacks, ReminderButton.OnChangeCallbacks {

    fun onChannelClick(channel: Channel)

    fun onProgramClick(item: Any)

    fun onVodClick(vodData: VodData, data: HashMap<String, String>)

    fun onDeepLinkClick(deepLink: String, data: HashMap<String, String>)
}

/**
 * Only a Channel yields a ChannelInfo; every other VideoList gives null.
 */
fun VideoList.getChannelInfo(): ChannelInfo? {
    if (this is Channel) return ChannelInfo(this)

    return null
}

/**
 * Builds the info from the entity's host, filling the remaining fields with empty strings and 0; a
 * null host gives null.
 */
internal fun Entity.getChannelInfo(): ChannelInfo? {
    return this.host?.let {
        ChannelInfo(it.entityId, it.name, "", it.thumbnailUrl, "", 0)
    }
}
