package com.yahoo.mobile.client.android.abu.membership.api

import com.yahoo.mobile.client.android.abu.core.announcement.Announcement
import com.yahoo.mobile.client.android.abu.core.callbacktask.Callback
import com.yahoo.mobile.client.android.abu.core.callbacktask.CallbackTask
import com.yahoo.mobile.client.android.abu.core.callbacktask.Result

class MembershipAnnouncementFetcher<T>(
        val transformer: (Announcement) -> T,
        callback: Callback<List<T>>
) : CallbackTask<List<T>>(TAG, callback) {
    companion object {
        const val TAG = "MembershipAnnouncementFetcher"
    }

    /**
     * Announcements outside their time window or with an empty title are dropped before the
     * transform, so the transformer only sees valid items.
     */
    override fun doInBackground(): Result<List<T>> {
        return try {
            resultSuccess(MemberShipAPIClient.getAnnouncement().asSequence()
                    .filter { it.isValid() }
                    .map(transformer)
                    .toList())
        } catch (e: Exception) {
            e.printStackTrace()
            resultFailed(e)
        }
    }
}
