/*
 * Turns a product property into the localized provider name shown as the hot product row's
 * subtitle; the JvmName sets the generated class name for Java callers.
 */
@file:JvmName("HotProductViewHolderKt")

package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty.Auction
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty.Sas
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty.Shopping

/**
 * Only Auction gets its own label; Sas, Shopping and every other property resolve to the shopping
 * label.
 */
fun MNCProperty.toProviderName(): String =
    when (this) {
        Sas,
        Shopping,
        -> string(R.string.ymnc_price_compare_provider_shopping)
        Auction -> string(R.string.ymnc_price_compare_provider_auction)
        else -> string(R.string.ymnc_price_compare_provider_shopping)
    }
