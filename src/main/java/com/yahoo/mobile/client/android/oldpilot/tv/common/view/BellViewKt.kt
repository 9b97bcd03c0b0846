/*
 * Counts ALWAYS and SOMETIMES as subscribed; every other notification frequency, such as NEVER or
 * UNKNOWN, is not subscribed.
 */
@file:JvmName("BellViewKt")

package com.yahoo.mobile.client.android.oldpilot.tv.common.view

import com.valsatec.android.podcast.follow.model.NotificationFrequency

internal fun  NotificationFrequency.isSubscribed(): Boolean =
    when (this) {
        NotificationFrequency.ALWAYS, NotificationFrequency.SOMETIMES -> true
        else -> false
    }
