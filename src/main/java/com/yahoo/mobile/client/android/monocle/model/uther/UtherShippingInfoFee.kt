/*
 * Holds a shipping fee's amount and condition, both as nullable integers.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

data class UtherShippingInfoFee(
        var amount: Int? = null,
        var condition: Int? = null
)
