/*
 * Holds one order, every field nullable with a null default.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class GqlEcOrder(
    var id: String? = null,
    var property: String? = null,
    var createdTs: String? = null,
    var totalPrice: String? = null,

    var statusText: String? = null,
    var shippingText: String? = null,
    var orderDetailUrl: String? = null,
    var listings: List<GqlOrderProduct>? = null
)
