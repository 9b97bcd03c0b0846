/*
 * Suspend extension on MyTabViewModel that returns whatever getAnnouncementList yields, unchanged.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab

import com.yahoo.mobile.client.android.abu.common.announcement.AnnouncementViewModel

internal suspend fun MyTabViewModel.fetchAnnouncementList(): List<AnnouncementViewModel> {
    return getAnnouncementList()
}
