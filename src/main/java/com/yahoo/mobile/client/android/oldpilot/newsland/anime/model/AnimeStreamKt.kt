/*
 * Builds an AnimeStream from a response object by reading data.subchannels, turning each
 * channelDetails entry into a SubChannel and keeping loadMoreUuids as plain strings.
 */
@file:JvmName("AnimeStreamKt")

package com.yahoo.mobile.client.android.oldpilot.newsland.anime.model

import com.yahoo.mobile.client.android.abu.common.utils.map
import com.yahoo.mobile.client.android.abu.core.utils.mapStringItem
import org.json.JSONException
import org.json.JSONObject

fun JSONObject.toAnimeStream(): AnimeStream {
    // Missing data or subchannels objects throw JSONException to the caller, and only per-entry
    // failures are caught below.
    val subchannelsJson = getJSONObject("data").getJSONObject("subchannels")
    val subChannels =
        subchannelsJson.optJSONArray("channelDetails")?.map {
            // Channels that fail to parse are skipped
            try {
                // toSubChannel also returns null for an entry with an empty videos array, so
                // filterNotNull drops those entries too.
                it.toSubChannel()
            } catch (e: JSONException) {
                null
            }
        }?.filterNotNull() ?: emptyList()
    val uuids = subchannelsJson.optJSONArray("loadMoreUuids")?.mapStringItem { it } ?: emptyList()
    return AnimeStream(subChannels, uuids)
}
