/*
 * Holds one subscription tag and its display name, moved across processes as a Parcelable. The
 * companion Parceler writes the two strings in a fixed order and the Parcel constructor reads them
 * back in that order. fromJSONArray builds the same objects from a server JSON array.
 */
package com.quatador.mobile.shadowfax

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.VisibleForTesting
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONException

@Parcelize
internal class Subscription private constructor(var tag: String, var displayName: String) : Parcelable {
    constructor() : this("", "")

    /**
     * A null string read from the parcel becomes "", so neither field is ever null.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "")

    override fun toString(): String{
        return "{\"${TAG}\":\"${tag}\",\"${DISPLAY_NAME}\":\"${displayName}\"}";
    }

    companion object : Parceler<Subscription> {
        private const val TAG = "tag"
        private const val DISPLAY_NAME = "displayName"

        /**
         * The order here, tag then displayName, must match the reads in the Parcel constructor.
         */
        override fun Subscription.write(parcel: Parcel, flags: Int) {
            parcel.writeString(tag)
            parcel.writeString(displayName)
        }

        override fun create(parcel: Parcel): Subscription {
            return Subscription(parcel)
        }

        @VisibleForTesting
        @Throws(JSONException::class)
        fun fromJSONArray(jsonArray: JSONArray): List<Subscription> {
            val subscriptions = ArrayList<Subscription>()
            // A missing key gives "" for that field; an element that is not an object makes
            // getJSONObject throw JSONException.
            for (i in 0 until jsonArray.length()) {
                val currentJSONObject = jsonArray.getJSONObject(i)
                val tag = if (currentJSONObject.has(TAG)) currentJSONObject.getString(TAG) else ""
                val displayName = if (currentJSONObject.has(DISPLAY_NAME)) currentJSONObject.getString(DISPLAY_NAME) else ""

                subscriptions.add(Subscription().apply {
                    this.tag = tag
                    this.displayName = displayName
                })
            }

            return subscriptions
        }

        /**
         * Each slot starts as an empty Subscription, not null.
         */
        override fun newArray(size: Int): Array<Subscription> = Array(size) { Subscription() }

    }
}
