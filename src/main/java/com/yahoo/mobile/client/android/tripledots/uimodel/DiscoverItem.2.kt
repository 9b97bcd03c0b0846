package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCarousel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText

/**
 * Text content ignores index and always takes its first link; collection and carousel pick the
 * block at index. Out-of-range index, missing message or other content types yield null.
 */
fun DiscoverItem.P13nItem.getLink(index: Int): String? {
    return when (val content = item.entity.lastMessage?.content) {
        is TDSMessageContentText -> content.links?.firstOrNull()?.link
        is TDSMessageContentCollection -> content.blocks.getOrNull(index)?.link
        is TDSMessageContentCarousel -> content.blocks.getOrNull(index)?.link
        else -> null
    }
}
