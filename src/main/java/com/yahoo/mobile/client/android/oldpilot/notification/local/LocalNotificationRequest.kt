package com.yahoo.mobile.client.android.oldpilot.notification.local

import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam

/**
 * The data class of local notification request
 *
 * @param reqId The request unique ID of specific local notification
 * @param msgTxt The message text of the notification
 * @param msgDesc The description of the message
 * @param msgTopic The message topic of the notification
 * @param deeplink The deeplink URI for trigger the message
 * @param privateId The Notification private id
 */
data class LocalNotificationRequest(
    val reqId: String,
    val msgTxt: String,
    val msgDesc: String,
    val msgTopic: String,
    val deeplink: String,
    val privateId: Int,
) {
    /**
     * MSG_TYPE is shared with logNotificationOpened so fired and opened events carry the same
     * type.
     */
    companion object {
        /**
         * Sent as the message type on every local notification event.
         */
        internal const val MSG_TYPE = "local"
    }

    /**
     * The i13n parameters of this request.
     */
    val i13nParams: Map<String, String>
        get() = mapOf(
            Yi13nParam.MSG_ID to reqId,
            Yi13nParam.MSG_TXT to msgTxt,
            Yi13nParam.MSG_TYPE to MSG_TYPE,
            Yi13nParam.MSG_TOPIC to msgTopic
        )
}
