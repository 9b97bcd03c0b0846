/*
 * Groups the play-record items of one discover module with the order of that module.
 */
package com.valsatec.android.podcast.ui.discover.uimodel

import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel

data class DiscoverPlayRecordsUIModel(
    val moduleOrder: Int,
    val discoverPlayRecords: List<DiscoverPlayRecordUIModel>
) : PCTUIModel
