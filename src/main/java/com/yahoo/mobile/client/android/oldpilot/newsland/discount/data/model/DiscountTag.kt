/*
 * Holds one discount tag with an optional link, id, vendor list and banner.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model

data class DiscountTag(
    val title: String,
    val url: String?,
    val id: String?,
    val vendors: List<DiscountVendor>?,
    val banner: DiscountBanner?,
)
