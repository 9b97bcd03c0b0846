/*
 * Builds a DiscountBanner from JSON, mapping the brand, description and button keys to provider,
 * subtitle and cta; absent keys become empty strings.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model

import org.json.JSONObject

fun JSONObject.toDiscountBanner(): DiscountBanner {
    return DiscountBanner(
        provider = optString("brand"),
        title = optString("title"),
        subtitle = optString("description"),
        cta = optString("button"),
        clickUrl = optString("url"),
        imageUrl = optString("image"),
    )
}
