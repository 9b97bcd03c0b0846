/*
 * Holds a shipping option's name, fee and fee type, all nullable.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

data class UtherShippingInfo(
        var name: String? = null,
        var fee: UtherShippingInfoFee? = null,
        var feeType: String? = null
)
