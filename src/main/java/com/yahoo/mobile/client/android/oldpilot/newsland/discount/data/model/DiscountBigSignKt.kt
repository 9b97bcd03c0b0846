/*
 * Turns a response's data.result.bigSigns array into DiscountBigSign objects, converting each
 * element through mapSafely.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model

import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import org.json.JSONObject

/**
 * Each missing field becomes an empty string instead of raising an error.
 */
private fun JSONObject.toDiscountBigSign(): DiscountBigSign {
    return DiscountBigSign(
        title = optString("title", ""),
        image = optString("image", ""),
        url = optString("url", ""),
        name = optString("name", ""),
    )
}

fun JSONObject.toDiscountBigSigns(): List<DiscountBigSign> {
    // getJSONObject and getJSONArray throw JSONException if data, result or bigSigns is missing.
    return getJSONObject("data")
        .getJSONObject("result")
        .getJSONArray("bigSigns")
        .mapSafely { it.toDiscountBigSign() }
}
