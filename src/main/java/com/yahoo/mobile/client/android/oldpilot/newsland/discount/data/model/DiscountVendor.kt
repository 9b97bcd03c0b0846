package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model

/**
 * Discount details for a Vendor.
 */
data class DiscountVendor(
    /* Name of the Vendor */
    val name: String?,

    /* Icon of the Vendor */
    val icon: String?,

    /* URL of the discount */
    val url: String?,

    /* Title of the discount */
    val title: String?,

    /* Start time of the discount */
    val startTime: String?,

    /* End time of the discount */
    val endTime: String?,

    /* Days left of the discount */
    val daysLeft: Int?,

    /* Distance of the vendor */
    val distance: String?,

    /* Text of the discount */
    val discountTitle: String?
)
