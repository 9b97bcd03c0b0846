package com.yahoo.mobile.client.android.monocle.criteria.uther

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.criteria.MNCFieldValue
import com.yahoo.mobile.client.android.monocle.criteria.MNCSetOption
import com.yahoo.mobile.client.android.monocle.criteria.Order
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigUtils
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.isEventTagging
import com.yahoo.mobile.client.android.monocle.util.StringUtils

internal fun UtherCriteria.applyFormat() {
    format = "json"
}

internal fun UtherCriteria.applyKeyword(conditionData: MNCSearchConditionData) {
    p = conditionData.searchableKeyword
}

internal fun UtherCriteria.applyCategoryOnGlobalSearch(conditionData: MNCSearchConditionData) {
    // Default category id
    cid = "0"

    // With no category the criteria keep cid "0" and the level and path stay untouched.
    val category: MNCCategory = conditionData.category ?: return

    // Modify nothing if seller is defined
    if (!category.isSellerDefined) {
        clv = category.level
        cid = category.id
        // An empty cidPath keeps whatever path the criteria already held.
        if (category.cidPath.isNotEmpty()) {
            cidPath = category.cidPath
        }
    }
}

internal fun UtherCriteria.applyGname(conditionData: MNCSearchConditionData) {
    conditionData.gname?.let {
        // An empty gname clears the field; a null gname leaves it unchanged.
        gname = if (it.isNotEmpty()) it else null
    }
}

internal fun UtherCriteria.applyFilterSet(property: MNCAppProperty, conditionData: MNCSearchConditionData) {
    val filterSet: MNCUiFilterSet = conditionData.filterSet

    // Filter Sort
    var sortValue = ""
    var sortOrder = ""
    var rankValue = ""

    // When several sorts are selected, each later one overwrites the values taken from earlier
    // ones, so the last sort in the list wins for sort, order and rank separately.
    filterSet.sorts.forEach { uiFilter ->
        val sort = FilterConfigUtils.getSort(uiFilter.id)
        sort?.get("sort")?.let {
            sortValue = it.value
        }
        sort?.get("order")?.let {
            // Order is compared by identity, so only the Order.Desc instance adds the "-" prefix;
            // any other order leaves the field name bare, e.g. "-price" versus "price".
            sortOrder = if (it === Order.Desc) "-" else ""
        }
        sort?.get("rank")?.let {
            rankValue = it.value
        }
    }

    // Without a sort value no sort is set at all, even if an order was found, so a lone "-" is
    // never sent.
    if (sortValue.isNotEmpty()) {
        sort = sortOrder + sortValue
    }

    if (rankValue.isNotEmpty()) {
        rw_vespa = rankValue
    }

    // Custom filter
    filterSet.customs.firstOrNull { it.customField == MNCUiFilter.CustomField.PromotionTag }?.let {
        promotionTag = it.value
    }
    filterSet.customs.firstOrNull { it.customField == MNCUiFilter.CustomField.Event }?.let {
        eventType = it.eventType
        eventId = it.eventId
    }
    filterSet.customs.firstOrNull { it.customField == MNCUiFilter.CustomField.QualifiedForFreeShipping }?.let {
        supplierIds = it.value
    }
    // Always assigned, so an empty filter set yields an empty string rather than leaving an
    // earlier refine value in place.
    refine = filterSet.getRefineValues().joinToString(separator = ",")

    // Price range
    filterSet.priceRange?.let {
        val minPrice: Int = it.minPrice
        val maxPrice: Int = it.maxPrice
        minp = if (minPrice > 0) minPrice else null
        // A max price at or above the dialog's default maximum counts as "no upper limit" and is
        // dropped; zero or negative prices are dropped too.
        maxp = if (maxPrice > 0 && maxPrice < property.defaultMaxPrice) maxPrice else null
    }

    // Seller rating
    filterSet.sellerRatings.firstOrNull()?.let {
        val minRating: Int = it.minRating
        val maxRating: Int = it.maxRating
        minr = if (minRating > 0) minRating else null
        maxr = if (maxRating > 0) maxRating else null
    }

    // Global Rating
    filterSet.productRatings.firstOrNull()?.let {
        val minRating: Float = it.minGlobalRating
        val maxRating: Float = it.maxGlobalRating
        minGlobalRating = if (minRating > 0) minRating else null
        maxGlobalRating = if (maxRating > 0) maxRating else null
    }

    // Location
    uloc0 = filterSet.locations.joinToString(separator = ",") { it.value }
}

internal fun UtherCriteria.applyPagination(conditionData: MNCSearchConditionData) {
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
        barcode = if (it.isNotEmpty()) it else null
    }
}

internal fun UtherCriteria.applyKeywordRefine(conditionData: MNCSearchConditionData) {
    if (conditionData.isKeywordRefineEnabled) {
        keywordRefineEnabled = 1
    }
}

internal fun UtherCriteria.applyProductIds(conditionData: MNCSearchConditionData) {
    productIds = StringUtils.getStringWithComma(conditionData.productIds)
}

internal fun UtherCriteria.applyGroupId(conditionData: MNCSearchConditionData) {
    conditionData.nddGroupId?.let {
        // Only the presence of a group id is sent, as the query type "nddid"; the id itself is not
        // set here.
        qt = if (it.isNotEmpty()) "nddid" else null
    }
}

internal fun UtherCriteria.applyCluster(conditionData: MNCSearchConditionData) {
    when {
        // An explicit cluster on the condition data takes priority over the filter set's cluster,
        // even when it is empty and so clears flc.
        conditionData.cluster != null -> conditionData.cluster?.let { flc = if (it.isNotEmpty()) it else null }
        conditionData.filterSet.cluster != null -> conditionData.filterSet.cluster?.let { flc = it.value }
    }
}

internal fun UtherCriteria.applyAttributeFilters(conditionData: MNCSearchConditionData) {
    flt = conditionData.filterSet.attributes.joinToString(separator = ",") { it.value }
}

internal fun UtherCriteria.applySpaceId(conditionData: MNCSearchConditionData) {
    spaceId = conditionData.spaceId
}

internal fun UtherCriteria.applyExtraCriteria(conditionData: MNCSearchConditionData): UtherCriteria = apply {
    conditionData.extraCriteria?.also { extraCriteria ->
        for (key in extraCriteria.keySet()) {
            // Booleans are sent as "1" or "0" and Ints as their decimal text.
            when (val value = extraCriteria.get(key)) {
                is Int -> set(key, value.toString())
                is String -> set(key, value)
                is Boolean -> set(key, if (value) "1" else "0")
                is MNCFieldValue -> when (value.option) {
                    MNCSetOption.Replace -> set(key, value.value)
                    // Merge appends after the current value with a comma; if nothing was set yet,
                    // the result starts with whatever get returns for an unset key.
                    MNCSetOption.Merge -> set(key, "${get(key)},${value.value}")
                }
                else -> throw IllegalStateException("Unsupported type of value '${value!!::class.java.simpleName}' from MNCExtraCriteria")
            }
        }
    }
}

private val MNCAppProperty.defaultMaxPrice: Int
    get() = filterManager.dialogInitializer.defaultMaxPrice

/**
 * Ids the filter config does not know are silently left out, except sources, whose values are
 * always taken.
 */
private fun MNCUiFilterSet.getRefineValues(): List<String> {
    val refines = mutableListOf<String>()

    val shipmentValues = shipments.mapNotNull { FilterConfigUtils.getShipment(it.id)?.value }
    refines += shipmentValues

    val paymentValues = payments.mapNotNull { FilterConfigUtils.getPayment(it.id)?.value }
    refines += paymentValues

    val typeValues = types.mapNotNull { FilterConfigUtils.getExtraFilter(it.id)?.value }
    refines += typeValues

    val usedConditionValues = usedConditions.mapNotNull { FilterConfigUtils.getUsedConditionFilter(it.id)?.refineValue }
    refines += usedConditionValues

    val customRefineValues = customs.mapNotNull { if (it.customField == MNCUiFilter.CustomField.Refine) it.value else null }
    refines += customRefineValues

    val sourceValues = sources.map { it.value }
    refines += sourceValues

    val bidingValues = bidingFilters.mapNotNull { FilterConfigUtils.getBidingFilter(it.id)?.value }
    refines += bidingValues

    val sellerRankValues = sellerRanks.mapNotNull { FilterConfigUtils.getSellerRankFilter(it.id)?.value }
    refines += sellerRankValues

    // Only the first event that is an event tag is added, after every other refine value.
    events.firstOrNull { it.isEventTagging }?.let { refines += it.value }

    return refines
}
