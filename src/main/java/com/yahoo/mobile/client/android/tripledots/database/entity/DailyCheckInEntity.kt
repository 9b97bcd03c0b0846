package com.yahoo.mobile.client.android.tripledots.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.yahoo.mobile.client.android.tripledots.model.gql.DsDailyCheckIn

/**
 * One user's last daily check-in answer, keyed by the user id; previousRequestDate is the time in
 * millis when it was fetched.
 */
@Entity(tableName = "DailyCheckIn")
data class DailyCheckInEntity(

    @PrimaryKey
    val userId: String,

    @ColumnInfo(name = "hasCheckedIn")
    val hasCheckedIn: Boolean,

    @ColumnInfo(name = "checkedInDate")
    val previousRequestDate: Long,

    @ColumnInfo(name = "rawData")
    val rawData: DsDailyCheckIn
)
