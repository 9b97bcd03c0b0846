/*
 * Gson record that wraps licensedAssetV2. Its edges getter forwards to that record, so
 * AssetLookupRec.edges ends up reading the licensed asset's edges.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class AssetRefRec(
        @SerializedName("licensedAssetV2")
        val licensedAssetV2: LicensedAssetV2Rec = LicensedAssetV2Rec()
) {
    val edges: List<Edge> get() = licensedAssetV2.edges
}
