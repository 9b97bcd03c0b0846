/*
 * Builds promotion DD products from the search result's promotions that pass isSasStorePromotion
 * and isActive. A first pass gives each RewardPoints or SingleReceiveEcoupon promotion the product
 * image URLs of the result's seller whose id matches the promotion's seller. A second pass keeps
 * promotions that are not yet allocated and have non-empty images. It orders them by type weight
 * and queues one product per promotion with those images attached.
 */
package com.yahoo.mobile.client.android.monocle.ads

import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCPromotionType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import androidx.annotation.VisibleForTesting

class AdsQueueForSasStorePromotionDd internal constructor(
    session: DistinctAdsQueue.Session,
    searchResult: MNCSearchResult
) : DistinctAdsQueue(session) {

    /**
     * Example: an ecoupon promotion scores 20 and is queued before a reward-points one scoring 10;
     * equal weights keep search-result order because the sort is stable.
     */
    companion object {
        private const val WEIGHT_REWARD_POINTS = 10
        private const val WEIGHT_SINGLE_RECEIVE_ECOUPON = 20
    }

    private val promotionIdToImagesMap = mutableMapOf<String, List<MNCImageDimensions>>()

    init {
        val sasPromotions = searchResult.promotions
                .filter { it.isSasStorePromotion() && it.isActive() }

        // Only RewardPoints and Ecoupon type will relate to the seller.
        searchResult.sellers.forEach { seller ->
            sasPromotions.forEach { promotion ->
                when (promotion.type) {
                    // If several sellers share an id, the images of the last one win.
                    MNCPromotionType.RewardPoints,
                    MNCPromotionType.SingleReceiveEcoupon -> {
                        if (promotion.seller?.id == seller.id) {
                            // Each image URL becomes an image dimension with only its url set.
                            promotionIdToImagesMap[promotion.id] = seller.productImageUrls
                                    .map { imageUrl ->
                                        MNCImageDimensions.buildImageDimensions {
                                            imageDimension {
                                                url = imageUrl
                                            }
                                        }
                                    }
                        }
                    }
                    else -> Unit
                }
            }
        }

        sasPromotions
                .asSequence()
                .filter { shouldDisplayPromotionDd(it) }
                .sortedWith(compareByDescending { createDisplayPriority(it) })
                .forEach { promotion ->
                    val images = promotionIdToImagesMap[promotion.id] ?: return@forEach
                    // The image lookup cannot miss here, since shouldDisplayPromotionDd already
                    // required a non-empty entry.
                    this += MNCProduct.Builder()
                            .setId("promotion_dd")
                            .setPromotions(listOf(promotion.copy(
                                    images = images
                            )))
                            .build()
                }
    }

    @VisibleForTesting
    fun createDisplayPriority(promotion: MNCPromotion) = when (promotion.type) {
        MNCPromotionType.RewardPoints -> WEIGHT_REWARD_POINTS
        MNCPromotionType.SingleReceiveEcoupon -> WEIGHT_SINGLE_RECEIVE_ECOUPON
        else -> 1
    }

    override fun onAppendExcludeIds(excludeIds: MutableSet<String>, adsHolder: Any) {
        // Each queued product holds a single promotion, so first() gives its id.
        excludeIds.add((adsHolder as MNCProduct).promotions.first().id)
    }

    @VisibleForTesting
    fun shouldDisplayPromotionDd(promotion: MNCPromotion): Boolean {
        val id = promotion.id

        // Promotions of other types never get a map entry and are rejected. A seller with no
        // product image URLs yields an empty list, so its promotions fail too.
        if (hasAllocated(id)) {
            return false
        }

        // Ignore if the promotion is not set to any images
        val relativeImages = promotionIdToImagesMap[id] ?: return false
        if (relativeImages.isEmpty()) {
            return false
        }

        return true
    }
}
