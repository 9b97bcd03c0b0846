/*
 * Builds a queue of promotion DD products from a search result. The constructor first indexes the
 * given products by every promotion id they carry, collecting those products and their images. It
 * then walks the result's promotions, keeps those that pass shouldDisplayPromotionDd, and orders
 * them by createDisplayPriority. For each one it appends a product whose single promotion is a
 * copy with a description, seller and images filled in. Both checks read the two maps, so the maps
 * are filled before the promotion pass, and onAppendExcludeIds reports the promotion id of a
 * queued product.
 */
package com.yahoo.mobile.client.android.monocle.ads

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCPromotionType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult

/**
 * Create ads queue of promotion DD items from the search result promotions
 */
class AdsQueueForPromotionDd internal constructor(
    session: DistinctAdsQueue.Session,
    private val property: MNCAppProperty,
    products: List<MNCProduct>,
    searchResult: MNCSearchResult,
    private val filterPromotionTypes: List<MNCPromotionType> = emptyList()
) : DistinctAdsQueue(session) {

    /**
     * Cross promotions get a fixed score, while other types scale with their product count, so a
     * None promotion needs 100 products to reach the Cross score.
     */
    companion object {
        private const val WEIGHT_CROSS_PROMO = 1000
        private const val WEIGHT_NORMAL = 10
    }

    /**
     * Keyed by promotion id; a product is added once for each matching promotion it carries, in
     * input order.
     */
    private val promotionIdToProductsMap = mutableMapOf<String, MutableList<MNCProduct>>()
    private val promotionIdToImagesMap = mutableMapOf<String, List<MNCImageDimensions>>()

    init {
        val updatedPromotions = products
                .flatMap { product ->
                    product.promotions.map { promotion ->
                        val id = promotion.id
                        promotionIdToProductsMap.getOrPut(id) { mutableListOf() }.add(product)
                        promotion
                    }
                }

        // A promotion's images are the images of all its products, concatenated in product order.
        promotionIdToProductsMap.forEach { (id, productList) ->
            promotionIdToImagesMap[id] = productList.flatMap { it.images }
        }

        searchResult.promotions
                .asSequence()
                .filter { shouldDisplayPromotionDd(it) }
                .sortedWith(compareByDescending { createDisplayPriority(it) })
                .forEach { promotion ->
                    val id = promotion.id
                    // Both lookups succeed for any promotion that passed the filter, because the
                    // filter already required a non-empty entry in each map.
                    val images = promotionIdToImagesMap[id] ?: return@forEach
                    val relativeProduct = promotionIdToProductsMap[id]?.first() ?: return@forEach

                    val promotionDdProduct = MNCProduct.Builder()
                            .setId("promotion_dd")
                            .setPromotions(listOf(promotion.copy(
                                    shortDescription = if (!promotion.shortDescription.isNullOrBlank()) {
                                        // A non-blank description from the search result wins;
                                        // otherwise the text comes from the first indexed product.
                                        promotion.shortDescription
                                    } else {
                                        // This reads the product's own entry for the promotion
                                        // being built.
                                        relativeProduct.promotions.firstOrNull { it.id == id }?.activityRules?.shortDescription
                                    },
                                    seller = relativeProduct.extra?.seller,
                                    images = images
                            )))
                            .build()

                    this += promotionDdProduct
                }
    }

    @VisibleForTesting
    fun createDisplayPriority(promotion: MNCPromotion) = when (promotion.type) {
        MNCPromotionType.Cross -> WEIGHT_CROSS_PROMO
        else -> {
            // Example: Cross gives 1000; a None promotion on 3 products gives 10 * 3 = 30; any
            // other type on 3 products gives 1 * 3 = 3; a promotion with no products gives 0.
            val weight = if (promotion.type == MNCPromotionType.None) WEIGHT_NORMAL else 1
            val productCount = promotionIdToProductsMap[promotion.id]?.size ?: 0
            weight * productCount
        }
    }

    override fun onAppendExcludeIds(excludeIds: MutableSet<String>, adsHolder: Any) {
        // The queued product holds exactly the one promotion set when it was built, so first()
        // yields that promotion's id.
        excludeIds.add((adsHolder as MNCProduct).promotions.first().id)
    }

    @VisibleForTesting
    fun shouldDisplayPromotionDd(promotion: MNCPromotion): Boolean {
        val id = promotion.id

        // Any failing check rejects the promotion, and later checks are not reached.
        if (hasAllocated(id)) {
            return false
        }

        // An empty filter list accepts every type.
        if (filterPromotionTypes.isNotEmpty() && promotion.type !in filterPromotionTypes) {
            return false
        }

        // Promotions whose banner equals the app's default promotion URL are dropped.
        if (property.defaultPromotionUrl == promotion.bannerUrl) {
            return false
        }

        // Ignore if the promotion is not set to any products
        val relativeProducts = promotionIdToProductsMap[id] ?: return false
        if (relativeProducts.isEmpty()) {
            return false
        }

        // Ignore if the promotion is not set to any images
        val relativeImages = promotionIdToImagesMap[id] ?: return false
        if (relativeImages.isEmpty()) {
            return false
        }

        when (promotion.property) {
            MNCProperty.Shopping -> {
                // Only allow activity types 2 and 3 for shopping
                val allowActivityTypes = 2..3
                // Example: activityType "2" or "3" passes, while "4", a non-numeric string or null
                // fails; other properties skip this check.
                return promotion.activityType
                        ?.toIntOrNull()
                        ?.let { it in allowActivityTypes }
                        ?: false
            }
            else -> Unit
        }
        return true
    }
}
