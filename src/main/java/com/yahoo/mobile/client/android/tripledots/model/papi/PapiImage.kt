/*
 * Image metadata (id, size, url and rule), all optional.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.google.gson.annotations.SerializedName

class PapiImage (
    @SerializedName(value = "id") val pixelframeId: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val url: String? = null,
    val rule: String? = null
)
