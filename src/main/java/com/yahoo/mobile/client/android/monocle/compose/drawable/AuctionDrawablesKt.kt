/*
 * Builds Auction-themed light and dark drawable sets by copying the base Monocle sets and
 * replacing three resource IDs in each.
 */
package com.yahoo.mobile.client.android.monocle.compose.drawable

import com.yahoo.mobile.client.android.monocle.R

val AuctionLightDrawables = MonocleLightDrawables.copy(
    iconEmpty = R.drawable.ymnc_vt_ic_empty_auc_light,
    defaultImageForDd = R.drawable.ymnc_vt_dd_auction_bg,
    storeIcon = R.drawable.ymnc_vt_ic_store_auc_light
)

/**
 * storeBadge is not overridden, so it keeps the base set's 0.
 */
val AuctionDarkDrawables = MonocleDarkDrawables.copy(
    iconEmpty = R.drawable.ymnc_vt_ic_empty_auc_dark,
    defaultImageForDd = R.drawable.ymnc_vt_dd_auction_bg,
    storeIcon = R.drawable.ymnc_vt_ic_store_auc_light
)
