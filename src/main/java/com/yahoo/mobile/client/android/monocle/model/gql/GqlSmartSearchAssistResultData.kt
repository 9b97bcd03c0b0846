/*
 * Wraps the response data, with Gson mapping the getSmartSearchAssist JSON key onto result.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

import com.google.gson.annotations.SerializedName

data class GqlSmartSearchAssistResultData(
    @SerializedName("getSmartSearchAssist")
    val result: GqlSmartSearchAssistResult? = null
)
