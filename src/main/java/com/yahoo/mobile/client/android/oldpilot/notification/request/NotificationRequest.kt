/*
 * Holds everything needed to post one notification. Display fields are copied from the payload
 * once, at construction. The description comes from a template when templateArgKey is given, and
 * i13nParams packages the tracking fields. notifyNotificationFired reports the request back to its
 * listener.
 */
package com.yahoo.mobile.client.android.oldpilot.notification.request

import android.app.Activity
import android.content.Context
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.oldpilot.notification.DeepLinkRetriever
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationLauncher
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationPayload
import kotlin.jvm.JvmField

data class NotificationRequest(
    @JvmField val context: Context,
    @JvmField val topicId: String,
    @JvmField val payload: NotificationPayload,
    @JvmField val activityClazz: Class<out Activity>,
    @JvmField val templateArgKey: String?,
    @JvmField val listener: NotificationLauncher.NotificationLauncherListener,
    @JvmField val channelId: String = "channel_all",
    @JvmField val notiGroup: NotificationGroup = NotificationGroup.GROUP_DEFAULT,
    @JvmField val privateIdGetter: () -> Int
) {
    @JvmField
    val messageId: String = payload.meta.rivendellId

    /**
     * This runs during construction, before the fields declared below it are set. initDescription
     * must therefore read only constructor parameters and payload, never link, title or later
     * fields.
     */
    @JvmField
    val description: String? = initDescription()

    // NOT call any network related things here.
    private fun initDescription(): String? {
        val templateArgKey = templateArgKey
        // When a template key is given but the payload has no parameters for it, the result is
        // null. It does not fall back to payload.description.
        return if (templateArgKey != null) {
            val templateParameter = payload.getParametersForTemplateKey(templateArgKey)
            if (templateParameter != null) {
                payload.getDescByTemplateParameters(templateParameter)
            } else {
                null
            }
        } else {
            payload.description
        }
    }

    @JvmField
    val link: String = DeepLinkRetriever.getLink(payload.action.deeplink, payload.action.universalLink)
    @JvmField
    val title: String = payload.title
    @JvmField
    val summary: String = payload.summary
    @JvmField
    val imageUrl: String? = payload.image

    @JvmField
    val targetUserGUID: String? = payload.guid

    /**
     * The getter is called exactly once here. copy() on this data class calls it again and gets a
     * new id.
     */
    @JvmField
    val privateId: Int = privateIdGetter()

    /**
     * A new map is built on each read, so callers may change it without affecting later reads.
     */
    val i13nParams: HashMap<String, String>
        get() = hashMapOf(
            Yi13nParam.MSG_ID to this.messageId,
            Yi13nParam.MSG_TXT to this.title,
            Yi13nParam.MSG_TOPIC to this.topicId
        )

    fun notifyNotificationFired() {
        listener.onNotificationFired(this)
    }
}
