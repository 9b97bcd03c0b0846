/*
 * Podcast row model; as a data class, diffs compare all five fields, so any change rebinds the
 * row.
 */
package com.valsatec.android.podcast.ui.search.searchresult.uimodel

import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel

data class SearchPodcastUIModel(
    val id: String,
    val title: String,
    val artistName: String,
    val cover: String,
    val description: String
) : PCTUIModel
