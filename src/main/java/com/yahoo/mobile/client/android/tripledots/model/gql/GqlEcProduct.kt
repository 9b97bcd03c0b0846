/*
 * Holds one product; isAdult defaults to false and the other fields default to null.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class GqlEcProduct(
    val productId: String? = null,
    val title: String? = null,
    val productImages: List<GqlImageDimensions>? = null,
    val isAdult: Boolean = false
)
