/*
 * Top-level Gson model of a transmit-layout response with ad identifiers, click data, a date range
 * and per-vendor verifications, which VastResponseWithAdVerificationsHelperUsingTransmitScheme
 * walks.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

import kotlin.jvm.JvmField

@InternalApi
class TransmitVastResponseWithAdVerifications {
    @SerializedName("adTitle")
    @Expose
    var adTitle: String? = null

    @SerializedName("adID")
    @Expose
    var adId: String? = null

    @SerializedName("creativeID")
    @Expose
    var creativeId: String? = null

    @Expose
    @SerializedName("AdVerifications")
    @JvmField
    var adVerifications: List<TransmitAdVendorVerification> = emptyList()

    /**
     * creativeAdId and clickThrough start as empty strings and dateRange as a fresh DateRange, so
     * a missing key leaves them non-null, unlike the title and ids above.
     */
    @SerializedName("creativeAdId")
    var creativeAdId = ""

    @SerializedName("clickTracking")
    var clickTracking: List<String> = emptyList()

    @SerializedName("clickThrough")
    var clickThrough = ""

    @SerializedName("dateRange")
    var dateRange = DateRange()
}
