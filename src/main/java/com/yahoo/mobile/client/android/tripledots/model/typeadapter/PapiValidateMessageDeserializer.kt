/*
 * Parses a validated-message response. channelId and type are read as strings, and the type picks
 * the TDSMessageContent class that GsonUtils.gson fills from the "value" object. The result keeps
 * the raw type string, not an enum entry.
 */
package com.yahoo.mobile.client.android.tripledots.model.typeadapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiValidatedMessage
import com.yahoo.mobile.client.android.tripledots.utils.GsonUtils
import java.lang.reflect.Type

class PapiValidateMessageDeserializer : JsonDeserializer<PapiValidatedMessage> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?):
        PapiValidatedMessage {
        val jsonObject = json?.asJsonObject
        val channelId = jsonObject?.get("channelId")?.asString
        val type = jsonObject?.get("type")?.asString
        val value = jsonObject?.get("value")?.asJsonObject

        // This runs before the value is read, so a type with no model class throws
        // IllegalStateException with this text whatever the value holds.
        val messageContentClass = checkNotNull(TDSMessageType.getModelClass(type)) {
            "Unsupported type: $type"
        }

        // A missing value makes fromJson return null, and the non-null cast then throws.
        val messageContent = GsonUtils.gson.fromJson(value, messageContentClass) as TDSMessageContent
        return PapiValidatedMessage(
            channelId = channelId,
            type = type,
            content = messageContent
        )
    }
}
