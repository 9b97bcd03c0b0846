/*
 * Wraps the non-empty announcement list as a single adapter row of type ANNOUNCEMENT.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data

import com.yahoo.mobile.client.android.abu.common.announcement.AnnouncementViewModel
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.MyTabAdapter

data class MyTabAnnouncement(var announcementList: List<AnnouncementViewModel>)
    : MyTabAdapterItem {
    override fun getAdapterViewType(): MyTabAdapter.ViewType =
            MyTabAdapter.ViewType.ANNOUNCEMENT
}
