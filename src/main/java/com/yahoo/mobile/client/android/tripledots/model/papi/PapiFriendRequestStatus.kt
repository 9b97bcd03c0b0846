/*
 * Friend request states, mapped by Gson to lowercase JSON names.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class PapiFriendRequestStatus {
    @SerializedName("pending")
    Pending,

    @SerializedName("accepted")
    Accepted,

    @SerializedName("rejected")
    Rejected;

    /**
     * Lowercases the name, so Pending prints as "pending", matching its serialized name.
     */
    override fun toString(): String {
        return super.toString().lowercase(Locale.ROOT)
    }
}
