/*
 * Gson model of one transmit verification: its parameters string, its script resources as objects
 * rather than the plain string Verification uses, and its tracking events.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
class TransmitAdVerification {
    @SerializedName("VerificationParameters")
    var verificationParameters: String? = null

    @SerializedName("JavaScriptResource")
    var javaScriptResource: List<TransmitJavaScriptResource> = emptyList()

    @SerializedName("TrackingEvents")
    var trackingEvents: List<TransmitTrackignEvent> = emptyList()
}
