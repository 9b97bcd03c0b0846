/*
 * Room converters storing FollowState, FollowType and NotificationFrequency as enum names and
 * reading them back by name.
 */
package com.valsatec.android.podcast.follow.db

import androidx.room.TypeConverter
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.model.NotificationFrequency

class FollowTypeConverter {
    @TypeConverter
    fun toFollowState(value: String) = enumValueOf<FollowState>(value)
    @TypeConverter
    fun fromFollowState(value: FollowState) = value.name

    @TypeConverter
    fun toFollowType(value: String) = enumValueOf<FollowType>(value)
    @TypeConverter
    fun fromFollowType(value: FollowType) = value.name

    @TypeConverter
    fun toNotificationFrequency(value: String): NotificationFrequency = enumValueOf(value)
    @TypeConverter
    fun fromNotificationFrequency(value: NotificationFrequency) = value.name
}
