/*
 * Gson-mapped record of five required strings read from the snake_case JSON keys a_id, cdn, token,
 * dc_token and v_id; none has a default.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class BCP(
    @SerializedName("a_id")
    val aId: String,
    @SerializedName("cdn")
    val cdn: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("dc_token")
    val dcToken: String,
    @SerializedName("v_id")
    val vId: String
)
