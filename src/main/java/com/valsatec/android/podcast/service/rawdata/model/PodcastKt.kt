/*
 * Maps a Podcast to a core PCTPodcast, keeping only id, title, artist, cover and description.
 */
@file:JvmName("PodcastKt")

package com.valsatec.android.podcast.service.rawdata.model

import com.valsatec.android.podcast.core.model.PCTPodcast

fun Podcast.toPCTPodcast() : PCTPodcast {
    return PCTPodcast(
        id,
        title,
        artistName,
        cover,
        description)
}
