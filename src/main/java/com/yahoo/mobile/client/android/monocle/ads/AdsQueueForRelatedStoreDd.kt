/*
 * Queues one related-store DD product for each seller in the search result that is not yet
 * allocated and has at least four product image URLs. Unless isSocialPack is set, the seller must
 * also be the seller of one of the given products. The queued product carries only that seller,
 * and onAppendExcludeIds reports the seller's id.
 */
package com.yahoo.mobile.client.android.monocle.ads

import com.yahoo.mobile.client.android.monocle.model.MNCExtra
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult

class AdsQueueForRelatedStoreDd internal constructor(
    session: DistinctAdsQueue.Session,
    products: List<MNCProduct>,
    searchResult: MNCSearchResult,
    isSocialPack: Boolean = false
) : DistinctAdsQueue(session) {

    private val sellerIdToProductsMap = mutableMapOf<String, MutableList<MNCProduct>>()

    init {
        // Products without a seller id are left out of the map, so their sellers fail the check
        // for regular related stores.
        products.forEach { product ->
            val sellerId = product.extra?.seller?.id ?: return@forEach
            sellerIdToProductsMap.getOrPut(sellerId) { mutableListOf() }.add(product)
        }

        searchResult.sellers.forEach my@ { seller ->
            val id = seller.id
            if (hasAllocated(id)) return@my

            // Hide if product image count is smaller than 4
            if (seller.productImageUrls.size < 4) return@my

            // Skip if the map does not contain the seller id for regular related store
            if (!isSocialPack && id !in sellerIdToProductsMap) {
                return@my
            }
            // The two variants differ only in this product id.
            val productId = if (isSocialPack) "related_store_social_pack_dd" else "related_store_dd"
            this += MNCProduct.Builder()
                .setId(productId)
                .setExtra(MNCExtra.Builder()
                    .setSeller(seller)
                    .build())
                .build()
        }
    }

    override fun onAppendExcludeIds(excludeIds: MutableSet<String>, adsHolder: Any) {
        val seller = (adsHolder as MNCProduct).extra?.seller ?: return
        excludeIds.add(seller.id)
    }
}
