/*
 * Maps each search chain and two flags to a chain name string, which is built from a base name and
 * two suffixes.
 */
package com.yahoo.mobile.client.android.monocle.criteria.uther

enum class UtherSearchChain {
    Auction {
        // The base name gets "_ic" when ads is set, then "_cb" when backfill is set; for example,
        // backfill true and ads false give "auction_cb".
        override fun getValue(backfill: Boolean, ads: Boolean) = when {
            !backfill && !ads -> "auction"
            !backfill && ads -> "auction_ic"
            backfill && !ads -> "auction_cb"
            backfill && ads -> "auction_ic_cb"
            else -> null // never happen
        }
    },
    Store {
        override fun getValue(backfill: Boolean, ads: Boolean) = when {
            !backfill && !ads -> "store"
            !backfill && ads -> "store_ic"
            backfill && !ads -> "store_cb"
            backfill && ads -> "store_ic_cb"
            else -> null // never happen
        }
    };

    abstract fun getValue(backfill: Boolean, ads: Boolean):String?
}
