/*
 * Gson wrapper for the AdVendorVerification list under "AdVerifications", the level between
 * Extension and each vendor.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

import kotlin.jvm.JvmField

@InternalApi
class AdVerification {
    @SerializedName("AdVerifications")
    @Expose
    @JvmField
    var adVerifications: List<AdVendorVerification> = emptyList()

    /**
     * Adds no padding, so an empty list prints as "AdVerification{adVerifications=[]}".
     */
    override fun toString(): String {
        return "AdVerification{" +
                "adVerifications=$adVerifications" +
                '}'
    }
}
