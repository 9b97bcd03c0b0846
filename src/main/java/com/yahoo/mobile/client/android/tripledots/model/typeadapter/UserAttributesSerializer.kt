/*
 * Converts a list of TDSUserAttributes to and from a JSON object. Each key is an attribute's bit
 * mask written in binary, and each subject is stored under "subject". JuikerUserAttributeUtils
 * maps between tags and masks in both directions.
 */
package com.yahoo.mobile.client.android.tripledots.model.typeadapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerUserAttributeUtils
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import java.lang.reflect.Type

class UserAttributesSerializer : JsonSerializer<List<TDSUserAttributes>>,
    JsonDeserializer<List<TDSUserAttributes>> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<TDSUserAttributes> {
        return json.asJsonObject.let { jsonObject ->
            val out = arrayListOf<TDSUserAttributes>()
            // Keys are attribute bit masks written in binary
            jsonObject.entrySet().forEach { entry ->
                JuikerUserAttributeUtils.parseUserAttributes(entry.key.toInt(2))?.get(0)?.let { tag ->
                    out += TDSUserAttributes(
                        tag = tag,
                        subject = entry.value.asJsonObject.get("subject").asString
                    )
                }

            }
            out
        }
    }

    override fun serialize(
        src: List<TDSUserAttributes>,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonObject().apply {
            src.forEach { userAttributes ->
                val attributes = JuikerUserAttributeUtils.calculateUserAttributes(listOf(userAttributes.tag), null)
                // The mask is padded to 12 binary digits, so 5 becomes "000000000101"; longer
                // masks are not cut. Two elements with the same mask share one key, and the later
                // one replaces the earlier.
                val fixLengthAttributeBits = attributes.toString(2).padStart(12, '0')
                add(fixLengthAttributeBits, JsonObject().apply {
                    addProperty("subject", userAttributes.subject)
                })
            }
        }
    }
}
