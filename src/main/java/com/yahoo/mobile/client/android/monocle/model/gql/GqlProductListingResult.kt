/*
 * Holds a product listing response as an optional raw Gson JsonObject.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

import com.google.gson.JsonObject

data class GqlProductListingResult(
    val json: JsonObject? = null
)
