/*
 * Maps the JSON key events to an Events value for Gson, defaulting to Events() when absent.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class UplynkAdDataOmsdkHLSManifestXDataYXS(
    @SerializedName("events")
    val events: Events = Events()
)
