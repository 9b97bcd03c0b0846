/*
 * Room entity for one follow entry, keyed by id and type together, so one id can exist once per
 * type; enums are stored by name through FollowTypeConverter.
 */
package com.valsatec.android.podcast.follow.db

import androidx.room.Entity
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.model.NotificationFrequency

@Entity(primaryKeys = ["id", "type"])
data class FollowDbItem(
    val id: String,
    val type: FollowType,
    val displayName: String?,
    val alias: String?,
    val imageUrl: String?,
    val count: Int,
    val isFollowed: FollowState,
    val notificationFrequency: NotificationFrequency,
    val updateTime: Long
)
