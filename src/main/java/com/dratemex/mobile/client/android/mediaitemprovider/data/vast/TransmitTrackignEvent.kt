/*
 * Gson model pairing a tracking event name with its "Tracking" string; each is null when its key
 * is absent.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
class TransmitTrackignEvent {
    @SerializedName("event")
    var event: String? = null

    @SerializedName("Tracking")
    var tracking: String? = null
}
