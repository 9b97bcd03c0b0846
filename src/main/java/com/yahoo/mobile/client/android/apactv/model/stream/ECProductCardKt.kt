/*
 * Reads the "ec_products" array of a JSON object into a list of ECProductCard values, returning an
 * empty list when that array is absent or has no elements.
 */
@file:JvmName("ECProductCardKt")

package com.yahoo.mobile.client.android.apactv.model.stream

import com.yahoo.mobile.client.android.abu.core.utils.map
import com.yahoo.mobile.client.android.apactv.model.Image
import org.json.JSONObject

fun JSONObject.parseEcProductCards(): List<ECProductCard> {
    // parse ec_products
    return optJSONArray("ec_products")
        ?.takeIf { it.length() > 0 }
        ?.map {
            ECProductCard(
                title = it.optString("title"),
                image = Image(it.getJSONObject("image_urls")),
                ecPrice = it.optInt("ec_price"),
                listPrice = it.optInt("list_price"),
                promotedPrice = it.optInt("promote_price"),
                url = it.optString("item_url"),
                property = it.optString("property"),
                id = it.optString("id")
            )
        } ?: emptyList()
}
