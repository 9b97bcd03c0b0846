/*
 * Lists the user coupon states: each constant's SerializedName gives its wire name, and i13nValue
 * carries a separate string.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import com.google.gson.annotations.SerializedName

enum class BizConnectUserCouponStatus(val i13nValue: String) {
    /**
     * i13nValue need not match the wire name: OUTDATED gives "expired", and NEVER_REDEEMED gives
     * "available".
     */
    @SerializedName("OUTDATED") OUTDATED("expired"),
    @SerializedName("PREDATED") PREDATED("predated"),
    @SerializedName("NEVER_REDEEMED") NEVER_REDEEMED("available"),
    @SerializedName("TOTALLY_REDEEMED") TOTALLY_REDEEMED("redeemed"),
    @SerializedName("STOPPED") STOPPED("stopped")
}
