/*
 * Gson-mapped node wrapping one licensedAssetV2 object, which defaults to a LicensedAssetV2X built
 * with no arguments.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class Node(
    @SerializedName("licensedAssetV2")
    val licensedAssetV2: LicensedAssetV2X = LicensedAssetV2X()
)
