package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model

/**
 * Collection of Vendors and pagination.
 */
data class DiscountVendorStream(
    val vendors: List<DiscountVendor>,
    val pagination: DiscountPagination?
)
