/*
 * Maps the JSON key blacklist onto items; the list may be null.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.google.gson.annotations.SerializedName

class PapiBlacklist(
        @SerializedName("blacklist") val items: List<PapiBlacklistItem>? = null
)
