package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Types of [RushBuyProduct] status.
 */
@Parcelize
enum class RushBuyProductStatus(val value: String) : Parcelable {
    Available("AVAILABLE"),

    /**
     * The status means the product is just shown without going to buy for now, for instance, the time that RushBuy Act
     * is not started.
     */
    BeforeAct("BEFORE_ACT"),

    /**
     * The status means the product is still shown without going to buy for now, for instance, the time that RushBuy Act
     * is just finished.
     */
    AfterAct("AFTER_ACT"),
    OutOfStock("OUT_OF_STOCK");

    companion object {
        /**
         * Built once from the wire values, so each value string must stay unique or associateBy
         * keeps only the last entry.
         */
        private val lookup = values().associateBy { it.value }

        /**
         * An unknown or empty status string maps to Available instead of failing, so a product
         * stays buyable.
         */
        fun from(status: String) = lookup[status] ?: Available
    }
}
