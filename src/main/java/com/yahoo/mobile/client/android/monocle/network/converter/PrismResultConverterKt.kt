/*
 * Maps v1 response items to MNCProduct values carrying URL, title, parsed price, image URL and id.
 */
@file:JvmName("PrismResultConverterKt")

package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.prism.PrismResult

// Items whose price is missing or not a number are skipped.
internal fun PrismResult.convertProducts(): List<MNCProduct>? = items?.mapNotNull {
    // A null items list yields null rather than an empty list; a price of "12.5" becomes 12.5.
    it.price?.toDoubleOrNull()?.let { price ->
        MNCProduct.Builder()
            .setItemUrl(it.url)
            .setTitle(it.title)
            .setCurrentPrice(price)
            .setImageUrl(it.imageUrl)
            .setId(it.id)
            .build()
    }
}
