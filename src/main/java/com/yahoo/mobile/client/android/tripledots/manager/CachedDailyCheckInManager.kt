package com.yahoo.mobile.client.android.tripledots.manager

import com.yahoo.mobile.client.android.tripledots.database.entity.DailyCheckInEntity
import java.util.concurrent.ConcurrentHashMap

/**
 * Memory cache of the daily check-in per user: one entry per user id, a new insert replaces the
 * old one. Nothing is kept across process restarts.
 */
object CachedDailyCheckInManager {

    private val dailyCheckIns = ConcurrentHashMap<String, DailyCheckInEntity>()

    fun getDailyCheckIn(userId: String): DailyCheckInEntity? = dailyCheckIns[userId]

    fun insertDailyCheckIn(checkIn: DailyCheckInEntity) {
        dailyCheckIns[checkIn.userId] = checkIn
    }
}
