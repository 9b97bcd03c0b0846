package com.yahoo.mobile.client.android.apactv.common

import com.yahoo.mobile.client.android.apactv.channel.ChannelInfo
import com.yahoo.mobile.client.android.apactv.model.content.Video

/**
 * Vod payload that carries a video together with its ChannelInfo.
 */
class EntityVodData(val video: Video, val channelInfo: ChannelInfo): VodData()
