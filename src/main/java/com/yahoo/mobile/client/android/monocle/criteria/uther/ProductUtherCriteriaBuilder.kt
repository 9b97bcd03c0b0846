/*
 * Turns MNCSearchConditionData into an UtherCriteria for product search. build runs the shared
 * apply* extensions in a fixed order on one criteria object. It then builds a property-specific
 * criteria (Auction or Sas) from the same condition data and applies it with +=. Finally it
 * overlays extraCriteria, so caller-supplied keys are written after everything else. Each
 * extension maps one part of the condition data or filter set onto criteria fields, and several
 * use null to leave a field unset when the input is empty or zero. Properties other than Auction
 * and Sas throw.
 */
package com.yahoo.mobile.client.android.monocle.criteria.uther

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.criteria.MNCFieldValue
import com.yahoo.mobile.client.android.monocle.criteria.MNCSetOption
import com.yahoo.mobile.client.android.monocle.criteria.Order
import com.yahoo.mobile.client.android.monocle.criteria.Sort
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigUtils
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.isEventTagging
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterByMetroExpress
import com.yahoo.mobile.client.android.monocle.util.StringUtils

class ProductUtherCriteriaBuilder(
    private val property: MNCAppProperty,
    private val conditionData: MNCSearchConditionData
) {
    private val criteria = UtherCriteria()

    /**
     * applyExtraCriteria must stay last, so its Replace and Merge values act on fields already
     * written by every step above.
     */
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

        criteria += primaryCriteria

        // applyExtraCriteria returns its receiver through apply, so this is the same criteria
        // object built above.
        return criteria.applyExtraCriteria(conditionData)
    }

    /**
     * Fills Auction-specific fields on its own UtherCriteria. Whether a seller, a bar code and
     * backfill are present decides the dedup, ads and search-chain fields.
     */
    class AuctionCriteriaBuilder(
        private val conditionData: MNCSearchConditionData
    ) {
        private val criteria = UtherCriteria()

        fun build(): UtherCriteria {
            // Runs first because later steps read what it writes: refine gets the child-property
            // exclusions appended, and sort is checked for the buy-count key.
            criteria.applyFilterSet(MNCAppProperty.Auction, conditionData)

            // Store search turns store dedup off; otherwise stores are deduplicated, 10 per request
            conditionData.seller?.let { seller ->
                criteria.sellers = seller.id
                criteria.isStoreSearch = 1
                criteria.isdedup = 0
                criteria.storeDD = 0
            } ?: run {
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
                // Repeats the seller check, so with a seller isdedup keeps the 0 written above.
                criteria.isdedup = 1
            }

            // Do not show child properties
            if (criteria.refine.isNullOrEmpty()) {
                // refine was just rebuilt from the filter set. An empty list yields exactly
                // "-prop_2,-prop_3", while "a,b" becomes "a,b,-prop_2,-prop_3".
                criteria.refine = "-prop_2,-prop_3"
            } else {
                criteria.refine += ",-prop_2,-prop_3"
            }

            conditionData.metroLocation?.let { location ->
                if (conditionData.isFilterByMetroExpress &&
                    location.latitude != null && location.longitude != null
                ) {
                    // Sent only when the metro-express filter is on and both coordinates exist,
                    // formatted as latitude, comma, longitude, e.g. "1.5,2.5".
                    criteria.latlong = "${location.latitude},${location.longitude}"
                }
            }

            // A substring check, so the key matches with or without an order prefix before it;
            // both "-buycnt" and "--buycnt" count.
            val sortByBuyCount = criteria.sort?.contains(Sort.BuyCount.value) == true

            // Ads only for general search without a bar code, and not when sorted by buy count
            val adsEnabled = conditionData.barCode.isNullOrEmpty() &&
                conditionData.seller == null &&
                !sortByBuyCount
            // Always written explicitly as 1 or 0.
            criteria.enabled_ad = if (adsEnabled) 1 else 0

            // Enable searchChain
            val backfillEnabled = conditionData.seller == null &&
                conditionData.backfill != 0 &&
                !sortByBuyCount
            // The chain value depends on both flags. A general search with no bar code, no
            // buy-count sort and nonzero backfill passes true, true. With backfill 0 it passes
            // false, true, and a seller search passes false, false.
            criteria.searchChain = UtherSearchChain.Auction.getValue(backfillEnabled, adsEnabled)

            // Social package follows the ads setting
            criteria.isSocialPackageEnabled = if (adsEnabled) 1 else 0

            return criteria
        }
    }

    /**
     * Fills Sas-specific fields for product search. Fixed property, searchTarget and
     * showMoreCluster values come first, then filters, promotion, cluster, category, campaign and
     * store fields.
     */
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
            criteria.applyFilterSet(MNCAppProperty.Sas, conditionData)
            // Sets promotionIds here, in addition to the promotionId that applyPromotionId writes
            // on the shared criteria.
            conditionData.promotion?.let { promotion ->
                criteria.promotionIds = promotion.id
            }
            criteria.applyCluster(conditionData)

            val categoryId = conditionData.category?.id
            val categoryLevel = conditionData.category?.level
            val sellerDefinedCategory = conditionData.category?.isSellerDefined ?: false

            // Do not apply shopping_category for seller-defined categories
            if (categoryId != null && categoryLevel != null && !sellerDefinedCategory) {
                // Category narrow-down and expand entries clear shoppingCategory and its level.
                when (conditionData.srpEntry) {
                    MNCSearchConditionData.SrpEntry.CategoryNarrowDown,
                    MNCSearchConditionData.SrpEntry.CategoryNarrowDownFromDialog,
                    MNCSearchConditionData.SrpEntry.CategoryExpand -> {
                        criteria.shoppingCategory = null
                        criteria.shoppingCategoryLevel = null
                    }

                    else -> {
                        // With a non-empty searchable keyword, every category field here is null.
                        // With an empty one, the category goes into shoppingCategory instead of
                        // cid; for example, a level 2 category gives shoppingCategoryLevel "2".
                        if (conditionData.getSearchableKeyword().isNotEmpty()) {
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

            // Assigned on every build, null when there is no campaign.
            criteria.campaign_ids = conditionData.campaign?.id

            // A Sas seller sets only isStoreSearch, and a shopping seller also sets
            // isShoppingStoreSearch. A seller that is neither still gets storeDD 0 and storeIds.
            conditionData.seller?.let { seller ->
                if (seller.isSas) {
                    criteria.isStoreSearch = 1
                } else if (seller.isShopping) {
                    criteria.isShoppingStoreSearch = 1
                    criteria.isStoreSearch = 1
                }

                criteria.storeDD = 0
                criteria.storeIds = seller.id
                // Store category fields take any category, including a seller-defined one that the
                // shopping-category branch above skips.
                if (categoryId != null && categoryLevel != null) {
                    criteria.storeCid = categoryId
                    criteria.storeClv = categoryLevel.toString()
                }
            } ?: run {
                criteria.storeDD = 1
                criteria.storeDDHits = 10
            }

            // Do not show backfill when searching for store
            criteria.isBackfillEnabled = if (conditionData.seller == null) 1 else 0

            // Only ever set to 1; when the flag is off, the field is left as it was.
            if (MNCConfigManager.isTestStoreIncluded) {
                criteria.isTestStoreIncluded = 1
            }
            return criteria
        }
    }
}

/**
 * Fixes the response format to JSON for every product request.
 */
internal fun UtherCriteria.applyFormat() {
    format = "json"
}

/**
 * Uses getSearchableKeyword rather than the raw keyword; SasCriteriaBuilder tests the same value
 * for emptiness.
 */
internal fun UtherCriteria.applyKeyword(conditionData: MNCSearchConditionData) {
    p = conditionData.getSearchableKeyword()
}

/**
 * cid stays "0" when there is no category or the category is seller-defined. A global category
 * sets clv, cid and, when non-empty, cidPath.
 */
internal fun UtherCriteria.applyCategoryOnGlobalSearch(conditionData: MNCSearchConditionData) {
    // Default category id
    cid = "0"

    val category: MNCCategory = conditionData.category ?: return

    // Modify nothing if seller is defined
    if (!category.isSellerDefined) {
        clv = category.level
        cid = category.id
        if (category.cidPath.isNotEmpty()) {
            cidPath = category.cidPath
        }
    }
}

/**
 * A null gname leaves the field as it was, while an empty one clears it to null.
 */
internal fun UtherCriteria.applyGname(conditionData: MNCSearchConditionData) {
    conditionData.gname?.let {
        gname = if (it.isNotEmpty()) it else null
    }
}

/**
 * Sort filters are folded in list order. Each one that has a sort, order or rank entry overwrites
 * that part, so the last filter wins for each part. For example, {sort=price, order=Desc} then
 * {rank=r1} gives sort "-price" and rw_vespa "r1".
 */
internal fun UtherCriteria.applyFilterSet(property: MNCAppProperty, conditionData: MNCSearchConditionData) {
    val filterSet: MNCUiFilterSet = conditionData.filterSet

    // Filter Sort
    var sortValue = ""
    var sortOrder = ""
    var rankValue = ""

    filterSet.sorts.forEach { uiFilter ->
        val sort = FilterConfigUtils.getSort(uiFilter.id)
        sort?.get("sort")?.let {
            sortValue = it.value
        }
        sort?.get("order")?.let {
            // Compares by identity with the Order.Desc entry; any other order gives no prefix.
            sortOrder = if (it === Order.Desc) "-" else ""
        }
        sort?.get("rank")?.let {
            rankValue = it.value
        }
    }

    if (sortValue.isNotEmpty()) {
        sort = sortOrder + sortValue
    }

    if (rankValue.isNotEmpty()) {
        rw_vespa = rankValue
    }

    // Custom filter
    filterSet.customs.firstOrNull { it.customField == MNCUiFilter.CustomField.PromotionTag }?.let {
        // Only the first custom filter of each CustomField counts; later duplicates are ignored.
        promotionTag = it.value
    }
    filterSet.customs.firstOrNull { it.customField == MNCUiFilter.CustomField.Event }?.let {
        eventType = it.eventType
        eventId = it.eventId
    }
    filterSet.customs.firstOrNull { it.customField == MNCUiFilter.CustomField.QualifiedForFreeShipping }?.let {
        supplierIds = it.value
    }
    // Always reassigned, becoming an empty string when there are no refine values;
    // AuctionCriteriaBuilder then appends its own exclusions.
    refine = filterSet.getRefineValues().joinToString(separator = ",")

    // Price range
    filterSet.priceRange?.let {
        val minPrice: Int = it.minPrice
        val maxPrice: Int = it.maxPrice
        // Zero or negative bounds are dropped, and a max at or above the property's default max
        // counts as no upper limit. With a default of 10000, a range of 0 to 10000 sends neither
        // minp nor maxp.
        minp = if (minPrice > 0) minPrice else null
        maxp = if (maxPrice > 0 && maxPrice < property.defaultMaxPrice) maxPrice else null
    }

    // Seller rating
    filterSet.sellerRatings.firstOrNull()?.let {
        val minRating: Int = it.minRating
        val maxRating: Int = it.maxRating
        // Only the first seller-rating filter is read, and a bound of zero or less becomes null.
        minr = if (minRating > 0) minRating else null
        maxr = if (maxRating > 0) maxRating else null
    }

    // Global Rating
    filterSet.productRatings.firstOrNull()?.let {
        val minRating: Float = it.minGlobalRating
        val maxRating: Float = it.maxGlobalRating
        // Same rule for global ratings as Float: 0 or less means unset.
        minGlobalRating = if (minRating > 0) minRating else null
        maxGlobalRating = if (maxRating > 0) maxRating else null
    }

    // Location
    uloc0 = filterSet.locations.joinToString(separator = ",") { it.value }
}

internal fun UtherCriteria.applyPagination(conditionData: MNCSearchConditionData) {
    // Copies limit and offset unchanged, as the merchant builder does.
    hits = conditionData.limit
    offset = conditionData.offset
}

internal fun UtherCriteria.applyPromotionId(conditionData: MNCSearchConditionData) {
    conditionData.promotion?.let {
        promotionId = it.id
    }
}

internal fun UtherCriteria.applyBarCode(conditionData: MNCSearchConditionData) {
    conditionData.barCode?.let {
        // A null barCode leaves the field as it was, while an empty one clears it to null.
        barcode = if (it.isNotEmpty()) it else null
    }
}

internal fun UtherCriteria.applyKeywordRefine(conditionData: MNCSearchConditionData) {
    if (conditionData.isKeywordRefineEnabled) {
        isKeywordRefineEnabled = 1
    }
}

internal fun UtherCriteria.applyProductIds(conditionData: MNCSearchConditionData) {
    productIds = StringUtils.getStringWithComma(conditionData.productIds)
}

internal fun UtherCriteria.applyGroupId(conditionData: MNCSearchConditionData) {
    conditionData.nddGroupId?.let {
        // Sets only the query-type marker; the group id itself is not copied into the criteria
        // here.
        qt = if (it.isNotEmpty()) "nddid" else null
    }
}

internal fun UtherCriteria.applyCluster(conditionData: MNCSearchConditionData) {
    when {
        // A non-null cluster on conditionData takes precedence over the filter set's cluster, even
        // when it is empty, in which case flc becomes null.
        conditionData.cluster != null -> conditionData.cluster?.let { flc = if (it.isNotEmpty()) it else null }
        conditionData.filterSet.cluster != null -> conditionData.filterSet.cluster?.let { flc = it.value }
    }
}

internal fun UtherCriteria.applyAttributeFilters(conditionData: MNCSearchConditionData) {
    // Always reassigned, giving an empty string when there are no attribute filters.
    flt = conditionData.filterSet.attributes.joinToString(separator = ",") { it.value }
}

internal fun UtherCriteria.applySpaceId(conditionData: MNCSearchConditionData) {
    spaceId = conditionData.spaceId
}

/**
 * Every extra key is written as a string: an Int via toString, a Boolean as "1" or "0", and an
 * MNCFieldValue either replaced or appended after a comma. For example, a Merge of "b" onto a key
 * holding "a" gives "a,b". Any other type throws IllegalStateException.
 */
internal fun UtherCriteria.applyExtraCriteria(conditionData: MNCSearchConditionData): UtherCriteria = apply {
    conditionData.extraCriteria?.also { extraCriteria ->
        for (key in extraCriteria.keySet()) {
            when (val value = extraCriteria.get(key)) {
                is Int -> set(key, value.toString())
                is String -> set(key, value)
                is Boolean -> set(key, if (value) "1" else "0")
                is MNCFieldValue -> when (value.option) {
                    MNCSetOption.Replace -> set(key, value.value)
                    MNCSetOption.Merge -> set(key, "${get(key)},${value.value}")
                }
                else -> throw IllegalStateException("Unsupported type of value '${value!!::class.java.simpleName}' from MNCExtraCriteria")
            }
        }
    }
}

/**
 * Reads the upper bound the filter dialog uses as its default, which applyFilterSet treats as no
 * maximum.
 */
private val MNCAppProperty.defaultMaxPrice: Int
    get() = filterManager.dialogInitializer.defaultMaxPrice

/**
 * Collects refine tokens in a fixed order: shipments, payments, types, used conditions, Refine
 * customs, sources, biding filters, seller ranks, then at most one event. Config-backed ids with
 * no entry are dropped by mapNotNull.
 */
private fun MNCUiFilterSet.getRefineValues(): List<String> {
    val refines = mutableListOf<String>()

    val shipmentValues = shipments.mapNotNull { FilterConfigUtils.getShipment(it.id)?.value }
    refines += shipmentValues

    val paymentValues = payments.mapNotNull { FilterConfigUtils.getPayment(it.id)?.value }
    refines += paymentValues

    val typeValues = types.mapNotNull { FilterConfigUtils.getExtraFilter(it.id)?.value }
    refines += typeValues

    val usedConditionValues = usedConditions.mapNotNull { FilterConfigUtils.getUsedConditionFilter(it.id)?.getRefineValue() }
    refines += usedConditionValues

    val customRefineValues = customs.mapNotNull { if (it.customField == MNCUiFilter.CustomField.Refine) it.value else null }
    refines += customRefineValues

    val sourceValues = sources.map { it.value }
    refines += sourceValues

    val bidingValues = bidingFilters.mapNotNull { FilterConfigUtils.getBidingFilter(it.id)?.value }
    refines += bidingValues

    val sellerRankValues = sellerRanks.mapNotNull { FilterConfigUtils.getSellerRankFilter(it.id)?.value }
    refines += sellerRankValues

    // Only the first event that passes isEventTagging is added.
    events.firstOrNull { it.isEventTagging() }?.let { refines += it.value }

    return refines
}
