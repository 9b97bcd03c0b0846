/*
 * Stateless function object that converts an announcement to its view model, so the conversion can
 * be passed as a mapping function, for example to map.
 */
package com.yahoo.mobile.client.android.oldpilot.membership.profile

import com.yahoo.mobile.client.android.abu.core.announcement.Announcement
import com.yahoo.mobile.client.android.abu.core.announcement.AnnouncementViewModel
import com.yahoo.mobile.client.android.abu.core.announcement.toAnnouncementViewModel

private object ToAnnouncementViewModel : (Announcement) -> AnnouncementViewModel {
    override fun invoke(announcement: Announcement): AnnouncementViewModel {
        return announcement.toAnnouncementViewModel()
    }
}
