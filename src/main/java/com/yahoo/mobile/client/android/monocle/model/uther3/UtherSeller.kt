/*
 * Seller record whose fields are all nullable strings, rating score included.
 */
package com.yahoo.mobile.client.android.monocle.model.uther3

data class UtherSeller(
    val id: String? = null,
    val propertyCode: String? = null,
    val name: String? = null,
    val url: String? = null,
    val ratingScore: String? = null,
)
