/*
 * Model for the sort row; the adapter binds it to SortViewHolder.
 */
package com.valsatec.android.podcast.ui.podcast.uimodel

import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel

data class PodcastSectionHeaderUIModel(
        val podcastId: String
) : PCTUIModel
