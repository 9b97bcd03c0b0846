/*
 * Builds DiscoveryModule values from JSON and maps them to the core PCT discover module types.
 * toDiscoveryModule checks the type and the key that type requires before calling the JSON
 * constructor, and returns null for modules that can't be built. The two mapping functions copy id
 * and title and convert the contained podcasts or episodes, using an empty list when the result is
 * absent.
 */
package com.valsatec.android.podcast.service.rawdata.model

import com.valsatec.android.podcast.core.model.PCTDiscoverChannelModule
import com.valsatec.android.podcast.core.model.PCTDiscoverPlaylistModule
import org.json.JSONObject

/**
 * getString still throws JSONException when "type" is missing, so only bad result keys are turned
 * into null.
 */
fun JSONObject.toDiscoveryModule(moduleIndex: Int): DiscoveryModule? {

    // Mirrors the private DiscoveryModule.parseType. The two mappings must agree, or a module
    // could pass this check yet be parsed as a different type.
    val type: DiscoveryModule.ModuleType = when (getString("type")) {
        "Channel" -> DiscoveryModule.ModuleType.CHANNEL
        "Playlist" -> DiscoveryModule.ModuleType.PLAYLIST
        else -> DiscoveryModule.ModuleType.UNKNOWN
    }

    // Returns null rather than letting the constructor throw, checking that the
    // result key each module type needs is present.
    return if (type == DiscoveryModule.ModuleType.UNKNOWN ||
        (type == DiscoveryModule.ModuleType.CHANNEL && optJSONObject("podcastsResult") == null) ||
        (type == DiscoveryModule.ModuleType.PLAYLIST && optJSONObject("episodesResult") == null)) {
        null
    } else {
        DiscoveryModule(moduleIndex, this)
    }
}

fun DiscoveryModule.toPCTDiscoverChannelModule(): PCTDiscoverChannelModule {
    // A module without podcastResult, such as a playlist module, yields a channel module with an
    // empty podcast list instead of failing.
    val pctPodcasts = podcastResult?.podcasts?.let { podcasts ->
        podcasts.map { podcast ->
            podcast.toPCTPodcast()
        }
    } ?: emptyList()

    return PCTDiscoverChannelModule(
        id,
        title,
        pctPodcasts
    )
}

fun DiscoveryModule.toPCTDiscoverPlaylistModule(): PCTDiscoverPlaylistModule {
    // Likewise, a module without episodesResult gives an empty episode list.
    val pctEpisodes = episodesResult?.episodes?.let { episodes ->
        episodes.map { episode ->
            episode.toPCTEpisode()
        }
    } ?: emptyList()

    return PCTDiscoverPlaylistModule(
        id,
        title,
        pctEpisodes
    )
}
