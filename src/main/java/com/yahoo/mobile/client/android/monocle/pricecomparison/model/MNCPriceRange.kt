package com.yahoo.mobile.client.android.monocle.pricecomparison.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Monocle price comparison price range model.
 */
@Parcelize
data class MNCPriceRange(

    val minPrice: Int,
    val maxPrice: Int

) : Parcelable
