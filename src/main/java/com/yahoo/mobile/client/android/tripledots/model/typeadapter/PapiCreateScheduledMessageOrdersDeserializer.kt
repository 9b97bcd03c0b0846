/*
 * Parses a scheduled-message order. The top-level strings are copied as they are. Each entry of
 * the "messages" array is read in turn: its "type" string is looked up in TDSMessageType, and
 * GsonUtils.gson fills that model class from the entry's "value" object. Each entry becomes a
 * Message holding the raw type string and the parsed content. A single entry with an unknown type
 * fails the whole order.
 */
package com.yahoo.mobile.client.android.tripledots.model.typeadapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateScheduledMessageOrder
import com.yahoo.mobile.client.android.tripledots.utils.GsonUtils
import java.lang.reflect.Type

class PapiCreateScheduledMessageOrdersDeserializer :
    JsonDeserializer<PapiCreateScheduledMessageOrder> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): PapiCreateScheduledMessageOrder {
        val jsonObject = json?.asJsonObject
        val messagesArray = jsonObject?.get("messages")?.asJsonArray
        // A missing messages array leaves messages null, while an empty array gives an empty list.
        // Entries keep their array order.
        val messages = messagesArray?.map { messageJson ->
            val type = messageJson.asJsonObject.get("type")?.asString
            val value = messageJson.asJsonObject.get("value")?.asJsonObject
            // checkNotNull throws IllegalStateException with this text, aborting the whole order
            // rather than skipping the entry.
            val messageContentClass = checkNotNull(TDSMessageType.getModelClass(type)) {
                "Unsupported type: $type"
            }
            // A missing value makes fromJson return null, and the non-null cast then throws, so
            // every entry needs a value object.
            val messageContent =
                GsonUtils.gson.fromJson(value, messageContentClass) as TDSMessageContent
            PapiCreateScheduledMessageOrder.Message(
                type = type,
                value = messageContent
            )
        }

        return PapiCreateScheduledMessageOrder(
            scheduleId = jsonObject?.get("scheduleId")?.asString,
            channelId = jsonObject?.get("channelId")?.asString,
            senderId = jsonObject?.get("senderId")?.asString,
            sendTime = jsonObject?.get("sendTime")?.asString,
            createdTime = jsonObject?.get("createdTime")?.asString,
            messages = messages
        )
    }
}
