package com.valsatec.android.podcast.ui.discover.uimodel

import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel

/**
 * A grid row of podcasts with no id of its own. Diffs match rows by pairwise podcast ids.
 */
data class DiscoverGridChannelsUIModel(
    val discoverPodcasts: List<DiscoverPodcastUIModel>
) : PCTUIModel
