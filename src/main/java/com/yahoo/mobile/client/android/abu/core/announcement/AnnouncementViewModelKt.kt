/*
 * Maps an Announcement to its view model by dropping the start and end times.
 */
package com.yahoo.mobile.client.android.abu.core.announcement

internal fun Announcement.toAnnouncementViewModel(): AnnouncementViewModel =
        AnnouncementViewModel(title, link, deeplink)
