package com.yahoo.mobile.client.android.abu.common.parceler

import android.os.Parcel
import kotlinx.parcelize.Parceler
import org.json.JSONObject

/**
 * A parceler to deserialize/serialize [JSONObject] to and from a [Parcel].
 * The object is written as its string form; a missing string is restored as an empty object.
 */
object JSONObjectParceler: Parceler<JSONObject> {

    /**
     * A null string, as from a parcel written without this parceler's value, becomes an empty
     * object rather than a parse failure.
     */
    override fun create(parcel: Parcel): JSONObject =
        JSONObject(parcel.readString() ?: "{}")

    override fun JSONObject.write(parcel: Parcel, flags: Int) {
        // The compact string form keeps the object readable by the JSONObject constructor in
        // create.
        parcel.writeString(toString())
    }
}
