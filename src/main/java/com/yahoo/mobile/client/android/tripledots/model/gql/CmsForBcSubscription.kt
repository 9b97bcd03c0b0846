/*
 * Holds a payload whose JSON field "content" is read into jsonString through Gson.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import com.google.gson.annotations.SerializedName

data class CmsForBcSubscription(
    @SerializedName("content")
    val jsonString: String,
)
