/*
 * Holds one search response as an immutable Parcelable value, with extensions that read category
 * levels and shipment data from it. Instances come from Builder, whose setters each replace one
 * field and turn null lists into empty ones, usually reached through buildSearchResult and a
 * configuring lambda. catTree keys are read as category levels: getCategoryIdMap and
 * parentCategory both combine them with the level of the first categoryInfo entry.
 * getCustomCategories also sets a flag on the categories it returns.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Maps each catTree key to its category's id, then puts the first categoryInfo entry's id under
 * that entry's level, replacing any catTree id already there. Example: catTree {0: id "10", 1: id
 * "20"} with a first categoryInfo at level 1, id "25" gives {0: "10", 1: "25"}. With an empty
 * categoryInfo or a null level, the catTree map is returned unchanged.
 */
fun MNCSearchResult.getCategoryIdMap(): Map<Int, String?> {
    val idMap = catTree.mapValues {
            (_, category) -> category.id
    }
    // The first category info adds its own level, when it has one
    return categoryInfo.firstOrNull()?.let { category ->
        category.level?.let { idMap + (it to category.id) }
    } ?: idMap
}

/**
 * Looks one level above the first categoryInfo entry: level 3 reads catTree[2], and level 0 gives
 * -1, which the check drops, so the result is null. It is also null when categoryInfo is empty,
 * its first level is null, or catTree has no entry at that key.
 */
val MNCSearchResult.parentCategory: MNCCategory?
    get() = (categoryInfo.firstOrNull()?.level?.minus(1))?.takeIf {
        it >= 0
    }?.let {
        catTree[it]
    }

/**
 * True when some default shipment is named exactly "metro_express" (case matters) and its count
 * string parses to an Int above zero. A count of "0", a non-numeric or null count, or any other
 * name does not qualify, and an empty list gives false.
 */
fun MNCSearchResult.hasMetroExpressProduct(): Boolean {
    return defaultShipments.any { shipment ->
        shipment.name?.takeIf {
            it == "metro_express"
        }?.let {
            shipment.count?.toIntOrNull()?.takeIf { it > 0 }
        } != null
    }
}

@Parcelize
data class MNCSearchResult(
    val total: Int = 0,
    val products: List<MNCProduct> = listOf(),
    val categories: List<MNCCategory> = listOf(),
    val categorySuggestions: List<MNCCategory> = listOf(),
    val customCategories: List<MNCCategory> = listOf(),
    val sndFilters: List<MNCSndFilter> = listOf(),
    val catTree: HashMap<Int, MNCCategory> = HashMap(),
    val categoryInfo: List<MNCCategory> = listOf(),
    val backFill: List<MNCBackfill> = listOf(),
    val sellers: List<MNCSeller> = listOf(),
    val relatedKeywords: List<String> = listOf(),
    val refinedKeywords: List<String> = listOf(),
    val defaultShipments: List<MNCDefaultShipment> = listOf(),
    val productTags: List<MNCProductTag> = listOf(),
    val promotions: List<MNCPromotion> = listOf(),
    val shipmentPromotions: List<MNCShipmentPromotion> = listOf(),
    val shipmentPromotionFilters: List<MNCShipmentPromotionFilter> = listOf(),
    val storeDds: List<MNCSeller> = listOf(),
    val storeDdTotal: Int? = null,
    val campaigns: List<MNCCampaign> = listOf(),
    val crossStorePromotionWeightZero: String? = null,
    val events: List<MNCEvent> = listOf(),
    val giftWithPurchase: List<MNCGiftWithPurchase> = listOf(),
    val predictedCategoryIds: List<String> = listOf(),
    val featuredProductResult: MNCSearchResult? = null,
    val adResult: MNCSearchResult? = null,
    val recommendedProducts: List<MNCProduct> = listOf(),
    val isAllFuzzy: Boolean = false,
) : Parcelable {

    /**
     * Returns the custom categories deeper than [targetCategory], marked as seller defined,
     * or null when there are no custom categories.
     */
    fun getCustomCategories(targetCategory: MNCCategory?): List<MNCCategory>? {
        if (customCategories.isNotEmpty()) {
            // A null target counts as level -1, so every custom category at level 0 or deeper is
            // kept, and so is one with a null level.
            val currentCatLevel = targetCategory?.level ?: -1
            val probableVirtualCategories = mutableListOf<MNCCategory>()

            customCategories.forEach { category ->
                if (category.level ?: 0 > currentCatLevel) {
                    // The flag is written onto the same objects held in customCategories, so it
                    // stays set on them after this call returns.
                    category.isSellerDefined = true
                    probableVirtualCategories.add(category)
                }
            }
            // This may be empty when none are deeper; null comes back only when customCategories
            // itself is empty.
            return probableVirtualCategories
        }
        return null
    }

    /**
     * Collects fields one setter at a time, and each setter returns the builder so calls chain.
     * Each list setter clears its own list before copying the given items in, so a second call
     * replaces rather than appends. Fields that are never set keep the data class defaults.
     */
    class Builder {
        private var total: Int = 0
        private var products: MutableList<MNCProduct> = mutableListOf()
        private var categories: MutableList<MNCCategory> = mutableListOf()
        private var categorySuggestions: MutableList<MNCCategory> = mutableListOf()
        private var customCategories: MutableList<MNCCategory> = mutableListOf()
        private var sndFilters: MutableList<MNCSndFilter> = mutableListOf()
        private var catTree: HashMap<Int, MNCCategory> = hashMapOf()
        private var categoryInfo: MutableList<MNCCategory> = mutableListOf()
        private var backFill: MutableList<MNCBackfill> = mutableListOf()
        private var sellers: MutableList<MNCSeller> = mutableListOf()
        private var relatedKeywords: MutableList<String> = mutableListOf()
        private var refinedKeywords: MutableList<String> = mutableListOf()
        private var defaultShipments: MutableList<MNCDefaultShipment> = mutableListOf()
        private var productTags: MutableList<MNCProductTag> = mutableListOf()
        private var promotions: MutableList<MNCPromotion> = mutableListOf()
        private var shipmentPromotions: MutableList<MNCShipmentPromotion> = mutableListOf()
        private var shipmentPromotionFilters: MutableList<MNCShipmentPromotionFilter> =
            mutableListOf()
        private var storeDds: MutableList<MNCSeller> = mutableListOf()
        private var storeDdTotal: Int? = null
        private var campaigns: MutableList<MNCCampaign> = mutableListOf()
        private var crossStorePromotionWeightZero: String? = null
        private var events: MutableList<MNCEvent> = mutableListOf()
        private var giftWithPurchase: MutableList<MNCGiftWithPurchase> = mutableListOf()
        private var predictedCategoryIds: MutableList<String> = mutableListOf()
        private var featuredProductResult: MNCSearchResult? = null
        private var adResult: MNCSearchResult? = null
        private var recommendedProducts: MutableList<MNCProduct> = mutableListOf()
        private var isAllFuzzy = false

        fun setTotal(total: Int) = this.apply { this.total = total }
        fun setProducts(products: List<MNCProduct>?) =
            this.apply { this.products.apply { clear(); addAll(products ?: emptyList()) } }

        fun setCategories(categories: List<MNCCategory>?) =
            this.apply { this.categories.apply { clear(); addAll(categories ?: emptyList()) } }

        fun setCategorySuggestions(categorySuggestions: List<MNCCategory>?) =
            this.apply {
                this.categorySuggestions.apply {
                    clear();
                    addAll(categorySuggestions ?: emptyList())
                }
            }

        fun setCustomCategories(customCategories: List<MNCCategory>?) =
            this.apply {
                this.customCategories.apply {
                    clear();
                    addAll(customCategories ?: emptyList())
                }
            }

        fun setSndFilters(sndFilters: List<MNCSndFilter>?) =
            this.apply { this.sndFilters.apply { clear(); addAll(sndFilters ?: emptyList()) } }

        /**
         * Copies the entries into the builder's own map; a null map leaves it empty.
         */
        fun setCatTree(catTree: HashMap<Int, MNCCategory>?) =
            this.apply { this.catTree.apply { clear(); putAll(catTree ?: emptyMap()) } }

        fun setCategoryInfo(categoryInfo: List<MNCCategory>?) =
            this.apply { this.categoryInfo.apply { clear(); addAll(categoryInfo ?: emptyList()) } }

        fun setBackFill(backFill: List<MNCBackfill>?) =
            this.apply { this.backFill.apply { clear(); addAll(backFill ?: emptyList()) } }

        fun setSellers(sellers: List<MNCSeller>?) =
            this.apply { this.sellers.apply { clear(); addAll(sellers ?: emptyList()) } }

        fun setRelatedKeywords(keywords: List<String>?) =
            this.apply {
                this.relatedKeywords.apply {
                    clear();
                    addAll(keywords ?: emptyList())
                }
            }

        fun setRefinedKeywords(keywords: List<String>?) =
            this.apply {
                this.refinedKeywords.apply {
                    clear();
                    addAll(keywords ?: emptyList())
                }
            }

        fun setDefaultShipments(defaultShipments: List<MNCDefaultShipment>?) =
            this.apply {
                this.defaultShipments.apply {
                    clear();
                    addAll(defaultShipments ?: emptyList())
                }
            }

        fun setProductTags(productTags: List<MNCProductTag>?) =
            this.apply { this.productTags.apply { clear(); addAll(productTags ?: emptyList()) } }

        fun setPromotions(promotions: List<MNCPromotion>?) =
            this.apply { this.promotions.apply { clear(); addAll(promotions ?: emptyList()) } }

        fun setShipmentPromotions(promotions: List<MNCShipmentPromotion>?) =
            this.apply {
                this.shipmentPromotions.apply {
                    clear();
                    addAll(promotions ?: emptyList())
                }
            }

        fun setShipmentPromotionFilters(filters: List<MNCShipmentPromotionFilter>?) =
            this.apply {
                this.shipmentPromotionFilters.apply {
                    clear();
                    addAll(filters ?: emptyList())
                }
            }

        fun setStoreDds(storeDds: List<MNCSeller>?) =
            this.apply { this.storeDds.apply { clear(); addAll(storeDds ?: emptyList()) } }

        /**
         * Takes a non-null Int, so storeDdTotal stays null only when this is never called.
         */
        fun setStoreDdTotal(total: Int) = this.apply { this.storeDdTotal = total }

        fun setCampaigns(campaigns: List<MNCCampaign>?) =
            this.apply { this.campaigns.apply { clear(); addAll(campaigns ?: emptyList()) } }

        fun setCrossStorePromotionWeighZero(crossStorePromotionWeighZero: String?) =
            this.apply { this.crossStorePromotionWeightZero = crossStorePromotionWeighZero }

        fun setEvents(events: List<MNCEvent>?) =
            this.apply { this.events.apply { clear(); addAll(events ?: emptyList()) } }

        fun setGiftWithPurchase(giftWithPurchase: List<MNCGiftWithPurchase>?) =
            this.apply {
                this.giftWithPurchase.apply {
                    clear();
                    addAll(giftWithPurchase ?: emptyList())
                }
            }

        /**
         * This setter and setProductCompareDds take non-null lists, so they have no null-to-empty
         * fallback.
         */
        fun setPredictedCategoryIds(ids: List<String>) =
            this.apply {
                this.predictedCategoryIds.apply {
                    clear();
                    addAll(ids)
                }
            }

        fun setFeaturedProductResult(result: MNCSearchResult?) =
            this.apply { this.featuredProductResult = result }

        fun setAdResult(result: MNCSearchResult?) = this.apply { this.adResult = result }

        /**
         * Fills recommendedProducts.
         */
        fun setProductCompareDds(products: List<MNCProduct>) =
            this.apply {
                this.recommendedProducts.apply {
                    clear();
                    addAll(products)
                }
            }

        fun setIsAllFuzzy(isAllFuzzy: Boolean) = this.apply {
            this.isAllFuzzy = isAllFuzzy
        }

        /**
         * Arguments are passed by position in the constructor's order. Several fields share a
         * type, such as the four List<MNCCategory> fields, so a field added or moved here without
         * matching the constructor would still compile but put data in the wrong field.
         */
        fun build() = MNCSearchResult(
            total,
            products,
            categories,
            categorySuggestions,
            customCategories,
            sndFilters,
            catTree,
            categoryInfo,
            backFill,
            sellers,
            relatedKeywords,
            refinedKeywords,
            defaultShipments,
            productTags,
            promotions,
            shipmentPromotions,
            shipmentPromotionFilters,
            storeDds,
            storeDdTotal,
            campaigns,
            crossStorePromotionWeightZero,
            events,
            giftWithPurchase,
            predictedCategoryIds,
            featuredProductResult,
            adResult,
            recommendedProducts,
            isAllFuzzy
        )
    }

    companion object {
        // Applies init to a fresh Builder and builds the result.
        fun buildSearchResult(
            init: Builder.() -> Unit
        ): MNCSearchResult {
            val builder = Builder()
            // Fields whose setters the lambda does not call keep the Builder defaults. For
            // example, buildSearchResult { setTotal(3) } yields total 3 with every list empty.
            builder.init()
            return builder.build()
        }
    }
}
