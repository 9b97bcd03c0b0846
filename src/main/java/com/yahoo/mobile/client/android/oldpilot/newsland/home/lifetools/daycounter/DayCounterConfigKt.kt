/*
 * Compares an event's date with today: diffDays returns the day gap, and shouldRemind flags events
 * due today or up to BEFORE_DAYS_NOTIFY days ahead.
 */
@file:JvmName("DayCounterConfigKt")

package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter

import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import org.apache.commons.lang3.time.DateUtils

fun BeltCard.DayCounter.Event.diffDays(): Long {
    // 取得跟今天的差距
    val today = DateUtils.truncate(Date(System.currentTimeMillis()), Calendar.DAY_OF_MONTH)
    // Both dates are cut back to the start of their day, so only calendar days count and the time
    // of day is ignored.
    val eventDate = DateUtils.truncate(Date(eventTime), Calendar.DAY_OF_MONTH)
    val diffTime = today.time - eventDate.time // 原本是 ms 轉成 days
    // Past events give positive values and future ones negative; -7 still reminds, -8 doesn't.
    return TimeUnit.MILLISECONDS.toDays(diffTime)
}

internal fun BeltCard.DayCounter.Event.shouldRemind(): Boolean {
    val diffDays = diffDays()
    // 已經過了不處理
    if (diffDays > 0) return false
    // 到了就要 notify
    if (diffDays == 0L) return true

    // 還沒到,但還沒超過「提前要 noity」的日子，也要通知
    return abs(diffDays) <= DayCounterConfig.BEFORE_DAYS_NOTIFY
}
