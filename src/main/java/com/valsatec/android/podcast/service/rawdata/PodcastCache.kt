/*
 * Keeps lists of MediaItem in a concurrent map keyed by media id strings, so that lookups by media
 * id can be answered from discovery and podcast data already loaded. Playlist discovery modules
 * store their whole episode list under a playlist media id, and also store each episode on its own
 * under its episode media id. Podcasts add only the per-episode entries. Each put replaces any
 * entry with the same id, and get returns the stored mutable list itself.
 */
package com.valsatec.android.podcast.service.rawdata

import androidx.media3.common.MediaItem
import com.valsatec.android.podcast.service.rawdata.model.DiscoveryModule
import com.valsatec.android.podcast.service.rawdata.model.Episode
import com.valsatec.android.podcast.service.rawdata.model.Podcast
import com.valsatec.android.podcast.service.rawdata.model.toMediaItem
import com.valsatec.android.podcast.service.utils.MediaIdUtil
import java.util.concurrent.ConcurrentHashMap

internal class PodcastCache {

    private val itemsByMediaId: ConcurrentHashMap<String, MutableList<MediaItem>> = ConcurrentHashMap()

    operator fun get(mediaId: String): MutableList<MediaItem>? {
        return itemsByMediaId[mediaId]
    }

    /**
     * Only PLAYLIST modules with a non-null episode list are cached, and channel and unknown
     * modules are skipped. The playlist entry keeps the episodes in their source order.
     */
    fun putDiscoverModules(discoveryModules: List<DiscoveryModule>) {
        discoveryModules.forEach { discoveryModule ->
            if (discoveryModule.type == DiscoveryModule.ModuleType.PLAYLIST) {
                discoveryModule.episodesResult?.episodes?.let { episodes ->
                    val mediaId = MediaIdUtil.generateMediaIdForDiscoverPlayList(discoveryModule.moduleIndex, discoveryModule.id)
                    itemsByMediaId[mediaId] = episodes.map { episode -> episode.toMediaItem() }.toMutableList()
                    episodes.forEach {
                        putEpisode(it)
                    }
                }
            }
        }
    }

    fun putEpisode(episode: Episode) {
        val mediaId = MediaIdUtil.generateMediaIdForEpisode(episode.podcastId, episode.id)
        // A single-item list, so an episode lookup has the same shape as a playlist lookup. A
        // later put for the same podcast and episode id overwrites it.
        itemsByMediaId[mediaId] = mutableListOf(episode.toMediaItem())
    }

    /**
     * A podcast with no episodesResult adds nothing, and the podcast itself gets no entry of its
     * own.
     */
    fun putPodcast(podcast: Podcast) {
        podcast.episodesResult?.episodes?.forEach { episode ->
            val mediaId = MediaIdUtil.generateMediaIdForEpisode(episode.podcastId, episode.id)
            itemsByMediaId[mediaId] = mutableListOf(episode.toMediaItem())
        }
    }
}
