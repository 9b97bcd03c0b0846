/*
 * Holds a shipping name, fee and fee type as a Parcelable; its Builder fills one instance through
 * chained setters.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize data class MNCShippingInfo(
    var name: String? = null,
    var fee: MNCShippingInfoFee? = null,
    var feeType: String? = null,
) : Parcelable {
    class Builder {
        /**
         * Created once per Builder, so repeated build() calls return the same mutable object.
         */
        private val shippingInfo = MNCShippingInfo()
        fun build() = shippingInfo
        fun setName(name: String) = apply { shippingInfo.name = name }
        fun setFee(fee: MNCShippingInfoFee) = apply { shippingInfo.fee = fee }
        fun setFeeType(feeType: String) = apply { shippingInfo.feeType = feeType }
    }
}
