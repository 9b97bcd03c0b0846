/*
 * Holds one discovery module parsed from JSON: its position, its type, title and id, and the
 * result its type carries. The JSON constructor first reads type, title and id, then fills only
 * the result that matches the type. UNKNOWN modules are left with neither result.
 */
package com.valsatec.android.podcast.service.rawdata.model

import org.json.JSONObject

data class DiscoveryModule(
    val moduleIndex: Int,
    val type: ModuleType,
    val title: String,
    val id: String,
    var podcastResult: PodcastResult? = null,
    var episodesResult: EpisodesResult? = null
) {

    enum class ModuleType {
        PLAYLIST, CHANNEL, UNKNOWN
    }

    companion object {
        /**
         * Matching is exact, so a different spelling or case gives UNKNOWN. getString throws
         * JSONException when "type" is absent.
         */
        private fun parseType(jsonObject: JSONObject): ModuleType {
            return when (jsonObject.getString("type")) {
                "Channel" -> ModuleType.CHANNEL
                "Playlist" -> ModuleType.PLAYLIST
                else -> ModuleType.UNKNOWN
            }
        }
    }

    constructor(moduleIndex: Int, jsonObject: JSONObject) :
            this(
                moduleIndex,
                parseType(jsonObject),
                jsonObject.getString("title"),
                jsonObject.getString("id")
            ) {
        // getJSONObject throws JSONException if the required key is missing or is not an object.
        // Callers that must not throw check for the key first.
        when (type) {
            ModuleType.CHANNEL -> {
                podcastResult = PodcastResult(jsonObject.getJSONObject("podcastsResult"))
            }
            ModuleType.PLAYLIST -> {
                episodesResult = EpisodesResult(jsonObject.getJSONObject("episodesResult"))
            }
            else -> {
            }
        }
    }
}
