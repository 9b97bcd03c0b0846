package com.yahoo.mobile.client.android.abu.common.cg

import android.os.Parcel
import android.os.Parcelable

import com.yahoo.mobile.client.android.abu.common.parceler.JSONObjectParceler

import org.json.JSONObject

/**
 * CG request model holding the request parts as [JSONObject]s.
 * It is parcelable so that it can be passed to a Fragment/Activity,
 * which a plain [JSONObject] cannot.
 */
data class CGRequest(
    val extensions: JSONObject,
    val variables: JSONObject
) : Parcelable {
    /**
     * The fields are written in a fixed order, extensions then variables. createFromParcel must
     * read them back in this same order.
     */
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        JSONObjectParceler.run {
            extensions.write(dest, flags)
            variables.write(dest, flags)
        }
    }

    /**
     * JSONObject has no value equality, so the serialized strings are compared. Matching objects
     * whose keys come out in a different order count as not equal.
     */
    override fun equals(other: Any?): Boolean =
        other is CGRequest &&
                extensions.toString() == other.extensions.toString() &&
                variables.toString() == other.variables.toString()

    /**
     * Kept consistent with equals by hashing the same strings.
     */
    override fun hashCode(): Int = 31 * extensions.toString().hashCode() + variables.toString().hashCode()

    companion object CREATOR : Parcelable.Creator<CGRequest> {
        override fun createFromParcel(parcel: Parcel) = JSONObjectParceler.run {
            // Kotlin evaluates arguments left to right, so the first create reads extensions and
            // the second reads variables.
            CGRequest(create(parcel), create(parcel))
        }

        override fun newArray(size: Int): Array<CGRequest?> = arrayOfNulls(size)
    }
}
