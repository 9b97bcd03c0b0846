/*
 * Gson-mapped audio payload wrapping an array of Result entries; equals, hashCode and toString are
 * overridden because a data class holding an Array would otherwise use array identity.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class Audio(
    @SerializedName("result")
    val result: Array<Result> = arrayOf()
) {
    /**
     * Compares array contents, not array references.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Audio) return false
        return result.contentEquals(other.result)
    }

    /**
     * Content-based hash keeps instances that compare equal hashing alike.
     */
    override fun hashCode(): Int {
        return result.contentHashCode()
    }

    override fun toString(): String {
        return "Audio(result=${result.contentToString()})"
    }
}
