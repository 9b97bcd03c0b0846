/*
 * Background task that fetches membership announcements and returns only the currently active
 * ones, converted to the caller's type. doInBackground blocks on the suspending API call, copies
 * each item into Announcement, filters with isValid and maps through transformer.
 */
package com.yahoo.mobile.client.android.abu.membership.api

import com.yahoo.mobile.client.android.abu.core.announcement.Announcement
import com.yahoo.mobile.client.android.abu.core.callbacktask.Callback
import com.yahoo.mobile.client.android.abu.core.callbacktask.CallbackTask
import com.yahoo.mobile.client.android.abu.core.callbacktask.Result
import kotlinx.coroutines.runBlocking

class MembershipAnnouncementFetcher<T>(
        val transformer: (Announcement) -> T,
        callback: Callback<List<T>>
) : CallbackTask<List<T>>(TAG, callback) {
    companion object {
        const val TAG = "MembershipAnnouncementFetcher"
    }

    override fun doInBackground(): Result<List<T>> {
        // The try covers both the network call and transformer. An exception from either is
        // printed and returned as a failed result instead of escaping the task.
        return try {
            resultSuccess(runBlocking { MemberShipAPIClient.getAnnouncement() }
                    // The client reads the abu.common twin of the announcement type.
                    .map { Announcement(it.title, it.link, it.deeplink, it.startTime, it.endTime) }
                    .asSequence()
                    .filter { it.isValid() }
                    .map(transformer)
                    .toList())
        } catch (e: Exception) {
            e.printStackTrace()
            resultFailed(e)
        }
    }
}
