/*
 * Holds one promotional banner's text, call-to-action label, click target and image address.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model

data class DiscountBanner(
    val provider: String,
    val title: String,
    val subtitle: String,
    val cta: String,
    val clickUrl: String,
    val imageUrl: String,
)
