/*
 * Builds and parses string media IDs made of a Type prefix, an underscore separator and then data
 * parts. The generate functions produce IDs such as "ep_p1_e1" for an episode. getTypeForMediaId
 * reads the type back from the text before the first separator. getDataIds returns the later
 * segments in the order they were written; an ID with no separator has indexOf -1, so the whole ID
 * comes back as a single part.
 */
package com.valsatec.android.podcast.service.utils

class MediaIdUtil {
    companion object {
        const val SEPARATOR = "_"

        @JvmStatic
        fun generateMediaIdForEpisode(podcastId: String, episodeId: String) =
            "${Type.EPISODE.prefix}$SEPARATOR$podcastId$SEPARATOR$episodeId"

        /**
         * Without nextOffset the ID has one data part, so getDataIds returns [podcastId]; with
         * podcastId "42" and offset "10" it builds "po_42_10", which parses back to ["42", "10"].
         */
        @JvmStatic
        fun generateMediaIdForPodcast(podcastId: String, nextOffset: String? = null) = if (nextOffset == null) {
            "${Type.PODCAST.prefix}$SEPARATOR$podcastId"
        } else {
            "${Type.PODCAST.prefix}$SEPARATOR$podcastId$SEPARATOR$nextOffset"
        }

        @JvmStatic
        fun generateMediaIdForDiscoverPage(moduleIndex: Int) = "${Type.DISCOVERY.prefix}${SEPARATOR}$moduleIndex"

        @JvmStatic
        fun generateMediaIdForDiscoverPlayList(moduleIndex: Int, playlistId: String) =
            "${Type.DISCOVERY_PLAYLIST.prefix}${SEPARATOR}$moduleIndex${SEPARATOR}$playlistId"

        /**
         * For offset 20 and pageSize 10 this gives "dplr_20_10".
         */
        @JvmStatic
        fun generateMediaIdForPlayRecords(offset: Int, pageSize: Int) =
            "${Type.DISCOVERY_PLAY_RECORDS.prefix}${SEPARATOR}${offset}${SEPARATOR}${pageSize}"

        // The type is identified by the prefix before the first separator
        fun getTypeForMediaId(mediaId: String) = when {
            // Each branch compares the whole first segment, so "dypl_..." matches only
            // DISCOVERY_PLAYLIST and never DISCOVERY; an unknown prefix, or an empty ID, gives
            // null.
            mediaId.split(SEPARATOR).getOrNull(0) == Type.EPISODE.prefix -> Type.EPISODE
            mediaId.split(SEPARATOR).getOrNull(0) == Type.PODCAST.prefix -> Type.PODCAST
            mediaId.split(SEPARATOR).getOrNull(0) == Type.DISCOVERY_PLAYLIST.prefix -> Type.DISCOVERY_PLAYLIST
            mediaId.split(SEPARATOR).getOrNull(0) == Type.DISCOVERY.prefix -> Type.DISCOVERY
            mediaId.split(SEPARATOR).getOrNull(0) == Type.DISCOVERY_PLAY_RECORDS.prefix -> Type.DISCOVERY_PLAY_RECORDS
            else -> null
        }

        // Returns the parts after the type prefix
        fun getDataIds(mediaId: String) = mediaId.substring(mediaId.indexOf(SEPARATOR) + 1).split(SEPARATOR)
    }

    /**
     * Prefixes must stay distinct and free of the separator, because parsing matches the exact
     * text before the first underscore.
     */
    enum class Type(val prefix: String) {
        EPISODE("ep"),
        PODCAST("po"),
        DISCOVERY("dy"),
        DISCOVERY_PLAYLIST("dypl"),
        DISCOVERY_PLAY_RECORDS("dplr")
    }
}
