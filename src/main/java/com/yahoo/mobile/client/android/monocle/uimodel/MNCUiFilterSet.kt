package com.yahoo.mobile.client.android.monocle.uimodel

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseBooleanArray
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigRegistry
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigUtils
import com.yahoo.mobile.client.android.monocle.filters.FilterFormType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter.Type.Attribute
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter.Type.Biding
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter.Type.Cluster
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter.Type.Custom
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter.Type.Event
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter.Type.Location
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter.Type.Payment
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter.Type.PriceRange
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter.Type.ProductRating
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter.Type.SellerRank
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter.Type.SellerRating
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter.Type.Shipment
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter.Type.Sort
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter.Type.Source
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter.Type.Type
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter.Type.UsedCondition
import kotlinx.parcelize.Parcelize

/**
 * Builds one comma-separated summary of every selected filter, written as "title-value" per entry,
 * with the title looked up per filter type. Groups always appear in this fixed order: Type,
 * UsedCondition, Source, Sort, PriceRange, Event, Biding, Payment, Shipment, Location, SellerRank,
 * SellerRating, ProductRating, cluster, attributes, Custom. Every entry is written with a trailing
 * comma, and the final comma is stripped at the end.
 */
@Suppress("CyclomaticComplexMethod")
internal fun MNCUiFilterSet.stringFilters(): String {
    var result = ""
    // The title is fetched even when the list is empty; an empty list then adds nothing to the
    // result.
    FilterConfigUtils.getTitle(MNCUiFilter.Type.Type).let { title ->
        types.forEach {
            result += "$title-${it.value},"
        }
    }
    FilterConfigUtils.getTitle(MNCUiFilter.Type.UsedCondition).let { title ->
        usedConditions.forEach {
            result += "$title-${it.value},"
        }
    }
    FilterConfigUtils.getTitle(MNCUiFilter.Type.Source).let { title ->
        sources.forEach {
            result += "$title-${it.value},"
        }
    }
    FilterConfigUtils.getTitle(MNCUiFilter.Type.Sort).let { title ->
        sorts.forEach {
            result += "$title-${it.value},"
        }
    }

    // A price range is written only when one is stored, as title, min and max joined by dashes.
    // For example, min 100 and max 500 give "title-100-500,".
    priceRange?.let {
        FilterConfigUtils.getTitle(MNCUiFilter.Type.PriceRange).let { title ->
            val min = it.minPrice
            val max = it.maxPrice
            result += "$title-$min-$max,"
        }
    }
    FilterConfigUtils.getTitle(MNCUiFilter.Type.Event).let { title ->
        events.forEach {
            result += "$title-${it.value},"
        }
    }
    FilterConfigUtils.getTitle(MNCUiFilter.Type.Biding).let { title ->
        bidingFilters.forEach {
            result += "$title-${it.value},"
        }
    }
    FilterConfigUtils.getTitle(MNCUiFilter.Type.Payment).let { title ->
        payments.forEach {
            result += "$title-${it.value},"
        }
    }
    FilterConfigUtils.getTitle(MNCUiFilter.Type.Shipment).let { title ->
        shipments.forEach {
            result += "$title-${it.value},"
        }
    }
    FilterConfigUtils.getTitle(MNCUiFilter.Type.Location).let { title ->
        locations.forEach {
            result += "$title-${it.value},"
        }
    }
    FilterConfigUtils.getTitle(MNCUiFilter.Type.SellerRank).let { title ->
        sellerRanks.forEach {
            result += "$title-${it.value},"
        }
    }
    FilterConfigUtils.getTitle(MNCUiFilter.Type.SellerRating).let { title ->
        sellerRatings.forEach {
            result += "$title-${it.value},"
        }
    }
    FilterConfigUtils.getTitle(MNCUiFilter.Type.ProductRating).let { title ->
        productRatings.forEach {
            result += "$title-${it.value},"
        }
    }

    // Cluster and attribute entries are written as bare values, with no title prefix.
    cluster?.let {
        result += it.value
        result += ","
    }

    attributes.forEach {
        result += it.value
        result += ","
    }

    // Custom entries keep the title prefix here, while the single-type variant below writes them
    // as bare values.
    FilterConfigUtils.getTitle(MNCUiFilter.Type.Custom).let { title ->
        customs.forEach {
            result += "$title-${it.value},"
        }
    }

    // This cuts at the last comma, which is always the trailing one because every entry ends with
    // a comma. Two types "a" and "b" give "T-a,T-b," and then "T-a,T-b". With no filters the
    // string has no comma, so it is returned unchanged as an empty string.
    return result.substringBeforeLast(',')
}

/**
 * Same formatting as the all-types version, but limited to one filter type. UsedCondition and
 * Event, like any other unlisted type, fall into the else branch and yield an empty string.
 */
@Suppress("CyclomaticComplexMethod")
internal fun MNCUiFilterSet.stringFilters(filterType: MNCUiFilter.Type): String {
    var result = ""
    // The title is looked up once, up front, even for the branches below that write bare values.
    val title = FilterConfigUtils.getTitle(filterType)
    when (filterType) {
        MNCUiFilter.Type.Type -> types.forEach {
            result += "$title-${it.value},"
        }

        MNCUiFilter.Type.Source -> sources.forEach {
            result += "$title-${it.value},"
        }

        MNCUiFilter.Type.Sort -> sorts.forEach {
            result += "$title-${it.value},"
        }

        MNCUiFilter.Type.PriceRange -> priceRange?.let { range ->
            val min = range.minPrice
            val max = range.maxPrice
            result += "$title-$min-$max,"
        }

        MNCUiFilter.Type.Biding -> bidingFilters.forEach {
            result += "$title-${it.value},"
        }

        MNCUiFilter.Type.Payment -> payments.forEach {
            result += "$title-${it.value},"
        }

        MNCUiFilter.Type.Shipment -> shipments.forEach {
            result += "$title-${it.value},"
        }

        MNCUiFilter.Type.Location -> locations.forEach {
            result += "$title-${it.value},"
        }

        MNCUiFilter.Type.SellerRank -> sellerRanks.forEach {
            result += "$title-${it.value},"
        }

        MNCUiFilter.Type.SellerRating -> sellerRatings.forEach {
            result += "$title-${it.value},"
        }

        MNCUiFilter.Type.ProductRating -> productRatings.forEach {
            result += "$title-${it.value},"
        }

        MNCUiFilter.Type.Cluster -> cluster?.let {
            result += it.value
            result += ","
        }

        MNCUiFilter.Type.Attribute -> attributes.forEach {
            result += it.value
            result += ","
        }

        // Unlike the all-types summary, Custom values are written here without the title prefix.
        MNCUiFilter.Type.Custom -> customs.forEach {
            result += it.value
            result += ","
        }

        else -> {}
    }

    // This strips the trailing comma the same way as the all-types version, so an empty selection
    // returns an empty string.
    return result.substringBeforeLast(',')
}

/**
 * A set represents concrete runtime configuration of current [MNCSearchConditionData]
 */
@Parcelize
data class MNCUiFilterSet(
    private val _sorts: MutableList<MNCUiFilter> = mutableListOf(),
    private val _sources: MutableList<MNCUiFilter> = mutableListOf(),
    private val _payments: MutableList<MNCUiFilter> = mutableListOf(),
    private val _shipments: MutableList<MNCUiFilter> = mutableListOf(),
    private val _attributes: MutableList<MNCUiFilter> = mutableListOf(),
    private val _clusters: MutableList<MNCUiFilter> = mutableListOf(),
    private val _types: MutableList<MNCUiFilter> = mutableListOf(),
    private val _sellerRanks: MutableList<MNCUiFilter> = mutableListOf(),
    private val _sellerRatings: MutableList<MNCUiFilter> = mutableListOf(),
    private val _productRatings: MutableList<MNCUiFilter> = mutableListOf(),
    private val _locations: MutableList<MNCUiFilter> = mutableListOf(),
    private val _priceRanges: MutableList<MNCUiFilter> = mutableListOf(),
    private val _bidingFilters: MutableList<MNCUiFilter> = mutableListOf(),
    private val _usedConditions: MutableList<MNCUiFilter> = mutableListOf(),
    private val _events: MutableList<MNCUiFilter> = mutableListOf(),
    private val _customs: MutableList<MNCUiFilter> = mutableListOf(),
    private val activatedMap: SparseBooleanArray = SparseBooleanArray(),
) : IMNCUiFilterSet, Parcelable {

    /**
     * Adds [filter] to or removes it from the filters of its type, depending on [isAdd].
     */
    @JvmOverloads
    fun updateFilter(filter: MNCUiFilter, isAdd: Boolean = true) {
        // getMutableData returns the live backing list for the filter's type, so addOrRemove edits
        // this set in place. For a type the mapping does not cover, a throwaway list is returned:
        // the change is lost, but the activation flag is still written.
        val mutableData = getMutableData(filter.type)
        addOrRemove(mutableData, filter, isAdd)
    }


    /**
     * Add or remove filters.
     * @param isAdd true if add a new filter. false to remove this filter.
     */
    override fun updateFilter(id: Int, name: String, isAdd: Boolean) =
        updateFilter(MNCUiFilter.buildUiFilter(id) { setName(name) }, isAdd)


    /**
     * Applies one add or remove to a type's list and then records the type's activation flag in
     * activatedMap. How an add behaves depends on the form type registered for the filter type.
     */
    private fun addOrRemove(data: MutableList<MNCUiFilter>, newFilter: MNCUiFilter, isAdd: Boolean) {
        val filterType = newFilter.type
        // Every filter of the same type shares one activation key, so the flag describes the whole
        // type, not the single filter.
        val activatedId = FilterConfigUtils.getActivatedIdByType(filterType)
        if (isAdd) {
            val formType = FilterConfigRegistry.getFormType(filterType)

            val shouldClearOld: Boolean
            val shouldInsertNew: Boolean

            // Activation state stored for this filter type after the new filter is added.
            val isOverrideOldFilter: Boolean

            // Because the three vals must be definitely assigned, this when has to cover every
            // FilterFormType. A new form type needs its own branch here.
            when (formType) {
                // Single-choice and text forms keep at most one entry: the old one is replaced and
                // the type counts as active.
                FilterFormType.SingleChoice,
                FilterFormType.SingleChoiceButton,
                FilterFormType.TextInput -> {
                    shouldClearOld = true
                    shouldInsertNew = true
                    isOverrideOldFilter = true
                }

                // A price range always replaces the old one, but counts as active only when it
                // differs from the default range. Resetting to the default range therefore stores
                // the range and marks the type inactive.
                FilterFormType.PriceRange -> {
                    shouldClearOld = true
                    shouldInsertNew = true
                    isOverrideOldFilter = !newFilter.isDefaultPriceRange()
                }

                // Multiple-choice and location forms accumulate entries. The type is marked active
                // even when the new filter is a duplicate and is skipped.
                FilterFormType.MultipleChoice,
                FilterFormType.Location -> {
                    shouldClearOld = false
                    isOverrideOldFilter = true
                    // duplicated filters are not allowed
                    shouldInsertNew = !data.hasFilter(newFilter)
                }
            }

            // Clearing must run before inserting, or the new filter would be wiped along with the
            // old ones.
            if (shouldClearOld) {
                data.clear()
            }
            if (shouldInsertNew) {
                data += newFilter
            }
            activatedMap.put(activatedId, isOverrideOldFilter)
        } else {
            // After a removal, the type stays active only while entries remain. Removing one of
            // two payments leaves it true; removing the last one sets it false.
            data.removeFilter(newFilter)
            activatedMap.put(activatedId, data.isEmpty().not())
        }
    }

    /**
     * Maps each filter type to its backing list. The lists returned are the fields themselves, so
     * callers that mutate them change this set directly. Any type not listed gets a fresh empty
     * list, so reads return nothing and writes are discarded.
     */
    private fun getMutableData(type: MNCUiFilter.Type): MutableList<MNCUiFilter> = when (type) {
        Sort -> _sorts
        Shipment -> _shipments
        Payment -> _payments
        Cluster -> _clusters
        Attribute -> _attributes
        Source -> _sources
        Type -> _types

        PriceRange -> _priceRanges
        Biding -> _bidingFilters

        SellerRank -> _sellerRanks

        SellerRating -> _sellerRatings

        ProductRating -> _productRatings

        UsedCondition -> _usedConditions
        Location -> _locations

        Event -> _events
        Custom -> _customs

        else -> mutableListOf()
    }

    /**
     * Appends directly, with no clearing, duplicate check or activation update, unlike
     * updateFilter.
     */
    fun addDefaultFilter(newFilter: MNCUiFilter) {
        getMutableData(newFilter.type) += newFilter
    }

    /**
     * Empties every list but leaves activatedMap as it is, so isActivated can still report true
     * afterwards.
     */
    fun clearAll() = MNCUiFilter.Type.values().forEach { getMutableData(it).clear() }

    /**
     * True only when every type's list is empty. Types outside the mapping always read as empty.
     */
    fun isEmpty(): Boolean = MNCUiFilter.Type.values().all { getData(it).isEmpty() }

    /**
     * The getters hand out the backing mutable list typed as List, so a caller holding it sees
     * later changes to this set.
     */
    val sorts: List<MNCUiFilter>
        get() = _sorts

    /**
     * Each list setter replaces the contents of the existing backing list instead of swapping the
     * list object, and leaves activatedMap untouched.
     */
    var types: List<MNCUiFilter>
        get() = _types
        set(types) {
            _types.clear()
            _types += types
        }

    var sources: List<MNCUiFilter>
        get() = _sources
        set(sources) {
            _sources.clear()
            _sources += sources
        }

    var payments: List<MNCUiFilter>
        get() = _payments
        set(payments) {
            _payments.clear()
            _payments += payments
        }

    var shipments: List<MNCUiFilter>
        get() = _shipments
        set(shipments) {
            _shipments.clear()
            _shipments += shipments
        }

    var attributes: List<MNCUiFilter>
        get() = _attributes
        set(attributes) {
            _attributes.clear()
            _attributes += attributes
        }

    /**
     * The cluster is stored as a list of at most one entry: assigning null clears it, and the
     * getter returns the first entry or null.
     */
    var cluster: MNCUiFilter?
        get() = _clusters.firstOrNull()
        set(cluster) {
            _clusters.clear()
            if (cluster != null) {
                _clusters.add(cluster)
            }
        }

    var sellerRanks: List<MNCUiFilter>
        get() = _sellerRanks
        set(sellerRanks) {
            _sellerRanks.clear()
            _sellerRanks += sellerRanks
        }

    var sellerRatings: List<MNCUiFilter>
        get() = _sellerRatings
        set(sellerRatings) {
            _sellerRatings.clear()
            _sellerRatings += sellerRatings
        }

    var productRatings: List<MNCUiFilter>
        get() = _productRatings
        set(productRatings) {
            _productRatings.clear()
            _productRatings += productRatings
        }

    var locations: List<MNCUiFilter>
        get() = _locations
        set(locations) {
            _locations.clear()
            _locations += locations
        }

    /**
     * Reads the single stored range; setPriceRange replaces it. Neither touches the activation
     * flag.
     */
    val priceRange: MNCUiFilter?
        get() = _priceRanges.firstOrNull()

    fun setPriceRange(priceRange: MNCUiFilter) {
        _priceRanges.clear()
        _priceRanges += priceRange
    }

    /**
     * setType and setSort replace the list with exactly one filter and do not update activatedMap.
     */
    fun setType(filter: MNCUiFilter) {
        _types.clear()
        _types += filter
    }

    fun setSort(filter: MNCUiFilter) {
        _sorts.clear()
        _sorts += filter
    }

    var bidingFilters: List<MNCUiFilter>
        get() = _bidingFilters
        set(filters) {
            _bidingFilters.clear()
            _bidingFilters += filters
        }

    var usedConditions: List<MNCUiFilter>
        get() = _usedConditions
        set(filters) {
            _usedConditions.clear()
            _usedConditions += filters
        }

    var events: List<MNCUiFilter>
        get() = _events
        set(filters) {
            _events.clear()
            _events += filters
        }

    var customs: List<MNCUiFilter>
        get() = _customs
        set(customs) {
            _customs.clear()
            _customs += customs
        }

    /**
     * Types, payments, shipments, biding filters and sorts are matched by id. Custom filters are
     * matched by value, and events by eventId.
     */
    fun hasType(id: Int): Boolean = _types.any { it.id == id }
    fun hasPayment(id: Int): Boolean = _payments.any { it.id == id }
    fun hasShipment(id: Int): Boolean = _shipments.any { it.id == id }
    fun hasBidingFilter(id: Int): Boolean = bidingFilters.any { it.id == id }
    fun hasCustom(value: String?): Boolean = customs.any { it.value == value }

    fun hasEvent(id: String): Boolean = events.any { it.eventId == id }

    /**
     * Returns a copy, so callers cannot change the set through it. Each call allocates a new list.
     */
    override fun getData(type: MNCUiFilter.Type) = getMutableData(type).toList()
    /**
     * Ids never written to the map count as not activated.
     */
    override fun isActivated(id: Int) = activatedMap.get(id, false)

    /**
     * Copies the set by writing it to a Parcel, rewinding to position 0, and reading it back. The
     * rewind is required, because otherwise the read would start after the written data. The
     * result is read back as new lists and a new activation map, and the parcel is recycled
     * afterwards.
     */
    fun deepCopy(): MNCUiFilterSet {
        val parcel = Parcel.obtain()
        parcel.writeValue(this)
        parcel.setDataPosition(0)
        val filterSet = parcel.readValue(MNCUiFilterSet::class.java.classLoader) as MNCUiFilterSet
        parcel.recycle()
        return filterSet
    }

    /**
     * Clear the current filter set, and create a default configuration according to current [MNCSearchConditionData].
     **/
    fun resetToDefault(conditionData: MNCSearchConditionData): MNCUiFilterSet {
        // Starts from empty lists, but activation flags from earlier updates stay in activatedMap.
        clearAll()
        val property = MonocleEnvironment.appProperty
        when (conditionData.searchTarget) {
            MNCSearchConditionData.SearchTarget.Product -> {
                val initializer = property.filterManager.dialogInitializer
                // A sort id given in the condition's custom default set takes priority. The
                // initializer's default sort is used only when that set or its sort is null.
                conditionData.customDefaultFilterSet?.sort?.also { sortId ->
                    setSort(MNCUiFilter.buildUiFilter(sortId))
                } ?: initializer.getDefaultSort(conditionData).apply {
                    setSort(this)
                }
                initializer.defaultType?.also {
                    setType(it)
                }

                // For products, a price range built from the initializer's default min and max is
                // always stored.
                setPriceRange(MNCUiFilter.buildUiFilter {
                    priceRange(initializer.defaultMinPrice, initializer.defaultMaxPrice)
                })

                // Each optional default is applied only when the initializer provides one;
                // otherwise that type stays empty.
                initializer.defaultUsedCondition?.also {
                    usedConditions = listOf(it)
                }
                initializer.defaultSellerRank?.also {
                    sellerRanks = listOf(it)
                }
                initializer.defaultSellerRating?.also {
                    sellerRatings = listOf(it)
                }
                initializer.defaultProductRating?.also {
                    productRatings = listOf(it)
                }
                initializer.defaultCluster?.also {
                    cluster = it
                }
            }

            // Merchant searches get only a default sort, taken from the filter bar config.
            MNCSearchConditionData.SearchTarget.Merchant -> {

                MNCUiFilter.buildUiFilter(
                    property.filterBarConfig.getDefaultMerchantSortId()
                ).also {
                    setSort(it)
                }
            }
        }
        // Returns this so the call can be chained, as createDefaultFilterSet does.
        return this
    }

    /**
     * Compares the two sets type by type, skipping excluded types, and returns false at the first
     * list that differs. Activation flags are not compared. Types that fall into the else branch
     * are always treated as equal.
     */
    fun isSameAs(other: MNCUiFilterSet, excludeTypes: Set<MNCUiFilter.Type>): Boolean {
        MNCUiFilter.Type.values().forEach {
            if (excludeTypes.contains(it).not()) {
                when (it) {
                    Sort -> if (_sorts.isNotSameAs(other._sorts)) return false
                    Source -> if (_sources.isNotSameAs(other._sources)) return false
                    Payment -> if (_payments.isNotSameAs(other._payments)) return false
                    Shipment -> if (_shipments.isNotSameAs(other._shipments)) return false
                    Attribute -> if (_attributes.isNotSameAs(other._attributes)) return false
                    Cluster -> if (_clusters.isNotSameAs(other._clusters)) return false
                    Type -> if (_types.isNotSameAs(other._types)) return false
                    SellerRank -> if (_sellerRanks.isNotSameAs(other._sellerRanks)) return false
                    SellerRating -> if (_sellerRatings.isNotSameAs(other._sellerRatings)) return false
                    ProductRating -> if (_productRatings.isNotSameAs(other._productRatings)) return false
                    Location -> if (_locations.isNotSameAs(other._locations)) return false
                    PriceRange -> if (_priceRanges.isNotSameAs(other._priceRanges)) return false
                    Biding -> if (_bidingFilters.isNotSameAs(other._bidingFilters)) return false
                    UsedCondition -> if (_usedConditions.isNotSameAs(other._usedConditions)) return false
                    Event -> if (_events.isNotSameAs(other._events)) return false
                    Custom -> if (_customs.isNotSameAs(other._customs)) return false
                    else -> {}
                }
            }
        }
        return true
    }

    /**
     * Returns 0, meaning the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun copyFrom(filterSet: IMNCUiFilterSet) {
        // Only another MNCUiFilterSet is copied; any other implementation is ignored without
        // error.
        if (filterSet !is MNCUiFilterSet) return
        MNCUiFilter.Type.values().forEach {
            getMutableData(it).apply {
                clear()
                // getData returns copies, so the two sets end up with separate lists holding the
                // same filter objects.
                addAll(filterSet.getData(it))
            }
        }

        // Activation flags are merged, not replaced. Keys in the source overwrite the same keys
        // here, while keys present only here are kept.
        filterSet.activatedMap.run {
            for (i in 0 until size()) {
                val key = keyAt(i)
                val value = valueAt(i)
                activatedMap.put(key, value)
            }
        }
    }

    override fun hasSort(id: Int): Boolean = _sorts.any { it.id == id }

    /**
     * Search for an index that corresponds to one of the given [ids], based on the current
     * presence of [sorts] in [ids].
     */
    override fun findSelection(ids: List<Int>): Int? {
        // Walks the stored sorts in order and returns the position in ids of the first sort whose
        // id appears there. With sorts [7] and ids [3, 7, 9], the result is 1. If no sort id is
        // found in ids, the result is null.
        sorts.forEach { sort ->
            ids.indexOf(sort.id).also {
                if (it >= 0) {
                    return it
                }
            }
        }
        return null
    }

    companion object {
        /**
         * Builds a new set and fills it with the defaults for the given condition.
         */
        @JvmStatic
        fun createDefaultFilterSet(conditionData: MNCSearchConditionData) =
            MNCUiFilterSet().resetToDefault(conditionData)
    }
}
