package com.yahoo.mobile.client.android.tripledots.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The unread count of one channel, keyed by the channel id; channelType is the TDSChannelType
 * name.
 */
@Entity(tableName = "UnreadCount")
data class UnreadCountEntity(

    @PrimaryKey
    val channelId: String,

    @ColumnInfo(name = "channelType")
    val channelType: String,

    @ColumnInfo(name = "count")
    val count: Int
)
