/*
 * Gson model for a licensed asset, whose edges property forwards to the edges of its nested asset.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class LicensedAssetV2Rec(
    @SerializedName("asset")
    val asset: AssetRec = AssetRec()
) {
    val edges: List<Edge>
        get() = asset.edges
}
