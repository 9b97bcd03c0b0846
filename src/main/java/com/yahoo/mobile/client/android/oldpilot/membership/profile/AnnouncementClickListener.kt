/*
 * Opens the browser for a tapped announcement, picked by list position from the models given at
 * construction.
 */
package com.yahoo.mobile.client.android.oldpilot.membership.profile

import android.text.TextUtils
import com.yahoo.mobile.client.android.abu.core.announcement.AnnouncementView
import com.yahoo.mobile.client.android.abu.core.announcement.AnnouncementViewModel
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity

class AnnouncementClickListener(val announcements: List<AnnouncementViewModel>, val fragment: UserProfileFragment): AnnouncementView.ClickCallback {
    override fun onClick(position: Int) {
        // Out-of-range positions, such as -1 or announcements.size, are ignored.
        if (position < 0 || position >= announcements.size) {
            return
        }
        val vm = announcements[position]
        // A deeplink is used when non-empty; a null or empty one falls back to the plain link.
        val click = if(!TextUtils.isEmpty(vm.deeplink)) vm.deeplink else vm.link
        // Nothing launches once the fragment has no context.
        fragment.context?.let { context ->
            AbuBrowserActivity.launch(context, click)
        }
    }
}
