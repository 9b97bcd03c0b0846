/*
 * Bidding modes; toString returns each entry's string code.
 */
package com.yahoo.mobile.client.android.monocle.criteria

enum class Biding(override val value: String) : StringValue {
    BuyNow("buy_now"),
    BidOne("bid_one"),
    BidRsrv("bid_rsrv");

    override fun toString(): String = value
}
