package com.yahoo.mobile.client.android.monocle.model.gql

/**
 * A fragment of data representing seller result.
 */
data class GqlSellerResult(
    val stores: List<GqlSeller>? = null,
    val totalCount: Int = 0,
)
