/*
 * An immutable announcement record holding a title, a web link, a deep link and start and end
 * times.
 */
package com.yahoo.mobile.client.android.abu.core.announcement

data class Announcement(
        val title: String,
        val link: String,
        val deeplink: String,
        val startTime: Long,
        val endTime: Long
)
