/*
 * Wraps each gift-with-purchase entry from the search result in a "gift_with_purchase_dd" product.
 * The seller id is the key used both for hasAllocated and for the exclude set.
 */
package com.yahoo.mobile.client.android.monocle.ads

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult

/**
 * GWPDDの出し分け
 */
class AdsQueueForGiftWithPurchaseDd(
    session: DistinctAdsQueue.Session,
    searchResult: MNCSearchResult
) : DistinctAdsQueue(session) {

    init {
        // An entry is dropped if its seller id is already allocated or if isValid returns false.
        searchResult.giftWithPurchase
            .asSequence()
            // 既に参照済みのシラーはNGにする
            .filterNot { hasAllocated(it.seller.id) || !it.isValid() }
            .forEach {
                plusAssign(MNCProduct.Builder()
                    .setId("gift_with_purchase_dd")
                    .setGiftWithPurchase(it)
                    .build())
            }
    }

    /**
     * A missing gift, seller or seller id adds nothing.
     */
    override fun onAppendExcludeIds(excludeIds: MutableSet<String>, adsHolder: Any) {
        // GiftWithPurchaseを持つadsHolderにセットするのはproductのみ
        (adsHolder as MNCProduct)
            .giftWithPurchase
            ?.seller
            ?.id
            ?.let {
                excludeIds.add(it)
            }
    }
}
