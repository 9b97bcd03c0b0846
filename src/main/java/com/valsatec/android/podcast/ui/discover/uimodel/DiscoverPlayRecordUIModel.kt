package com.valsatec.android.podcast.ui.discover.uimodel

import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel

/**
 * A play-record entry. contentPosition is mutable and defaults to null, and it is part of
 * equality.
 */
data class DiscoverPlayRecordUIModel(
    val podcastId: String,
    val episodeId: String,
    val title: String,
    val podcastName: String,
    val cover: String?,
    val moduleOrder: Int?,
    var contentPosition: Int? = null
) : PCTUIModel
