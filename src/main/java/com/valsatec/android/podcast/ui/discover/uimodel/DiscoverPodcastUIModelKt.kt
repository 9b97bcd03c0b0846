/*
 * Maps a raw Podcast onto a DiscoverPodcastUIModel, copying its id, title, cover and artist name,
 * and adds the module order and optional content position passed by the caller.
 */
@file:JvmName("DiscoverPodcastUIModelKt")

package com.valsatec.android.podcast.ui.discover.uimodel

import com.valsatec.android.podcast.service.rawdata.model.Podcast

fun Podcast.toDiscoverPodcastUIModel(
    moduleOrder: Int?,
    contentPosition: Int? = null
) = DiscoverPodcastUIModel(
    id = id,
    title = title,
    cover = cover,
    artistName = artistName,
    moduleOrder = moduleOrder,
    contentPosition = contentPosition
)
