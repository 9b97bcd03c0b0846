/*
 * Gson record for an asset lookup. Its edges are not stored but are read from assetRef on each
 * access.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class AssetLookupRec(
        @SerializedName("assetRef")
        val assetRef: AssetRefRec = AssetRefRec()
) {
    val edges: List<Edge> get() = assetRef.edges
}
