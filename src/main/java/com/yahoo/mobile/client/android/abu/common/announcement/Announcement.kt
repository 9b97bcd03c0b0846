package com.yahoo.mobile.client.android.abu.common.announcement

/**
 * Raw data structure for an announcement/announcement item
 */
data class Announcement(
    val title: String,
    val link: String,
    val deeplink: String,
    val startTime: Long,
    val endTime: Long
)
