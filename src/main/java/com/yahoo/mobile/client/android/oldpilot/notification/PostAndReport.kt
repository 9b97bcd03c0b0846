/*
 * Sends a built notification request on the background dispatcher and then acts on the result. A
 * successful post that belongs in the mailbox notifies MboxHelper. A failed post is logged as a
 * discarded notification, with its reason.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import com.yahoo.mobile.client.android.oldpilot.notification.mbox.MboxHelper
import com.yahoo.mobile.client.android.oldpilot.notification.request.NotificationRequest
import kotlinx.coroutines.withContext

internal suspend fun MessageSubscribeManager.postAndReport(
    inMbox: Boolean,
    topic: String,
    payload: NotificationPayload,
    request: NotificationRequest,
) {
    val result =
        withContext(
            backgroundTaskDispatcher,
        ) {
            NotificationLauncher.sendNotification(
                request,
            )
        }
    if (result.isOk) {
        if (inMbox) {
            MboxHelper.onMessageReceived()
        }
    } else {
        // The reason text is built from the result's result field.
        logDiscardNotificationEvent(
            topic,
            payload,
            "Failed to post due to: %s".format(result.result),
        )
    }
}
