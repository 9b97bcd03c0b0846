/*
 * Queues one "product_compare_dd" suggestion built from the recommended products that have both an
 * id and a thumbnail URL.
 */
package com.yahoo.mobile.client.android.monocle.ads

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProductSuggestion
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult

class AdsQueueForProductCompareDd(searchResult: MNCSearchResult) : BaseAdsQueue() {
    init {
        searchResult
            .recommendedProducts
            .asSequence()
            .filter { product ->
                if (product.id.isEmpty()) {
                    return@filter false
                }
                val thumbnail = product.defaultImageUrl
                if (thumbnail.isNullOrEmpty()) {
                    return@filter false
                }

                return@filter true
            }
            .take(5)
            .toList()
            .apply {
                // Only the first five valid products are kept; two valid products give no ad,
                // while seven give one ad holding the first five.
                if (this.size < 3) {
                    // 要件：3件以上の場合のみ表示
                    return@apply
                }

                plusAssign(MNCProduct.Builder()
                    .setId("product_compare_dd")
                    .setProductSuggestion(MNCProductSuggestion(4, this))
                    .build())
            }
    }
}
