/*
 * Builds a podcast record from a JSON object, passing the cover through JSONUtil.toHttps, parsing
 * an optional nested episodes result and stamping each parsed episode with this podcast's id,
 * title and cover.
 */
package com.valsatec.android.podcast.service.rawdata.model

import com.valsatec.android.podcast.core.network.JSONUtil
import org.json.JSONObject

data class Podcast(
    val id: String,
    val title: String,
    val artistName: String,
    val cover: String,
    val description: String,
    val explicit: Boolean,
    val feedUrl: String,
    val url: String,
    var episodesResult: EpisodesResult?
) {
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("id"),
        jsonObject.getString("title"),
        jsonObject.getString("artistName"),
        JSONUtil.toHttps(jsonObject.getString("cover"))!!,
        jsonObject.getString("description"),
        jsonObject.getBoolean("explicit"),
        jsonObject.getString("feedUrl"),
        jsonObject.getString("url"),
        if (jsonObject.has("episodesResult") && !jsonObject.isNull("episodesResult")) {
            EpisodesResult(jsonObject.getJSONObject("episodesResult"))
        } else {
            null
        }
    ) {
        // Runs after the primary constructor, so id, title and cover already hold parsed values;
        // episodes added later through appendEpisodes are not stamped.
        episodesResult?.episodes?.forEach {
            it.podcastId = id
            it.podcastTitle = title
            it.podcastCover = cover
        }
    }

    fun appendEpisodes(episodes: EpisodesResult?) {
        if (episodesResult == null) {
            episodesResult = episodes
        } else if (episodes != null) {
            episodesResult!!.appendEpisodes(episodes)
        }
    }
}
