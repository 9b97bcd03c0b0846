/*
 * Product listing request body with a space id, optional auction, mall and shopping lists, and two
 * flags that default to true.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlProductListingRequestBody(
    val spaceId: String,
    val auction: List<String>? = null,
    val mall: List<String>? = null,
    val shopping: List<String>? = null,
    val disableResolver: Boolean = true,
    val enableDynamicCoupon: Boolean = true
)
