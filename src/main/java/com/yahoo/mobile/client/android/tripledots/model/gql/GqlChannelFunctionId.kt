/*
 * Enumerates channel function kinds, each pairing a constant with its string value.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

enum class GqlChannelFunctionId(val value: String) {
    PrivateChat("privateChat"),
    BoothPage("boothPage"),
    PromoPage("promoPage"),
    BizConnectCoupon("bizConnectCoupon")
}
