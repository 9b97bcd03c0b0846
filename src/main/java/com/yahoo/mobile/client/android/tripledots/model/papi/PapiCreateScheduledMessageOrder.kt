/*
 * Holds a scheduled-message order with every field nullable. Gson reads it through the
 * deserializer named in @JsonAdapter rather than its default field mapping. Each Message pairs
 * typed content with an app id and a type.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.google.gson.annotations.JsonAdapter
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.typeadapter.PapiCreateScheduledMessageOrdersDeserializer

@JsonAdapter(PapiCreateScheduledMessageOrdersDeserializer::class)
data class PapiCreateScheduledMessageOrder(
    val scheduleId: String? = null,
    val channelId: String? = null,
    val senderId: String? = null,
    val sendTime: String? = null,
    val createdTime: String? = null,
    val messages: List<Message>? = null
) {

    data class Message(
        val appId: String? = null,
        val type: String? = null,
        val value: TDSMessageContent? = null
    )
}
