/*
 * A discover row of podcasts. The diff callback matches rows by id and compares them by equality.
 */
package com.valsatec.android.podcast.ui.discover.uimodel

import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel

data class DiscoverChannelsUIModel(
    val moduleOrder: Int,
    val id: String,
    val discoverPodcasts: List<DiscoverPodcastUIModel>
) : PCTUIModel
