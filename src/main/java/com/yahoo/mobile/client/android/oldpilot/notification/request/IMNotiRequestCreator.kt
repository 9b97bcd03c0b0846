/*
 * Builds notification requests for instant-message chatrooms and gives each chatroom a stable
 * small integer id. The id is an index into a mapping list saved in preferences, and at most
 * GROUP_IM_CHAT.maxNum chatrooms hold an id. A second saved list orders chatrooms from most to
 * least recently updated and decides which chatroom loses its slot when the mapping is full.
 * creatNotificationRequest hands this id to NotificationRequest as a lambda, so the preferences
 * are read and written only when that lambda runs.
 */
package com.yahoo.mobile.client.android.oldpilot.notification.request

import android.app.Activity
import android.content.Context
import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.abu.tripledots_helper.notification.ImNotificationMetadata
import com.yahoo.mobile.client.android.abu.tripledots_helper.notification.toImNotificationMetadata
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationLauncher
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationLauncherPreferences
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationPayload
import org.json.JSONException

object IMNotiRequestCreator : INotiRequestCreator {

    /**
     * Moves the given id to the front, adding it if it was absent. A null id leaves the list
     * unchanged.
     */
    private fun MutableList<String>.rearrange(newChatroomId: String?): MutableList<String> {
        if (newChatroomId != null) {
            remove(newChatroomId)
            add(0, newChatroomId)
        }
        return this
    }

    @VisibleForTesting
    fun getPrivateId(context: Context, chatroomId: String?): Int {
        val prefs = NotificationLauncherPreferences(context)
        val chatroomPrivateIdList = prefs.getIMChatroomIdList("key_notification_chatroom_private_id_mapping")
        val chatRoomUpdateOrder = prefs.getIMChatroomIdList("key_notification_chatroom_update_time_order").rearrange(chatroomId)

        var privateId = 0
        if (chatroomId != null) {
            if (chatroomId in chatroomPrivateIdList) {
                privateId = chatroomPrivateIdList.indexOf(chatroomId)
            } else {
                if (chatroomPrivateIdList.size < NotificationGroup.GROUP_IM_CHAT.maxNum) {
                    chatroomPrivateIdList.add(chatroomId)
                    privateId = chatroomPrivateIdList.size - 1
                } else {
                    val removingChatroomId = chatRoomUpdateOrder.last()
                    privateId =
                        chatroomPrivateIdList.indexOf(removingChatroomId).takeIf { it > 0 } ?: 0
                    chatroomPrivateIdList[privateId] = chatroomId
                    chatRoomUpdateOrder.remove(removingChatroomId)
                }
                // The mapping is saved only when it changed. The order list is saved for every
                // non-null id because rearrange always moves that id to the front.
                prefs.setIMChatroomIdList(
                    "key_notification_chatroom_private_id_mapping",
                    chatroomPrivateIdList
                )
            }
            prefs.setIMChatroomIdList(
                "key_notification_chatroom_update_time_order",
                chatRoomUpdateOrder
            )
        }
        return privateId
    }

    override fun creatNotificationRequest(
        context: Context,
        topicId: String,
        payload: NotificationPayload,
        activityClazz: Class<out Activity>,
        templateArgKey: String?,
        listener: NotificationLauncher.NotificationLauncherListener
    ): NotificationRequest {
        // A missing channel id becomes an empty string, which getPrivateId treats as an ordinary
        // chatroom id rather than as the null case.
        val channelId = payload.getImNotificationMetadata()?.channelId ?: ""
        return NotificationRequest(context, topicId, payload, activityClazz, templateArgKey, listener, "channel_im", NotificationGroup.GROUP_IM_CHAT) {
            getPrivateId(context, channelId)
        }
    }

    /**
     * Returns null both when metadata is null and when parsing throws JSONException.
     */
    fun NotificationPayload.getImNotificationMetadata(): ImNotificationMetadata? {
        return try {
            metadata?.toImNotificationMetadata()
        } catch (e: JSONException) {
            null
        }
    }
}
