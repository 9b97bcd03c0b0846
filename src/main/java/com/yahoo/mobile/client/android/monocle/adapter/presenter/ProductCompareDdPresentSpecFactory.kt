/*
 * Builds a compare spec from the first four suggested products' default image URLs.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class ProductCompareDdPresentSpecFactory() {

    /**
     * Six suggestions, the second without an image, yield three URLs; no suggestion list yields
     * null.
     */
    fun create(product: MNCProduct) = ProductCompareDdPresentSpec(
            productImageUrls = product.productSuggestion?.products
                    ?.take(4)
                    ?.mapNotNull { it.defaultImageUrl }
    )

}
