/*
 * Converts an Episode into a play-record row, copying its ids, title and cover. podcastName falls
 * back from podcastTitle to artistName, then to an empty string when both are null.
 */
@file:JvmName("DiscoverPlayRecordUIModelKt")

package com.valsatec.android.podcast.ui.discover.uimodel

import com.valsatec.android.podcast.service.rawdata.model.Episode

fun Episode.toDiscoverPlayRecordUIModel(moduleOrder: Int?, contentPosition: Int? = null): DiscoverPlayRecordUIModel {
    return DiscoverPlayRecordUIModel(
        podcastId = this.podcastId,
        episodeId = this.id,
        title = this.title,
        podcastName = this.podcastTitle ?: this.artistName.orEmpty(),
        cover = this.cover,
        moduleOrder = moduleOrder,
        contentPosition = contentPosition
    )
}
