/*
 * Pairs a type and a value with optional JSON attributes. toString() writes the pair as a JSON
 * string, and fromJSONArray() builds instances from a JSON array. Parceling writes type, value and
 * attributes in that order, and the Parcel constructor reads them back in the same order.
 * useGuidAsValue is not parceled, so an instance read from a Parcel always has it false. Null type
 * or value become empty strings.
 */
package com.quatador.mobile.shadowfax

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.VisibleForTesting
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Association of a type and a value, with optional attributes
 */
@Parcelize
open class Association(
    @JvmField var useGuidAsValue: Boolean = false,
    type: String? = null, value: String? = null) : Parcelable {

    /**
     * The setter is private, so only this class and its companion can change the value.
     */
    var type: String = type ?: ""
        private set

    var value: String = value ?: ""
        private set

    /**
     * This stays null unless fromJSONArray or the Parcel constructor sets it.
     */
    @JvmField
    @VisibleForTesting
    internal var attributes: JSONObject? = null

    /**
     * The read order must match Association.write: type, then value, then the attributes string.
     */
    constructor(inParcel: Parcel) : this(type = inParcel.readString(), value = inParcel.readString()) {
        attributes = inParcel.readString()?.let {
            ShadowfaxUtil.from(it)
        }
    }

    /**
     * A fresh empty object is returned on each call, so toString() never mutates shared state.
     */
    fun getCoverageObject(): JSONObject {
        return JSONObject()
    }

    /**
     * For example, type "email" and value "a@b" with no attributes give
     * {"type":"email","value":"a@b"}.
     */
    override fun toString(): String {
        val coverageObject = getCoverageObject()
        try {
            coverageObject.put("type", type)
            coverageObject.put("value", value)
            if(attributes != null) {
                coverageObject.put("attributes", attributes)
            }
        } catch (e: JSONException) {
            // If any put fails, the result is an empty string rather than partial JSON.
            return ""
        }
        return coverageObject.toString()
    }

    companion object : Parceler<Association> {
        @JvmStatic
        @Throws(JSONException::class)
        fun fromJSONArray(jsonArray: JSONArray): List<Association> {
            val associations: MutableList<Association> = ArrayList()
            for (i in 0 until jsonArray.length()) {
                val association = jsonArray.getJSONObject(i)
                // Entries missing either key are skipped silently. getJSONObject throws if an
                // element is not an object.
                if (association.has(TYPE) && association.has(VALUE)) {
                    val newAssociation = Association(false, association.getString(TYPE), association.getString(VALUE))
                    newAssociation.type = association.getString(TYPE)
                    if (association.has(ATTRIBUTES)) {
                        // This throws JSONException if "attributes" is present but is not an
                        // object.
                        newAssociation.attributes = association.getJSONObject(ATTRIBUTES)
                    }
                    associations.add(newAssociation)
                }
            }
            return associations
        }

        const val VALUE = "value"
        const val TYPE = "type"
        const val ATTRIBUTES = "attributes"

        override fun Association.write(parcel: android.os.Parcel, flags: kotlin.Int) {
            parcel.writeString(type)
            parcel.writeString(value)
            parcel.writeString(attributes.toString())
        }

        override fun create(parcel: android.os.Parcel): Association = Association(parcel)

        override fun newArray(size: Int): Array<Association> {
            // The array is filled with default instances, because an Array<Association> cannot
            // hold nulls.
            return Array(size) { Association() }
        }
    }
}
