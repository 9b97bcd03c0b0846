/*
 * Tests whether an announcement's id equals that of any entry in a fixed list. An empty list makes
 * every test return false.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.Announcement

internal class ExistingAnnouncementPredicate(
    private val announcements: List<Announcement>
) : (Announcement) -> Boolean {
    override fun invoke(originalAnnouncement: Announcement): Boolean {
        return announcements.any { announcement ->
            announcement.id == originalAnnouncement.id
        }
    }
}
