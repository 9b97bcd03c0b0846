package com.yahoo.mobile.client.android.monocle.pricecomparison.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Monocle price comparison provider model.
 */
@Parcelize
data class MNCProvider(

    val id: String? = null,
    val name: String? = null,
    val price: Double = 0.0

) : Parcelable
