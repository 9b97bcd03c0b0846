/*
 * Reads a TDSMessageContentAutoMsg from JSON. Three string fields are copied as they are, and the
 * nested "richContent" object goes through TDSRichContent.convertRichContent, whose result becomes
 * the content.
 */
package com.yahoo.mobile.client.android.tripledots.model.typeadapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentAutoMsg
import com.yahoo.mobile.client.android.tripledots.model.TDSRichContent
import java.lang.reflect.Type

class MessageContentAutoMsgDeserializer : JsonDeserializer<TDSMessageContentAutoMsg> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): TDSMessageContentAutoMsg {
        val jsonObject = json?.asJsonObject
        // An absent richContent passes null on to convertRichContent. A value that is present but
        // is not an object throws IllegalStateException.
        val richContentObject = jsonObject?.get("richContent")?.asJsonObject
        val autoMsgType = jsonObject?.get("autoMsgType")?.asString
        val autoMsgId = jsonObject?.get("autoMsgId")?.asString
        val owner = jsonObject?.get("owner")?.asString
        val content = TDSRichContent.convertRichContent(richContentObject)
        return TDSMessageContentAutoMsg(autoMsgType, autoMsgId, owner, content)
    }
}
