/*
 * Holds one podcast's display data for a discover module; contentPosition is a var, so it can be
 * set after the model is built.
 */
package com.valsatec.android.podcast.ui.discover.uimodel

import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel

data class DiscoverPodcastUIModel(
    val id: String,
    val title: String,
    val cover: String?,
    val artistName: String,
    val moduleOrder: Int?,
    var contentPosition: Int? = null
) : PCTUIModel
