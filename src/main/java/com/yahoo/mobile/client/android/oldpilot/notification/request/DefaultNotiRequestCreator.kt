/*
 * The default INotiRequestCreator. It fills in the "channel_all" channel and the default group,
 * and gives each request an id derived from a random UUID.
 */
package com.yahoo.mobile.client.android.oldpilot.notification.request

import android.app.Activity
import android.content.Context
import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationLauncher
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationPayload
import java.util.UUID

object DefaultNotiRequestCreator : INotiRequestCreator {

    override fun creatNotificationRequest(
        context: Context,
        topicId: String,
        payload: NotificationPayload,
        activityClazz: Class<out Activity>,
        templateArgKey: String?,
        listener: NotificationLauncher.NotificationLauncherListener
    ): NotificationRequest {
        // The getter is passed as a lambda. NotificationRequest calls it once in its initializer,
        // so each request keeps a single id.
        return NotificationRequest(
            context,
            topicId,
            payload,
            activityClazz,
            templateArgKey,
            listener,
            "channel_all",
            NotificationGroup.GROUP_DEFAULT,
            privateIdGetter = { privateId },
        )
    }

    /**
     * Each read returns a new value: the hashCode of a fresh random UUID string. The value can be
     * negative, and two reads can return the same number.
     */
    val privateId: Int
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        get() {
            val privateIdStr = UUID.randomUUID().toString()
            return ((privateIdStr.hashCode()))
        }
}
