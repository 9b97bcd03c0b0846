/*
 * Turns belt card day counter events into DayCounterEvent UI models, orders them for display, and
 * builds local notification requests from them. toDayCounterEvent derives the type, status text
 * and date strings from diffDays() and eventTime, using the device's default locale and time zone.
 * Both notification builders go through one shared request builder. Each builder supplies a
 * request id made from a fixed prefix plus the event id, and a title and description formatted
 * from string resources using the event title.
 */
@file:JvmName("DayCounterEventKt")

package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model

import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.diffDays
import com.yahoo.mobile.client.android.oldpilot.notification.local.LocalNotificationRequest

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.math.abs

/**
 * Keys apply in order: false sorts before true, so events with diffDays <= 0 come ahead of
 * positive ones; then nearer days first; then newer lastUpdateTime first by negating it. Example:
 * diffDays -3, 0 and 5 sort as 0, -3, 5.
 */
internal fun List<DayCounterEvent>.toSortedEvents(): List<DayCounterEvent> {
    return sortedWith(
        compareBy<DayCounterEvent>(
            // Events to come first, accumulated events to come later
            { it.diffDays > 0 },
            // Closer events come first
            { abs(it.diffDays) },
            // Latest updated should appear first
            { -it.lastUpdateTime }
        )
    )
}

fun BeltCard.DayCounter.Event.toDayCounterEvent(): DayCounterEvent {
    // A zero or negative day count means the event is today or still ahead, so it is a Countdown.
    // Only a positive count makes the event Accumulated.
    return diffDays().let { days ->
        val type = if (days <= 0) DayCounterEvent.Type.Countdown else DayCounterEvent.Type.Accumulated
        // A new formatter is built on each call, and both strings use the default time zone, so
        // the same eventTime can display differently on devices in other zones.
        val displayYear = SimpleDateFormat(DayCounterEvent.YEAR_FORMAT_PATTERN, Locale.getDefault()).apply {
            timeZone = TimeZone.getDefault()
        }.format(Date(eventTime))
        val displayDate = SimpleDateFormat(DayCounterEvent.DATE_FORMAT_PATTERN, Locale.getDefault()).apply {
            timeZone = TimeZone.getDefault()
        }.format(Date(eventTime))
        DayCounterEvent(
            id = id,
            title = title,
            eventTime = eventTime,
            lastUpdateTime = lastUpdateTime,
            notifyEnabled = notifyEnabled,
            diffDays = days,
            type = type,
            displayDate = displayDate,
            displayYear = displayYear,
            isToday = days == 0L,
            statusDescResId = if (days == 0L) {
                // Today takes precedence over the type. A zero-day Countdown gets the today
                // status, not the countdown one.
                R.string.life_tools_card_day_counter_status_today
            } else {
                when (type) {
                    DayCounterEvent.Type.Countdown -> R.string.life_tools_card_day_counter_status_countdown
                    DayCounterEvent.Type.Accumulated -> R.string.life_tools_card_day_counter_status_accumulated
                }
            }
        )
    }
}

fun DayCounterEvent.toLocalNotificationRequest(
    reqId: String,
    title: String,
    desc: String,
): LocalNotificationRequest {
    // Both notification kinds share this deeplink, which ends in "/list", and the same fixed
    // category string and numeric argument. They differ only in id, title and description.
    return LocalNotificationRequest(
        reqId,
        title,
        desc,
        "local_daycounter",
        string(R.string.local_notification_day_counter_deeplink) + "/list",
        20000
    )
}

fun DayCounterEvent.toBeforeNDaysLocalNotificationRequest(): LocalNotificationRequest {
    return toLocalNotificationRequest(
        reqId = beforeNDaysNotificationReqId,
        title = beforeNDaysNotificationTitle,
        desc = beforeNDaysNotificationDesc
    )
}

fun DayCounterEvent.toOnDayLocalNotificationRequest(): LocalNotificationRequest {
    return toLocalNotificationRequest(
        reqId = onDayNotificationReqId,
        title = onDayNotificationTitle,
        desc = onDayNotificationDesc
    )
}

/**
 * The two id prefixes differ, so an event's before-N-days and on-day requests never share an id.
 */
val DayCounterEvent.beforeNDaysNotificationReqId: String
    get() = "local_daycounter_7day_$id"

val DayCounterEvent.onDayNotificationReqId: String
    get() = "local_daycounter_today_$id"

private val DayCounterEvent.beforeNDaysNotificationTitle: String
    get() = string(
        R.string.local_notification_day_counter_before_n_days_title,
        title
    )

private val DayCounterEvent.beforeNDaysNotificationDesc: String
    get() = string(
        R.string.local_notification_day_counter_before_n_days_desc,
        title
    )

private val DayCounterEvent.onDayNotificationTitle: String
    get() = string(
        R.string.local_notification_day_counter_on_day_title,
        title
    )

/**
 * Unlike the other texts, this description also passes displayTime (year/date) as a second format
 * argument.
 */
private val DayCounterEvent.onDayNotificationDesc: String
    get() = string(
        R.string.local_notification_day_counter_on_day_desc,
        title,
        displayTime
    )
