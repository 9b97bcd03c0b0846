/*
 * Gson model of one verification script resource: its framework, its text in content, and
 * browserOptional kept as a raw string.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
class TransmitJavaScriptResource {
    @SerializedName("apiFramework")
    var apiFramework: String? = null

    @SerializedName("browserOptional")
    var browserOptional: String? = null

    @SerializedName("content")
    var content: String? = null
}
