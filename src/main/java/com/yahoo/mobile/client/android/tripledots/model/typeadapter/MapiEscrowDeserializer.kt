/*
 * Builds a MapiEscrow from a JSON object with two string fields. The first comes from "filterId",
 * or from "statusFilterId" when that is absent, and the second comes from "statusId".
 */
package com.yahoo.mobile.client.android.tripledots.model.typeadapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.yahoo.mobile.client.android.tripledots.model.mapi.MapiEscrow
import java.lang.reflect.Type

class MapiEscrowDeserializer : JsonDeserializer<MapiEscrow> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): MapiEscrow {
        val jsonObject = json?.asJsonObject
        // An explicit JSON null here throws, because get returns JsonNull rather than Kotlin null,
        // and asString rejects it.
        val filterId = jsonObject?.get("filterId")?.asString
        val statusFilterId = jsonObject?.get("statusFilterId")?.asString
        // Falls back to statusFilterId when filterId is absent
        return MapiEscrow(filterId ?: statusFilterId, jsonObject?.get("statusId")?.asString)
    }
}
