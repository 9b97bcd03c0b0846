/*
 * One promotion record: text, store and link fields, start and end timestamps held as plain
 * strings, and its products. Every field is nullable with a null default, so absent keys stay
 * null.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

import com.yahoo.mobile.client.android.monocle.model.uther3.UtherProduct

data class GqlPromotion(
    val id: String? = null,
    val name: String? = null,
    val subtitle: String? = null,
    val description: String? = null,
    val propertyCode: String? = null,
    val url: String? = null,
    val activityType: String? = null,
    val startTs: String? = null,
    val endTs: String? = null,
    val storeId: String? = null,
    val storeName: String? = null,
    val storeUrl: String? = null,
    val products: List<UtherProduct>? = null
)
