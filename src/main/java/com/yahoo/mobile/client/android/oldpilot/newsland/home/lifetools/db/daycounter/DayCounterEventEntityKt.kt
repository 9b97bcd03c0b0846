/*
 * Converts a stored day counter event into a BeltCard.DayCounter.Event, copying all five fields
 * across by name.
 */
@file:JvmName("DayCounterEventEntityKt")

package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db.daycounter

import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

fun DayCounterEventEntity.toEvent() = BeltCard.DayCounter.Event(
    createdTimeMillis = createdTimeMillis,
    title = title,
    eventTimeMillis = eventTimeMillis,
    lastUpdateMillis = lastUpdateMillis,
    notifyEnabled = notifyEnabled
)
