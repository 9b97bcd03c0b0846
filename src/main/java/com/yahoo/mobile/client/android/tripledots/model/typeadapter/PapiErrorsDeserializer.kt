/*
 * Collects errors from a body that may list them in an "errors" array, give a single one under
 * "error", or do both. Array entries come first, and each is parsed into TDSError. When neither
 * key is present, the list is empty.
 */
package com.yahoo.mobile.client.android.tripledots.model.typeadapter

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.yahoo.mobile.client.android.tripledots.model.TDSError
import com.yahoo.mobile.client.android.tripledots.model.TDSErrors
import java.lang.reflect.Type

internal class PapiErrorsDeserializer : JsonDeserializer<TDSErrors> {
    override fun deserialize(json: JsonElement?,
                             typeOfT: Type?,
                             context: JsonDeserializationContext?): TDSErrors {
        val jsonObject = json?.asJsonObject
        val errors = arrayListOf<TDSError>()
        jsonObject?.get("errors")?.asJsonArray?.forEach {
            // A fresh Gson carries none of the program's registered adapters, so TDSError is read
            // with default reflection.
            errors.add(Gson().fromJson(it, TDSError::class.java))
        }

        jsonObject?.get("error")?.asJsonObject?.let {
            errors.add(Gson().fromJson(it, TDSError::class.java))
        }

        return TDSErrors(errors)
    }

}
