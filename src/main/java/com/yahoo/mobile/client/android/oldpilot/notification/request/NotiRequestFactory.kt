/*
 * A top-level entry point that passes every argument unchanged to
 * DefaultNotiRequestCreator.creatNotificationRequest and returns the request it builds, adding no
 * logic of its own.
 */
package com.yahoo.mobile.client.android.oldpilot.notification.request

import android.app.Activity
import android.content.Context

import com.yahoo.mobile.client.android.oldpilot.notification.NotificationLauncher
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationPayload

fun getNotificationRequest(
    context: Context,
    topicId: String,
    topicI13nType: String,
    payload: NotificationPayload,
    activityClazz: Class<out Activity>,
    templateArgKey: String?,
    listener: NotificationLauncher.NotificationLauncherListener
): NotificationRequest {
    return DefaultNotiRequestCreator.creatNotificationRequest(
        context = context,
        topicId = topicId,
        topicI13nType = topicI13nType,
        payload = payload,
        activityClazz = activityClazz,
        templateArgKey = templateArgKey,
        listener = listener
    )
}
