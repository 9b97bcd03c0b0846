/*
 * Maps an Announcement to its view model, copying the text fields and dropping the start and end
 * times.
 */
@file:JvmName("AnnouncementViewModelKt")

package com.yahoo.mobile.client.android.abu.common.announcement

fun Announcement.toAnnouncementViewModel() = AnnouncementViewModel(
    title = title,
    link = link,
    deeplink = deeplink
)
