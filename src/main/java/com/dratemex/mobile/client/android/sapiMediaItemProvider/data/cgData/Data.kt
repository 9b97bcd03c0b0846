/*
 * Gson model for the response's data object. Its edges property reaches the edge list through
 * assetLookup, which CGRecommendedData null-checks before reading it.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class Data(
    @SerializedName("assetLookup")
    val assetLookup: AssetLookupRec = AssetLookupRec()
) {
    val edges: List<Edge>
        get() = assetLookup.edges
}
