/*
 * Gson model of a response that carries verifications in two places: nested under extensions,
 * which the PreplayAdScheme helper reads, and flat under "AdVerifications", which the
 * OmsdkAdScheme helper reads.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

import kotlin.jvm.JvmField

@InternalApi
class VastResponseWithAdVerifications {
    @SerializedName("adID")
    @Expose
    var adId: String? = null

    @SerializedName("creativeID")
    @Expose
    var creativeId: String? = null

    @SerializedName("extensions")
    @Expose
    @JvmField
    var extensions: List<Extension> = emptyList()

    @SerializedName("AdVerifications")
    @Expose
    @JvmField
    var adVerifications: List<AdVendorVerification> = emptyList()
}
