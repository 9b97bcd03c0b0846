/*
 * An announcement counts as live when its title is non-empty and the current epoch second lies
 * strictly between startTime and endTime.
 */
@file:JvmName("MembershipAnnouncementFetcherKt")

package com.yahoo.mobile.client.android.abu.membership.api

import com.yahoo.mobile.client.android.abu.core.announcement.Announcement

fun Announcement.isValid(): Boolean {
    val now = System.currentTimeMillis() / 1000
    return title.isNotEmpty()
            && startTime < now
            && endTime > now
}
