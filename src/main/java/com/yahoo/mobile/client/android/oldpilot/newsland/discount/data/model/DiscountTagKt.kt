/*
 * Builds a DiscountTag from JSON; the nested vendors and banner are converted only when present
 * and are otherwise left null.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model

import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import org.json.JSONObject

fun JSONObject.toDiscountTag(): DiscountTag {
    // Throws JSONException when title is absent; the title is also handed to each vendor's
    // conversion.
    val title: String = getString("title")
    return DiscountTag(
        title = title,
        url = optString("url"),
        id = optString("id"),
        vendors = optJSONArray("vendors")?.mapSafely { it.toDiscountVendor(title) },
        banner = optJSONObject("banner")?.toDiscountBanner(),

        )
}
