/*
 * Abstraction for turning a notification payload and its launch details into a
 * NotificationRequest, so the channel, group and id policy can be swapped.
 */
package com.yahoo.mobile.client.android.oldpilot.notification.request

import android.app.Activity
import android.content.Context
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationLauncher
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationPayload

interface INotiRequestCreator {
    fun creatNotificationRequest(
        context: Context,
        topicId: String,
        payload: NotificationPayload,
        activityClazz: Class<out Activity>,
        templateArgKey: String?,
        listener: NotificationLauncher.NotificationLauncherListener
    ): NotificationRequest
}
