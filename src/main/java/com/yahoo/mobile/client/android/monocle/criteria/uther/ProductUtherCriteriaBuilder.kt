package com.yahoo.mobile.client.android.monocle.criteria.uther

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.criteria.Sort
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterByMetroExpress

class ProductUtherCriteriaBuilder(
    private val property: MNCAppProperty,
    private val conditionData: MNCSearchConditionData
) {
    private val criteria = UtherCriteria()

    fun build(): UtherCriteria {
        // Common
        criteria.applyKeyword(conditionData)
        criteria.applyAttributeFilters(conditionData)
        criteria.applyCategoryOnGlobalSearch(conditionData)
        criteria.applyGroupId(conditionData)
        criteria.applyBarCode(conditionData)
        criteria.applyGname(conditionData)
        criteria.applyPagination(conditionData)
        criteria.applyFormat()
        criteria.applyPromotionId(conditionData)
        criteria.applyProductIds(conditionData)
        criteria.applySpaceId(conditionData)
        criteria.applyKeywordRefine(conditionData)

        // Main
        val primaryCriteria = when (property) {
            MNCAppProperty.Auction -> {
                AuctionCriteriaBuilder(
                    conditionData
                ).build()
            }

            MNCAppProperty.Sas -> {
                SasCriteriaBuilder(
                    conditionData
                ).build()
            }

            else -> error("Uther not yet supported ${property.name}")
        }

        // Merges the property-specific criteria into the common ones built above.
        criteria += primaryCriteria

        // Extra criteria are applied last, after the property-specific merge.
        return criteria.applyExtraCriteria(conditionData)
    }

    class AuctionCriteriaBuilder(
        private val conditionData: MNCSearchConditionData
    ) {
        private val criteria = UtherCriteria()

        fun build(): UtherCriteria {
            // The filter set goes first: the refine append and the buy-count check below read
            // refine and sort as it sets them.
            criteria.applyFilterSet(MNCAppProperty.Auction, conditionData)

            // Store search turns store dedup off; otherwise stores are deduplicated, 10 per request
            conditionData.seller?.let { seller ->
                criteria.sellers = seller.id
                criteria.storeSearch = 1
                criteria.isdedup = 0
                criteria.storeDD = 0
            } ?: run {
                // Without a seller, results are deduplicated by store, at most 10 per store.
                criteria.storeDD = 1
                criteria.storeDDHits = 10
            }

            // Store category filter
            conditionData.category?.let { category ->
                if (category.isSellerDefined) {
                    criteria.store_category = category.id
                }
            }

            // Only do deduplication for general search (e.g. not store search)
            if (conditionData.seller == null) {
                // Repeats the seller check so dedup is on only when no seller is set, matching the
                // isdedup = 0 above.
                criteria.isdedup = 1
            }

            // Do not show child properties
            if (criteria.refine.isNullOrEmpty()) {
                // Appends to any refine the filter set wrote instead of overwriting it.
                criteria.refine = "-prop_2,-prop_3"
            } else {
                criteria.refine += ",-prop_2,-prop_3"
            }

            // latlong is set only when metro express filtering is on and both coordinates are
            // present.
            conditionData.metroLocation?.let { location ->
                if (isFilterByMetroExpress(conditionData) &&
                    location.latitude != null && location.longitude != null
                ) {
                    criteria.latlong = "${location.latitude},${location.longitude}"
                }
            }

            // Substring match, so a sort of "-buycnt" is caught; the result also disables ads and
            // backfill.
            val sortByBuyCount = criteria.sort?.contains(Sort.BuyCount.value) == true

            // Ads only for general search without a bar code, and not when sorted by buy count
            val adsEnabled = conditionData.barCode.isNullOrEmpty() &&
                conditionData.seller == null &&
                !sortByBuyCount
            criteria.enabled_ad = if (adsEnabled) 1 else 0

            // Enable searchChain
            val backfillEnabled = conditionData.seller == null &&
                conditionData.backfill != 0 &&
                !sortByBuyCount
            // The search chain depends on both the backfill and the ads flags.
            criteria.searchChain = UtherSearchChain.Auction.getValue(backfillEnabled, adsEnabled)

            // Social package follows the ads setting
            criteria.socialPackageEnabled = if (adsEnabled) 1 else 0

            return criteria
        }
    }

    class SasCriteriaBuilder(
        private val conditionData: MNCSearchConditionData
    ) {
        private val criteria = UtherCriteria()

        fun build(): UtherCriteria {
            criteria.apply {
                property = "sas"
                searchTarget = "ecItem"
                showMoreCluster = 1
            }
            // Applied after the base fields, so the filter set can override them.
            criteria.applyFilterSet(MNCAppProperty.Sas, conditionData)
            conditionData.promotion?.let { promotion ->
                criteria.promotionIds = promotion.id
            }
            criteria.applyCluster(conditionData)

            val categoryId = conditionData.category?.id
            val categoryLevel = conditionData.category?.level
            val sellerDefinedCategory = conditionData.category?.isSellerDefined ?: false

            // Do not apply shopping_category for seller-defined categories
            if (categoryId != null && categoryLevel != null && !sellerDefinedCategory) {
                // Category narrow-down and expand entries clear the shopping category, leaving cid
                // and clv as set earlier.
                when (conditionData.srpEntry) {
                    MNCSearchConditionData.SrpEntry.CategoryNarrowDown,
                    MNCSearchConditionData.SrpEntry.CategoryNarrowDownFromDialog,
                    MNCSearchConditionData.SrpEntry.CategoryExpand -> {
                        criteria.shoppingCategory = null
                        criteria.shoppingCategoryLevel = null
                    }

                    else -> {
                        // With a searchable keyword, every category field is cleared; without one,
                        // the category moves from cid/clv to the shopping category fields.
                        if (conditionData.searchableKeyword.isNotEmpty()) {
                            criteria.apply {
                                cid = null
                                clv = null
                                shoppingCategory = null
                                shoppingCategoryLevel = null
                            }
                        } else {
                            criteria.apply {
                                cid = null
                                clv = null
                                shoppingCategory = categoryId
                                shoppingCategoryLevel = categoryLevel.toString()
                            }
                        }
                    }
                }
            }

            criteria.campaign_ids = conditionData.campaign?.id

            // A seller turns store dedup off and limits results to its store ids; a seller that is
            // neither sas nor shopping still gets storeIds but no storeSearch flag.
            conditionData.seller?.let { seller ->
                if (seller.isSas) {
                    criteria.storeSearch = 1
                } else if (seller.isShopping) {
                    criteria.shoppingStoreSearch = 1
                    criteria.storeSearch = 1
                }

                criteria.storeDD = 0
                criteria.storeIds = seller.id
                // The store category is set only when both the id and the level are known.
                if (categoryId != null && categoryLevel != null) {
                    criteria.storeCid = categoryId
                    criteria.storeClv = categoryLevel.toString()
                }
            } ?: run {
                criteria.storeDD = 1
                criteria.storeDDHits = 10
            }

            // Do not show backfill when searching for store
            criteria.backfillEnabled = if (conditionData.seller == null) 1 else 0

            if (MNCConfigManager.isTestStoreIncluded()) {
                criteria.testStoreIncluded = 1
            }
            return criteria
        }
    }
}
