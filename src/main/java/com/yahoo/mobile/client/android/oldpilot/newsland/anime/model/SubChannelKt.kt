/*
 * Converts one channelDetails object into a SubChannel, taking the date and episodes from the
 * first entry of its videos array.
 */
@file:JvmName("SubChannelKt")

package com.yahoo.mobile.client.android.oldpilot.newsland.anime.model

import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoEpisodes
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toNCPVideoEpisodes
import org.json.JSONObject

fun JSONObject.toSubChannel(): SubChannel? {
    val videosJson = getJSONArray("videos")
    // A missing videos array throws here, while an empty one yields null.
    val videoJson = if (videosJson.length() > 0) videosJson.getJSONObject(0) else return null
    val channelTitle = optStringNullable("title")
    // Without videoEpisodes, the channel title is still carried in a placeholder episode set.
    val episodeInfo = videoJson.optJSONObject("videoEpisodes")?.toNCPVideoEpisodes(channelTitle) ?: getEmptyEpisodeInfo(channelTitle)
    // id and logo are read leniently, but a missing pubDate throws.
    return SubChannel(id = optString("id"), logoUrl = optString("longFormLogo"), pubDate = videoJson.getString("pubDate"), episodeInfo = episodeInfo)
}

fun getEmptyEpisodeInfo(titleFallback: String? = null): NCPVideoEpisodes {
    return NCPVideoEpisodes(0, 0, null, titleFallback, emptyList())
}
