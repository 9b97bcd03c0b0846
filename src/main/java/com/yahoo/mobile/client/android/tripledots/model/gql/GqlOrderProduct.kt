/*
 * Keeps mutable product fields as nullable strings, so price and quantity stay text.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class GqlOrderProduct(
        var id: String? = null,
        var name: String? = null,
        var price: String? = null,
        var quantity: String? = null,
        var thumbnail: String? = null
)
