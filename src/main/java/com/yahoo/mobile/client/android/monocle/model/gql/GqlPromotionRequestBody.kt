/*
 * Carries the parameters of a promotion search; q, property and spaceId must be given.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlPromotionRequestBody(
    val q: String,
    val property: String,
    val spaceId: String,
    val activityType: String? = null,
    val offset: Int? = null,
    val hits: Int? = null,
    val productsLimit: Int = 5
)
