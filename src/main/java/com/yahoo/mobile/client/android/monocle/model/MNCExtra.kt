/*
 * Holds optional listing details (seller, location, type, bid count, shipping fee) as a parcelable
 * value and assembles them through a mutable Builder. Callers either chain the Builder setters,
 * each returning the same Builder, or pass a lambda to buildExtra. That lambda configures a new
 * Builder before build is called once.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCExtra internal constructor(
    val seller: MNCSeller? = null,
    val location: String? = null,
    val type: Int = 0,
    val bidCount: Int = 0,
    val shippingFee: Float = 0F
) : Parcelable {

    @StabilityInferred(parameters = 0)
    class Builder internal constructor() {
        private var seller: MNCSeller? = null

        private var location: String? = null

        private var type: Int = 0

        private var bidCount: Int = 0

        /**
         * Starts at 0F like the constructor default, so a fee that is never set builds as 0F;
         * build copies this into shippingFee.
         */
        private var shippingFree: Float = 0F

        fun setSeller(seller: MNCSeller?) =
            apply { this.seller = seller }

        fun setLocation(location: String?) =
            apply { this.location = location }

        fun setType(type: Int) =
            apply { this.type = type }

        fun setBidCount(count: Int) =
            apply { this.bidCount = count }

        fun setShippingFee(fee: Float) =
            apply { this.shippingFree = fee }

        fun build(): MNCExtra = MNCExtra(
            seller = seller,
            location = location,
            type = type,
            bidCount = bidCount,
            shippingFee = shippingFree
        )
    }

    companion object {
        /**
         * The init lambda runs with the fresh Builder as receiver, so bare setter calls inside it
         * configure that Builder.
         */
        fun buildExtra(init: Builder.() -> Unit) = Builder().apply(init).build()
    }
}
