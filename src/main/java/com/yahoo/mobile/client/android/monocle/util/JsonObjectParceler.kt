/*
 * Parcels a nullable Gson JsonObject as an int flag followed, only when it is non-null, by its
 * JSON text.
 */
package com.yahoo.mobile.client.android.monocle.util

import android.os.Parcel
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.parcelize.Parceler

object JsonObjectParceler : Parceler<JsonObject?> {
    override fun create(parcel: Parcel): JsonObject? {
        // Reads in the same order write used: the flag first, then the string only for a non-zero
        // flag.
        return if (parcel.readInt() != 0) {
            JsonParser.parseString(parcel.readString()).asJsonObject
        } else {
            null
        }
    }

    override fun JsonObject?.write(parcel: Parcel, flags: Int) {
        if (this != null) {
            parcel.writeInt(1)
            parcel.writeString(this.toString())
        } else {
            parcel.writeInt(0)
        }
    }
}
