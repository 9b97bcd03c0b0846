/*
 * Maps the JSON key customer_events to a CustomerEvents value for Gson, defaulting to
 * CustomerEvents() when the key is absent.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class UplynkAdDataOmsdkHLSManifestXDataUplynk(
    @SerializedName("customer_events")
    val customerEvents: CustomerEvents = CustomerEvents()
)
