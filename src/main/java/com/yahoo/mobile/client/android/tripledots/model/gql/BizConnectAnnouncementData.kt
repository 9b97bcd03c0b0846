/*
 * Gson maps the JSON key content onto jsonString, which defaults to null.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import com.google.gson.annotations.SerializedName

data class BizConnectAnnouncementData(
    @SerializedName("content")
    val jsonString: String? = null
)
