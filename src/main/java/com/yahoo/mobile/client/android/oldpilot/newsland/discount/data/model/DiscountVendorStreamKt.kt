/*
 * Parses a JSON response into a DiscountVendorStream from the vendors array and optional
 * pagination nested under data.result.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model

import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import org.json.JSONObject

fun JSONObject.toDiscountVendorStream(): DiscountVendorStream {
    val resultObj = getJSONObject("data").getJSONObject("result")
    val vendors = resultObj.getJSONArray("vendors")
    val pagination = resultObj.optJSONObject("pagination")
    // Each vendor is mapped with a null discount title; pagination stays null when absent.
    return DiscountVendorStream(
        vendors.mapSafely { it.toDiscountVendor(null) },
        pagination?.toDiscountPagination()
    )
}
