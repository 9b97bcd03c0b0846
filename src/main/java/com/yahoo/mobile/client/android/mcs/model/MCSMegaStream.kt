/*
 * Top-level stream response; Gson fills requestId from the JSON key "_req".
 */
package com.yahoo.mobile.client.android.mcs.model

import com.google.gson.annotations.SerializedName

class MCSMegaStream(
    @SerializedName("_req")
    val requestId: String?,
    val ccode: String?,
    val stream: List<MCSMegaStreamItem>?
)
