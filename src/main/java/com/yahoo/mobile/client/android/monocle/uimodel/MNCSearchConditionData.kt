/*
 * Holds the state of one product or merchant search, including keyword, category or cluster scope,
 * seller, campaign, filters, paging and location, and derives from it the hint text, names and
 * flags the search screens use. The class is Parcelable, and clone depends on that by
 * round-tripping through a Parcel, so every constructor property has to stay parcelable. Keyword
 * and cluster sit behind private fields whose getters fall back to the barcode and to the filter
 * set's cluster. The extensions below compare filterSet against a fresh default set from
 * resetToDefault, and match sorts against the left, price and right sort ids from the app's
 * FilterBarConfig.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.criteria.MNCExtraCriteria
import com.yahoo.mobile.client.android.monocle.filters.FilterBarConfig
import com.yahoo.mobile.client.android.monocle.model.MNCCampaign
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import kotlinx.parcelize.Parcelize

/**
 * As a data class, copy() is shallow and shares the same filterSet and uiSpec instances, which are
 * changed in place (for example by setSort), while clone() yields independent instances.
 */
@Parcelize
data class MNCSearchConditionData @JvmOverloads constructor(
    private var _keyword: String? = "",
    private var _cluster: String? = null,
    var productIds: List<String>? = null,
    var category: MNCCategory? = null,
    var categoryExtra: MNCCategoryExtra? = null,
    val filterSet: MNCUiFilterSet = MNCUiFilterSet(),
    var srpEntry: SrpEntry = SrpEntry.None,
    var nddGroupId: String? = null,
    var barCode: String? = null,
    var seller: MNCSeller? = null,
    var gname: String? = null,
    var campaign: MNCCampaign? = null,
    var promotion: MNCPromotion? = null,
    var uiSpec: MNCSearchUiSpec = MNCSearchUiSpec(),
    var customDefaultFilterSet: MNCCustomDefaultFilterSet? = null,
    var extraCriteria: MNCExtraCriteria? = null,
    var gpsLocation: Location? = null,
    var metroLocation: MNCMetroLocation? = null,
    private var _offset: Int = 0,
    private var _limit: Int = 20,
    var backfill: Int = BACKFILL_TYPE_DEFAULT,
    var searchTarget: SearchTarget = SearchTarget.Product,
    var spaceId: String? = null,
    internal var isKeywordRefineEnabled: Boolean = false
) : MNCConditionData(), Parcelable {

    enum class SrpEntry { None, CategoryNarrowDown, CategoryNarrowDownFromDialog, CategoryExpand, SearchStart }

    enum class SearchTarget {
        Product, Merchant
    }

    /**
     * A non-empty barCode overrides the typed keyword: with _keyword "shoes" and barCode "123" the
     * getter returns "123". The setter stores "" for null, so _keyword is null only when the
     * constructor was given null.
     */
    override var keyword: String?
        get() {
            return if (barCode.isNullOrEmpty()) _keyword else barCode
        }
        set(keyword) {
            this._keyword = keyword ?: ""
        }

    /**
     * The setter is internal, so callers outside the module use the setOffset and setLimit
     * extensions at the end of the file.
     */
    var offset: Int
        get() = _offset
        internal set(value) {
            _offset = value
        }

    var limit: Int
        get() = _limit
        internal set(value) {
            _limit = value
        }

    public override fun clone(): MNCSearchConditionData {
        // Clones by writing this object to a Parcel and reading it back,
        // so every member has to be writable to a Parcel.

        val parcel: Parcel = Parcel.obtain()
        // writeValue also records the class, which lets readValue rebuild it with this class's
        // loader; nested objects come back as new instances, so changes to the clone do not reach
        // this object.
        parcel.writeValue(this)
        parcel.setDataPosition(0)
        val data = parcel.readValue(javaClass.classLoader) as MNCSearchConditionData
        // Recycling only after readValue keeps the parcel valid while the copy is built.
        parcel.recycle()
        return data
    }

    /**
     * Keeps the current sort if it is any of the ids offered in the left, price or right sort
     * groups; otherwise it replaces it with the dialog initializer's default sort for this
     * condition.
     */
    fun applyAvailableSort(property: MNCAppProperty) {
        val config: FilterBarConfig = property.filterBarConfig

        val leftSortIds = config.getLeftSortIds(this)
        val priceSortIds = config.getPriceSortIds()
        val rightSortIds = config.getRightSortIds(this)

        if (leftSortIds.any { filterSet.hasSort(it) }) return
        if (priceSortIds.any { filterSet.hasSort(it) }) return
        if (rightSortIds.any { filterSet.hasSort(it) }) return

        // reset invalid sort
        filterSet.setSort(property.filterManager.dialogInitializer.getDefaultSort(this))
    }

    /**
     * Resets filterSet in place and returns whatever resetToDefault returns.
     */
    fun applyDefaultFilterSet(): MNCUiFilterSet = filterSet.resetToDefault(this)

    /**
     * Outside any scope, which includes a category that fails isValidCategory, it returns the
     * global-search string. Inside a scope it prefers a non-empty categoryExtra displayName, then
     * the category title, then the cluster, which may still be null.
     */
    fun getCategoryOrClusterName(): String? {
        if (!isInCategoryOrCluster()) {
            return string(R.string.ymnc_search_global)
        }

        return if (categoryExtra?.displayName.isNullOrEmpty().not()) {
            categoryExtra?.displayName
        } else category.let { if (it != null) it.title else cluster }
    }

    fun getSellerName(): String {
        // An empty storeName counts as missing, so the seller id is used, and "" is returned when
        // there is no seller.
        return seller?.storeName.takeUnless { it.isNullOrEmpty() } ?: (seller?.id ?: "")
    }

    /**
     * Whether the search is scoped to a valid category, a cluster or a category extra.
     */
    fun isInCategoryOrCluster() = (hasCategory || hasCluster || categoryExtra != null) && !(hasCategory && !category!!.isValidCategory)

    /**
     * The name comes from the first match: a campaign header, then the seller name when the search
     * has a seller and no category or cluster scope, then the category or cluster name. Free
     * shipping uses its own hint even when the name is null; an empty name otherwise yields "".
     */
    override val hintText: String? get() {
        val name: CharSequence? =
            if (campaign != null) {
                string(R.string.ymnc_campaign_srp_header)
            } else if (isInStoreOrSeller && !isInCategoryOrCluster()) {
                getSellerName()
            } else {
                getCategoryOrClusterName()
            }

        return when {
            qualifiedForFreeShipping() -> string(R.string.ymnc_search_free_shipping_hint, name ?: "")
            !name.isNullOrEmpty() -> string(R.string.ymnc_search_category_hint, name)
            else -> ""
        }
    }

    val hasCategory get() = category != null

    val hasCategoryWithLevel get() = category != null && category!!.isValidCategory && category?.level != null

    /**
     * A categoryExtra alone is enough, even with no category set.
     */
    val hasValidCategory: Boolean get() = categoryExtra != null || (category != null && category!!.isValidCategory)

    /**
     * An explicitly set cluster wins. Otherwise the filter set's cluster name is used, unless its
     * name equals CLUSTER_ALL_TEXT, which is treated as no cluster.
     */
    var cluster: String?
        get() {
            var cluster = _cluster
            val filterCluster = filterSet.cluster
            if (cluster.isNullOrEmpty()) {
                cluster = if (filterCluster == null || filterCluster.name == CLUSTER_ALL_TEXT) null else filterCluster.name
            }
            return cluster
        }
        set(cluster) {
            _cluster = cluster
        }

    val hasCluster get() = !cluster.isNullOrEmpty()

    val hasCampaign get() = campaign != null && campaign!!.isValid()

    val hasKeyword get() = !keyword.isNullOrEmpty()

    val hasSeller get() = seller != null

    /**
     * Identical to hasSeller.
     */
    val isInStoreOrSeller get() = hasSeller

    /**
     * Builds the keyword to search with: the NDD group id if set, otherwise the
     * keyword followed by the category keyword. Empty for barcode searches.
     */
    fun getSearchableKeyword(): String {
        // nddGroupId takes precedence over both keyword and barcode.
        if (!nddGroupId.isNullOrEmpty()) return nddGroupId!!

        // without barcode
        if (barCode.isNullOrEmpty()) {
            return buildString {
                // The barcode is empty here, so keyword returns _keyword. For keyword "shoes" and
                // category keyword "red" the result is "shoes red"; for an empty keyword it is
                // just "red".
                keyword?.takeIf { it.isNotEmpty() }?.let { append(it) }

                categoryExtra?.keyword?.takeIf { it.isNotEmpty() }?.let { extra ->
                    if (isNotEmpty()) append(' ')
                    append(categoryExtra?.keyword)
                }
            }
        }
        // Barcode searches send no text here, since the barcode is exposed through keyword
        // instead.
        return ""
    }

    companion object {

        /**
         * BACKFILL_TYPE_DEFAULT is the constructor default for backfill.
         */
        const val BACKFILL_TYPE_DEFAULT = -1

        const val BACKFILL_TYPE_DISABLE = 0

        const val BACKFILL_TYPE_ENABLE = 1

        const val CLUSTER_ALL_TEXT = "全部"
    }
}

/** Adds the custom filters derived from the search result to the ui spec's custom filter options */
fun MNCSearchConditionData.addCustomFiltersForFilterDialog(searchResult: MNCSearchResult) {
    // Works on a copy of the current options and appends only filters not already present (by
    // equality), in this order: first ship-code event, first activated ship-code event,
    // weight-zero promotion tag, then active shipment promotion filters.
    val customFilters = uiSpec.customFilterOptions.toMutableList()
    val shipCodeEvents = searchResult.events.filter { it.isShipCode }

    // First ship-code event and first activated ship-code event
    val firstEvent = shipCodeEvents.firstOrNull()
    val firstEventFilter = firstEvent?.let { event ->
        MNCUiFilter.buildUiFilter { customField(event.tag, event.filterValue) }
    }
    if (firstEventFilter != null && firstEventFilter !in customFilters) {
        customFilters.add(firstEventFilter)
    }

    // Takes the first ship-code event with isActivated set, and adds it only when it is a
    // different event from firstEvent.
    val lastActivatedEvent = shipCodeEvents.firstOrNull { it.isActivated }
    if (lastActivatedEvent != null && lastActivatedEvent != firstEvent) {
        val lastEventFilter = MNCUiFilter.buildUiFilter { customField(lastActivatedEvent.tag, lastActivatedEvent.filterValue) }
        if (lastEventFilter !in customFilters) customFilters.add(lastEventFilter)
    }

    val promotionWeightZero = searchResult.crossStorePromotionWeightZero
    // The promotion-tag filter is offered only when the search is not scoped to a seller.
    if (!promotionWeightZero.isNullOrEmpty() && !hasSeller) {
        val weightZeroFilter = MNCUiFilter.buildUiFilter {
            customField(
                string(R.string.ymnc_filter_custom_item, promotionWeightZero),
                promotionWeightZero,
                MNCUiFilter.CustomField.PromotionTag
            )
        }
        if (weightZeroFilter !in customFilters) customFilters.add(weightZeroFilter)
    }

    // Shipment promotion filters
    searchResult.shipmentPromotionFilters.filter {
        it.isActive()
    }.forEach {
        val promotionFilter = MNCUiFilter.buildUiFilter { customField(it.getName(), it.getValue()) }
        if (promotionFilter !in customFilters) customFilters.add(promotionFilter)
    }

    // Assigning the list back replaces the ui spec's options rather than changing the old list.
    uiSpec.customFilterOptions = customFilters
}

val MNCSearchConditionData.isFilterChanged: Boolean
    get() {
        // The default set is built from this condition, so the comparison respects its category,
        // cluster and seller scope.
        val defaultFilters = MNCUiFilterSet().apply { resetToDefault(this@isFilterChanged) }
        val defaultFilterStrings = defaultFilters.stringFilters()
        val currentFilterStrings = filterSet.stringFilters()

        return currentFilterStrings != defaultFilterStrings
    }

val MNCSearchConditionData.isTimeLeftAsc: Boolean
    get() = filterSet.hasSort(R.id.ymnc_filter_sort_end_time)

/**
 * Returns the short version i13n sort id name
 * For ex: 排序_距離近到遠
 */
val MNCSearchConditionData.i13nSortName: String
    get() {
        // Only the first active sort is named. The result is "na" when there is no sort or the
        // sort belongs to none of the three groups.
        val context = ContextRegistry.applicationContext
        val currentSortSet = filterSet.sorts
        val currentSort = if (currentSortSet.isEmpty()) {
            return "na"
        } else {
            currentSortSet[0]
        }
        val config = MonocleEnvironment.appProperty.filterBarConfig
        val leftSortIds = config.getLeftSortIds(this)
        // Labels are read by the same index as the ids, so each label list has to be at least as
        // long as its id list.
        val leftLabels = config.getLeftSortStrings(this, context)

        // Left sort ids
        for (i in leftSortIds.indices) {
            val id = leftSortIds[i]
            if (currentSort.id == id) {
                return "排序_${leftLabels[i]}"
            }
        }

        // Price sort ids
        for (i in config.getPriceSortIds().indices) {
            if (currentSort.id == config.getPriceSortIds()[i]) {
                // Index 0 of the price sort ids gets the low-to-high label, and every later index
                // gets high-to-low.
                return "排序_" + if (i == 0) "價格低到高" else "價格高到低"
            }
        }

        val rightSortIds = config.getRightSortIds(this)
        val rightLabels = config.getRightSortStrings(this, context)

        // Right sort ids
        for (i in rightSortIds.indices) {
            val id = rightSortIds[i]
            if (currentSort.id == id) {
                return "排序_${rightLabels[i]}"
            }
        }

        return "na"
    }

/**
 * Both a GPS fix and a resolved metro location are needed.
 */
val MNCSearchConditionData.hasUserGpsLocation: Boolean
    get() = gpsLocation != null && metroLocation != null

/**
 * Returns metro location district.
 */
val MNCSearchConditionData.metroLocationDistrict: String?
    get() = metroLocation?.district

val MNCSearchConditionData.metroLocationCity: String?
    get() = metroLocation?.city

/**
 * Sets the paging offset
 */
fun MNCSearchConditionData.setOffset(offset: Int) {
    // Goes through the internal setter, so the offset is always stored in _offset.
    this.offset = offset
}

/**
 * Sets the paging limit
 */
fun MNCSearchConditionData.setLimit(limit: Int) {
    this.limit = limit
}

// ================ RULES ================
/**
 * This method decides if a category selector (cluster selector) can be displayed.
 *
 * Cases:
 * 1. choose a category, show a cluster selector
 * 2. choose a cluster, and no keyword, hide a cluster selector
 */
fun MNCSearchConditionData.shouldDisplayClusterSelector(): Boolean =
    hasCategory || !hasCluster || hasKeyword

/**
 * For example, with category null, cluster "x" and an empty keyword the label shows when uiSpec
 * allows it; adding a keyword hides it.
 */
fun MNCSearchConditionData.shouldDisplayCategoryLabel(): Boolean =
    uiSpec.showCategoryLabel &&
        (hasCategory || (hasCluster && !hasKeyword))

val MNCSearchConditionData.isFilterByMetroExpress: Boolean
    get() = filterSet.hasShipment(R.id.ymnc_filter_shipment_metro)

/**
 * hintText checks this first, so an active free-shipping custom filter overrides the category
 * hint.
 */
fun MNCSearchConditionData.qualifiedForFreeShipping(): Boolean =
    filterSet.customs.any {
        it.customField == MNCUiFilter.CustomField.QualifiedForFreeShipping
    }

val MNCSearchConditionData.isFilterChangedExceptSortType: Boolean
    get() {
        val defaultFilters = MNCUiFilterSet().apply { resetToDefault(this@isFilterChangedExceptSortType) }
        // a means an assistant variable
        val a = defaultFilters.stringFilters(MNCUiFilter.Type.Sort)
        val b = defaultFilters.stringFilters()
        val defaultFilterStrings = b.replace(a, "")

        // Should be same as above
        val currentFilterStrings = filterSet.stringFilters()
            .replace(filterSet.stringFilters(MNCUiFilter.Type.Sort), "")

        return currentFilterStrings != defaultFilterStrings
    }

/**
 * Returns whether the default merchant sort is active
 */
fun MNCSearchConditionData.isActivatedDefaultSort(): Boolean {
    // Reads the global app property, not a property passed in as applyAvailableSort does.
    val defaultMerchantSortId = MonocleEnvironment.appProperty.filterBarConfig.getDefaultMerchantSortId()
    return filterSet.hasSort(defaultMerchantSortId)
}

fun MNCSearchConditionData.isActiveSort(sortId: Int): Boolean {
    // The probe filter sets only the id, so the match depends on how hasFilter compares filters.
    return filterSet.sorts.hasFilter(MNCUiFilter.buildUiFilter { id = sortId })
}
