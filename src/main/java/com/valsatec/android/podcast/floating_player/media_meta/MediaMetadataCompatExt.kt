/*
 * Podcast and episode ids are elements 0 and 1 of MediaIdUtil.getDataIds for the item's mediaId,
 * each cast to String.
 */
package com.valsatec.android.podcast.floating_player.media_meta

import androidx.media3.common.MediaItem
import com.valsatec.android.podcast.service.utils.MediaIdUtil

val MediaItem.episodeId: String
    get() = MediaIdUtil.getDataIds(this.mediaId)[1] as String

val MediaItem.podcastId: String
    get() = MediaIdUtil.getDataIds(this.mediaId)[0] as String
