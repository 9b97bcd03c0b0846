/*
 * Wrapper whose SerializedName annotation makes Gson fill result from the acquireDynamicCoupon
 * key.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

import com.google.gson.annotations.SerializedName

data class GqlDynamicCouponResultData(
    @SerializedName("acquireDynamicCoupon")
    val result: GqlDynamicCouponResult? = null
)
