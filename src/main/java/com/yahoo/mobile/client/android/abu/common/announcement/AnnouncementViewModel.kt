/*
 * Holds the title and both link targets that one announcement row displays and opens when tapped.
 */
package com.yahoo.mobile.client.android.abu.common.announcement

data class AnnouncementViewModel(
    val title: String,
    val link: String,
    val deeplink: String
)
