/*
 * Gson model pairing a vendor name with its Verification entries from the "Verification" key; a
 * missing key leaves the list empty.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

import kotlin.jvm.JvmField

@InternalApi
class AdVendorVerification {
    @SerializedName("vendor")
    @Expose
    @JvmField
    var vendor: String? = null

    @SerializedName("Verification")
    @Expose
    @JvmField
    var verification: List<Verification> = emptyList()

    /**
     * For vendor "abc" with no entries this gives "AdVendorVerification{ vendor=' abc ''' ,
     * verification= [] }".
     */
    override fun toString(): String {
        return "AdVendorVerification{ " +
                "vendor=' $vendor ''' " +
                ", verification= $verification " +
                "}"
    }
}
