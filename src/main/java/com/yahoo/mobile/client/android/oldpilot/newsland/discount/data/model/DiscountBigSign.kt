/*
 * Holds one big sign entry: its title, image, link and name.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model

data class DiscountBigSign(
    val title: String,
    val image: String,
    val url: String,
    val name: String,
)
