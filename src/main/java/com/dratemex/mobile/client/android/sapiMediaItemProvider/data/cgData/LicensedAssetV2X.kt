/*
 * Gson model holding an optional asset that stays null when the JSON lacks it, so readers must
 * handle a missing asset.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class LicensedAssetV2X(
    @SerializedName("asset")
    val asset: AssetX? = null
)
