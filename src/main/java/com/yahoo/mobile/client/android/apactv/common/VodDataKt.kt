/*
 * Opens the vod stream screen for a VodData, choosing the intent from its subtype. Video-bearing
 * payloads open by video uuid only when the video is live or of type "cavideo"; otherwise nothing
 * starts. History payloads always open through the history intent.
 */
@file:JvmName("VodDataKt")

package com.yahoo.mobile.client.android.apactv.common

import android.content.Context
import com.yahoo.mobile.client.android.apactv.vodstream.VodStreamActivity
import com.yahoo.mobile.client.android.yvideosdk.manager.YVideoStateCache

/**
 * JvmOverloads gives Java callers a variant without videoStateCache, which then passes null.
 */
@JvmOverloads
fun VodData.openVodPage(context: Context, videoStateCache: YVideoStateCache? = null) {
    when (this) {
        is VideoVodData -> {
            if (video.isLive || "cavideo" == video.type) {
                context.startActivity(VodStreamActivity.getIntentForVideoId(context, video.uuid, videoStateCache, false))
            }
        }
        is EntityVodData -> {
            // Same check as the VideoVodData branch; the channel info plays no part in opening.
            if (video.isLive || "cavideo" == video.type) {
                context.startActivity(VodStreamActivity.getIntentForVideoId(context, video.uuid, videoStateCache, false))
            }
        }
        is VodHistoryData -> {
            context.startActivity(VodStreamActivity.getIntentForHistory(context, vodHistory))
        }
    }
}
