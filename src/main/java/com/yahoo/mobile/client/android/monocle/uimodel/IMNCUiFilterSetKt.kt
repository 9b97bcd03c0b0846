/*
 * Extension that gets the price-range filter from a filter set according to its concrete class,
 * and returns null for any other implementation.
 */
@file:JvmName("IMNCUiFilterSetKt")

package com.yahoo.mobile.client.android.monocle.uimodel

import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerUiFilterSet

fun IMNCUiFilterSet.getPriceRange(): MNCUiFilter? = when (this) {
    is MNCUiFilterSet -> this.priceRange
    is MNCPartnerUiFilterSet -> this.getPriceRange()

    else -> null
}
