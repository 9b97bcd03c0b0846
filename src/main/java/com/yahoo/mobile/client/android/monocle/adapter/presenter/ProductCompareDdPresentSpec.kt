/*
 * Holds the image URLs for a compare item; null when the product has no suggestions.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

data class ProductCompareDdPresentSpec(
        val productImageUrls: List<String>? = null
)
