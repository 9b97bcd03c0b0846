/*
 * Describes a discover section header by module order and title, with an optional link and an
 * optional attached PCTUIModel.
 */
package com.valsatec.android.podcast.ui.discover.uimodel

import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel

data class DiscoverSectionHeaderUIModel(
    val moduleOrder: Int,
    val title: String,
    val link: String? = null,
    val module: PCTUIModel? = null
) : PCTUIModel
