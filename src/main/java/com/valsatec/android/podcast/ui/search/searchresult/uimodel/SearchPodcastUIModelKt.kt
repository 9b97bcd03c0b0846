/*
 * Maps a service-layer Podcast onto the search row model field by field, copying each value
 * unchanged.
 */
@file:JvmName("SearchPodcastUIModelKt")

package com.valsatec.android.podcast.ui.search.searchresult.uimodel

import com.valsatec.android.podcast.service.rawdata.model.Podcast

fun Podcast.toSearchPodcastUIModel() = SearchPodcastUIModel(
    id = this.id,
    title = this.title,
    cover = this.cover,
    artistName = this.artistName,
    description = this.description
)
