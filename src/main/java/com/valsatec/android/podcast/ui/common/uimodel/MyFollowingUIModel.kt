/*
 * Wraps the followed database items as a single PCTUIModel entry.
 */
package com.valsatec.android.podcast.ui.common.uimodel

import com.valsatec.android.podcast.follow.db.FollowDbItem

data class MyFollowingUIModel(
    val data: List<FollowDbItem>
) : PCTUIModel
