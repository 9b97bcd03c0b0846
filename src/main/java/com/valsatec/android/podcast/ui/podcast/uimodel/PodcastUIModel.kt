/*
 * Data for the header row; equality over all five fields decides whether the header is rebound.
 */
package com.valsatec.android.podcast.ui.podcast.uimodel

import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel

data class PodcastUIModel(
    val id: String,
    val title: String,
    val artistName: String,
    val cover: String,
    val description: String
) : PCTUIModel
