/*
 * Immutable product card record; the three price fields default to 0 when a caller omits them.
 */
package com.yahoo.mobile.client.android.apactv.model.stream

import com.yahoo.mobile.client.android.apactv.model.Image

data class ECProductCard(
    val title: String,
    val image: Image,
    val ecPrice: Int = 0,
    val listPrice: Int = 0,
    val promotedPrice: Int = 0,
    val url: String,
    val property: String,
    val id: String
)
