package com.yahoo.mobile.client.android.monocle.model.gql

/**
 * Seller variables
 */
data class GqlSellerRequestBody(
    val q: String,
    val property: String,
    val spaceId: String,
    val sort: String? = null,
    val offset: Int? = null,
    val hits: Int? = null,
)
