/*
 * Parcelable fee with nullable Int amount and condition; the Builder sets both on one instance,
 * which build() returns.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize data class MNCShippingInfoFee(
    var amount: Int? = null,
    var condition: Int? = null,
) : Parcelable {
    class Builder {
        /**
         * The same instance is shared by every build() call.
         */
        private val fee = MNCShippingInfoFee()
        fun build() = fee
        fun setAmount(amount: Int) = apply { fee.amount = amount }
        fun setCondition(condition: Int) = apply { fee.condition = condition }
    }
}
