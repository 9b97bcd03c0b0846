/*
 * Copies a service-layer Podcast into the header model field by field; JvmName fixes the generated
 * class name.
 */
@file:JvmName("PodcastUIModelKt")

package com.valsatec.android.podcast.ui.podcast.uimodel

import com.valsatec.android.podcast.service.rawdata.model.Podcast

fun Podcast.toPodcastUIModel(): PodcastUIModel {
    return PodcastUIModel(
        this.id,
        this.title,
        this.artistName,
        this.cover,
        this.description
    )
}
