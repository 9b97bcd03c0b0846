/*
 * Display data for one announcement row, without its time bounds.
 */
package com.yahoo.mobile.client.android.abu.core.announcement

data class AnnouncementViewModel(
        val title: String,
        val link: String,
        val deeplink: String
)
