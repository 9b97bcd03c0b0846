/*
 * Gson model of one vendor in the transmit layout, where "Verification" is a single
 * TransmitAdVerification object, not a list as in AdVendorVerification.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

import kotlin.jvm.JvmField

@InternalApi
class TransmitAdVendorVerification {
    @SerializedName("vendor")
    @Expose
    @JvmField
    var vendor: String? = null

    @SerializedName("Verification")
    @Expose
    @JvmField
    var verification: TransmitAdVerification? = null

    override fun toString(): String {
        // Uses the same "AdVendorVerification{" prefix and layout as AdVendorVerification, so the
        // two print alike apart from the verification part.
        return "AdVendorVerification{ " +
                "vendor=' $vendor ''' " +
                ", verification= $verification " +
                "}"
    }
}
