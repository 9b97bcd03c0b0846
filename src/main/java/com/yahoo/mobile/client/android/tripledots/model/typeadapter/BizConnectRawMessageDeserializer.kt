/*
 * Turns a JSON object into a TDSBizConnectRawMessage. The plain string fields are read straight
 * off the object. The "type" string does two jobs: it selects a TDSMessageType entry, and it picks
 * the model class that the nested "value" object is parsed into through GsonUtils.gson. A missing
 * string field just leaves its property null, but a type with no model class stops the whole parse
 * with an IllegalStateException.
 */
package com.yahoo.mobile.client.android.tripledots.model.typeadapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectRawMessage
import com.yahoo.mobile.client.android.tripledots.utils.GsonUtils
import com.yahoo.mobile.client.android.tripledots.utils.getJsonObject
import com.yahoo.mobile.client.android.tripledots.utils.getString
import java.lang.reflect.Type

internal class BizConnectRawMessageDeserializer : JsonDeserializer<TDSBizConnectRawMessage> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): TDSBizConnectRawMessage {
        val jsonObject = json?.asJsonObject

        val appId = jsonObject?.getString("appId")
        val messageId = jsonObject?.getString("messageId")
        val property = jsonObject?.getString("property")
        val createdTs = jsonObject?.getString("createdTs")
        val replyMsgId = jsonObject?.getString("replyMsgId")

        val typeOfStr = jsonObject?.getString("type")
        // Matching is by each entry's value string, so an absent or unmatched type string leaves
        // this null rather than failing.
        val type = TDSMessageType.values().find { it.value == typeOfStr }

        val value = jsonObject?.getJsonObject("value")
        // This lookup runs before the value is checked, so an unsupported type throws even when
        // the message carries no value object.
        val modelClass = TDSMessageType.getModelClass(typeOfStr) ?: error("Unsupported type: $typeOfStr")
        // A missing value object gives null content instead of an error. Otherwise it is parsed
        // with GsonUtils.gson rather than the context passed in.
        val content: TDSMessageContent? = value?.let {
            GsonUtils.gson.fromJson(it, modelClass)
        }

        return TDSBizConnectRawMessage(
            appId = appId,
            messageId = messageId,
            type = type,
            property = property,
            createdTs = createdTs,
            replyMsgId = replyMsgId,
            content = content
        )
    }
}
