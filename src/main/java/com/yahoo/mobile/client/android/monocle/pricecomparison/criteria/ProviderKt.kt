/*
 * Maps providers to MNCProperty; both auction providers give Auction, so the mapping cannot be
 * reversed.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.criteria

import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty

fun Provider.toProperty() = when (this) {
    Provider.Auction -> MNCProperty.Auction
    Provider.AuctionHiLife -> MNCProperty.Auction
    Provider.Shopping -> MNCProperty.Shopping
}
