/*
 * Reads a TDSMessageContentAutoQna from JSON. Four string fields, including a plain "content"
 * string, come straight from the object, while the nested "richContent" object is converted
 * separately by TDSRichContent.convertRichContent. Both the plain text and the rich form are
 * passed to the result.
 */
package com.yahoo.mobile.client.android.tripledots.model.typeadapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSRichContent
import java.lang.reflect.Type

class MessageContentAutoQuaDeserializer : JsonDeserializer<TDSMessageContentAutoQna> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): TDSMessageContentAutoQna {
        val jsonObject = json?.asJsonObject
        // A missing richContent reaches convertRichContent as null, so that call decides what an
        // absent rich body becomes. A non-object value throws here.
        val richContentObject = jsonObject?.get("richContent")?.asJsonObject
        val qnaType = jsonObject?.get("qnaType")?.asString
        val qnaId = jsonObject?.get("qnaId")?.asString
        val qnaOwner = jsonObject?.get("qnaOwner")?.asString
        // This is the plain string member, kept apart from the converted rich body.
        val content = jsonObject?.get("content")?.asString
        val richContent = TDSRichContent.convertRichContent(richContentObject)
        return TDSMessageContentAutoQna(qnaType, qnaId, qnaOwner, content, richContent)
    }
}
