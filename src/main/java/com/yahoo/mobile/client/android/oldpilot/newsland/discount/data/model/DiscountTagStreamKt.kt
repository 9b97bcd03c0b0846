/*
 * Parses a JSON response into a DiscountTagStream, reading the tags array and optional pagination
 * nested under data.result.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model

import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import org.json.JSONObject

fun JSONObject.toDiscountTagStream(): DiscountTagStream {
    // Throws JSONException if data or result is missing.
    val resultObj = getJSONObject("data").getJSONObject("result")
    val mappedTags = resultObj.getJSONArray("tags").mapSafely { it.toDiscountTag() }
    val mappedPagination = resultObj.optJSONObject("pagination")?.toDiscountPagination()
    return DiscountTagStream(mappedTags, mappedPagination)
}
