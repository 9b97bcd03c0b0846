/*
 * Coupon action results for Gson. Each serialized name equals its constant, so JSON strings map
 * straight to entries.
 */
package com.yahoo.mobile.client.android.mcs.model

import com.google.gson.annotations.SerializedName

enum class MCSCouponStatus {
    @SerializedName("OK") OK,
    @SerializedName("ALREADY_ACQUIRED") ALREADY_ACQUIRED,
    @SerializedName("LIMIT_EXCEEDED") LIMIT_EXCEEDED,
    @SerializedName("TOO_EARLY") TOO_EARLY,
    @SerializedName("EXPIRED") EXPIRED
}
