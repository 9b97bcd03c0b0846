/*
 * Gson record for an asset. Each read of edges goes to its contentAttributes record, which is
 * default-constructed when none is given.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class AssetRec(
        @SerializedName("contentAttributes")
        val contentAttributes: ContentAttributesRec = ContentAttributesRec()
) {
    val edges: List<Edge> get() = contentAttributes.edges
}
