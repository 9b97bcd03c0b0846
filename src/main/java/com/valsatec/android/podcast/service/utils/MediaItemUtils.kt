/*
 * Matches a MediaItem to an episode by rebuilding the episode media ID and comparing strings, and
 * reads a duration stored in the item's metadata extras.
 */
package com.valsatec.android.podcast.service.utils

import androidx.media3.common.MediaItem
import com.valsatec.android.podcast.service.rawdata.model.Episode

const val KEY_DURATION = "duration"

fun MediaItem.isSameEpisode(episode: Episode) = this.mediaId == MediaIdUtil.generateMediaIdForEpisode(episode.podcastId, episode.id)

fun MediaItem.isSameEpisode(podcastId: String, episodeId: String) = this.mediaId == MediaIdUtil.generateMediaIdForEpisode(podcastId, episodeId)

/**
 * Gives 0 when there are no extras, and Bundle.getLong also returns 0 for a missing key.
 */
val MediaItem.duration: Long
    get() = this.mediaMetadata.extras?.getLong(KEY_DURATION) ?: 0L
