package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model

import org.json.JSONObject

// Maps a JSON object to a DiscountVendor with the given discount title
fun JSONObject.toDiscountVendor(discountTitle: String?) = DiscountVendor(
    optString("name"),
    optString("icon"),
    optString("url"),
    optString("title"),
    optString("startTime"),
    optString("endTime"),
    opt("daysLeft") as? Int,
    optString("distance"),
    discountTitle)
