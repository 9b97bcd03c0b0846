/*
 * Gson-mapped model of a notification's "meta" object, including the message_id and
 * notification_id keys that the message cache uses for deduplication, with every field defaulting
 * to an empty string or zero.
 */
package com.quatador.mobile.platform.phoenix.core

import com.google.gson.annotations.SerializedName

data class IdentityNotificationMeta(
    @SerializedName("message_id")
    val messageId: String = "",
    @SerializedName("notification_id")
    val notificationId: String = "",
    @SerializedName("producer_id")
    val producerId: String = "",
    @SerializedName("target_id")
    val targetId: String = "",
    @SerializedName("target_type")
    val targetType: String = "",
    @SerializedName("topic")
    val topic: String = "",
    @SerializedName("yid")
    val yid: String = "",
    @SerializedName("timestamp")
    val timestamp: Long = 0,
    @SerializedName("type")
    val type: String = ""
)
