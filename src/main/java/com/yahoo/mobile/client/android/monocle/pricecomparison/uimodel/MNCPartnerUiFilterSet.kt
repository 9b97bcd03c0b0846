/*
 * Holds the filter selections for a partner price-comparison screen as one list per filter type
 * (sort, price range, excluded keyword, provider), plus per-type "activated" flags keyed by ids
 * from FilterConfigUtils. Both updateFilter overloads go through addOrRemove, which picks its
 * clear, add and flag behaviour from the form type that PartnerFilterConfigRegistry gives for the
 * filter's type. The set*, clear* and addDefaultFilter methods write the lists directly and never
 * touch the flags. resetToDefault seeds the lists, copyFrom and deepCopy duplicate state, and
 * isSameAs compares it.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseBooleanArray
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigUtils
import com.yahoo.mobile.client.android.monocle.filters.FilterFormType
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.filter.PartnerFilterConfigRegistry
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.hasFilter
import com.yahoo.mobile.client.android.monocle.uimodel.isNotSameAs
import com.yahoo.mobile.client.android.monocle.uimodel.removeFilter
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCPartnerUiFilterSet(
    private val _sorts: MutableList<MNCUiFilter> = ArrayList(),
    private val _priceRanges: MutableList<MNCUiFilter> = ArrayList(),
    private val _excludedKeywords: MutableList<MNCUiFilter> = ArrayList(),
    private val _providers: MutableList<MNCUiFilter> = ArrayList(),
    private val activatedMap: SparseBooleanArray = SparseBooleanArray(),
): IMNCUiFilterSet, Parcelable {

    companion object {
        private const val DEFAULT_MIN_PRICE = 1
        private const val DEFAULT_MAX_PRICE = 100000

        @JvmStatic
        fun createDefaultFilterSet(): MNCPartnerUiFilterSet {
            return MNCPartnerUiFilterSet().apply {
                resetToDefault()
            }
        }
    }

    override fun getData(type: MNCUiFilter.Type): List<MNCUiFilter> {
        return getMutableData(type).toList()
    }
    /**
     * Types other than these four get a new empty list each call, so anything written to it is
     * dropped and reads of it are always empty.
     */
    private fun getMutableData(type: MNCUiFilter.Type): MutableList<MNCUiFilter> = when (type) {
        MNCUiFilter.Type.Sort -> _sorts
        MNCUiFilter.Type.PriceRange -> _priceRanges
        MNCUiFilter.Type.ExcludedKeyword -> _excludedKeywords
        MNCUiFilter.Type.Provider -> _providers
        else -> ArrayList()
    }

    /**
     * The filter's type, and so the list it lands in, comes from the filter built from id, not
     * from a separate argument.
     */
    override fun updateFilter(id: Int, name: String, isAdd: Boolean) {
        val filter = MNCUiFilter.buildUiFilter(id) {
            this.name = name
        }
        addOrRemove(getMutableData(filter.type), filter, isAdd)
    }

    @JvmOverloads
    fun updateFilter(filter: MNCUiFilter, isAdd: Boolean = true) {
        addOrRemove(getMutableData(filter.type), filter, isAdd)
    }

    /**
     * The flag for the type is written on every call. Adding provider A twice under MultipleChoice
     * keeps one A. A PriceRange replaces the list but sets the flag to false when it is the
     * default range. Removing sets the flag to whether anything is left, so removing the last
     * provider sets it to false.
     */
    private fun addOrRemove(data: MutableList<MNCUiFilter>, newFilter: MNCUiFilter, isAdd: Boolean) {
        val activatedId = FilterConfigUtils.getActivatedIdByType(newFilter.type)
        if (isAdd) {
            var needClearData: Boolean
            var needAddNewFilter: Boolean
            var activatedValue: Boolean
            when (PartnerFilterConfigRegistry.getFormType(newFilter.type)) {
                FilterFormType.SingleChoice,
                FilterFormType.TextInput -> {
                    needClearData = true
                    needAddNewFilter = true
                    activatedValue = true
                }

                FilterFormType.MultipleChoice -> {
                    needClearData = false
                    needAddNewFilter = !data.hasFilter(newFilter)
                    activatedValue = true
                }

                FilterFormType.PriceRange -> {
                    needClearData = true
                    needAddNewFilter = true
                    activatedValue = !newFilter.isDefaultPriceRange()
                }
                else -> {
                    needClearData = false
                    needAddNewFilter = false
                    activatedValue = false
                }
            }

            // single-value forms keep only the new filter
            if (needClearData) {
                data.clear()
            }
            if (needAddNewFilter) {
                data.add(newFilter)
            }
            activatedMap.put(activatedId, activatedValue)
        } else {
            data.removeFilter(newFilter)
            activatedMap.put(activatedId, data.isNotEmpty())
        }
    }

    /**
     * Appends without a duplicate check and without updating the activated flag.
     */
    fun addDefaultFilter(newFilter: MNCUiFilter) {
        getMutableData(newFilter.type).add(newFilter)
    }

    override fun hasSort(id: Int): Boolean {
        return getSorts().any { it.id == id }
    }

    /**
     * Returns the live backing list, so later changes to this set show through it; getSorts does
     * the same.
     */
    fun getProviders(): List<MNCUiFilter> {
        return _providers
    }

    /**
     * Only the first entry counts; null when no price range is held.
     */
    fun getPriceRange(): MNCUiFilter? {
        return _priceRanges.firstOrNull()
    }

    fun getSorts(): List<MNCUiFilter> {
        return _sorts
    }

    fun getExcludeKeywords(): MNCUiFilter? {
        return _excludedKeywords.firstOrNull()
    }

    /**
     * Ids that were never written read as false.
     */
    override fun isActivated(id: Int): Boolean {
        return activatedMap.get(id, false)
    }

    fun setSort(filter: MNCUiFilter) {
        _sorts.clear()
        _sorts.add(filter)
    }

    fun setExcludedKeywords(excludedKeywords: MNCUiFilter) {
        _excludedKeywords.clear()
        _excludedKeywords.add(excludedKeywords)
    }

    fun setPriceRange(priceRange: MNCUiFilter) {
        _priceRanges.clear()
        _priceRanges.add(priceRange)
    }

    fun setProviders(providers: List<MNCUiFilter>) {
        _providers.clear()
        _providers.addAll(providers)
    }

    fun clearPriceRannge() {
        _priceRanges.clear()
    }

    /**
     * Only the lists are emptied; activatedMap keeps its entries.
     */
    fun clearAll() {
        MNCUiFilter.Type.values().forEach { type ->
            getMutableData(type).clear()
        }
    }

    /**
     * Types in excludeTypes are skipped, and types outside the four always count as equal. The
     * first type that differs ends the loop with false.
     */
    fun isSameAs(other: MNCPartnerUiFilterSet, excludeTypes: Set<MNCUiFilter.Type>): Boolean {
        MNCUiFilter.Type.values().forEach { type ->
            if (excludeTypes.contains(type)) {
                return@forEach
            }
            val isNotSame = when (type) {
                MNCUiFilter.Type.Sort -> this._sorts.isNotSameAs(other._sorts)
                MNCUiFilter.Type.PriceRange -> this._priceRanges.isNotSameAs(other._priceRanges)
                MNCUiFilter.Type.ExcludedKeyword -> this._excludedKeywords.isNotSameAs(other._excludedKeywords)
                MNCUiFilter.Type.Provider -> this._providers.isNotSameAs(other._providers)
                else -> false
            }
            if (isNotSame) {
                return false
            }
        }
        return true
    }

    /**
     * Sets of any other class are ignored without error.
     */
    override fun copyFrom(filterSet: IMNCUiFilterSet) {
        if (filterSet !is MNCPartnerUiFilterSet) {
            return
        }
        MNCUiFilter.Type.values().forEach { type ->
            val mutableData = getMutableData(type)
            // getData returns a copy, so clearing mutableData next cannot empty the source, even
            // when filterSet is this object.
            val otherData = filterSet.getData(type)
            mutableData.clear()
            mutableData.addAll(otherData)
        }
        val dataMap = filterSet.activatedMap
        // Flags are merged with put: keys present only in this set keep their old values and are
        // not cleared.
        for (i in 0 until dataMap.size()){
            val key = dataMap.keyAt(i)
            val value = dataMap.valueAt(i)
            activatedMap.put(key, value)
        }
    }

    /**
     * Walks the sorts in list order and returns the position in ids of the first sort id found
     * there. For example, with a sort id at index 2 of ids the result is 2, and it is null when no
     * sort id appears.
     */
    override fun findSelection(ids: List<Int>): Int? {
        _sorts.forEach { sort ->
            val optionIndex = ids.indexOf(sort.id)
            if (optionIndex >= 0) {
                return optionIndex
            }
        }
        return null
    }

    /**
     * Which default sort is seeded depends on the config flag. The flags are left as they were,
     * and this is returned so the call can be chained, as createDefaultFilterSet does.
     */
    fun resetToDefault(): MNCPartnerUiFilterSet {
        clearAll()
        if (MNCConfigManager.isPriceCompareSortRelative()) {
            setSort(MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_relevant) {
                name = string(R.string.ymnc_filter_sort_relevant_v2)
            })
        } else {
            setSort(MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_price_asc) {
                name = string(R.string.ymnc_filter_sort_price)
            })
        }
        setExcludedKeywords(MNCUiFilter.buildUiFilter(R.id.ymnc_filter_excluded_keyword) {
            value = ""
        })
        return this
    }

    // round-trips through a Parcel to get an independent copy
    fun deepCopy(): MNCPartnerUiFilterSet {
        val p: Parcel = Parcel.obtain()
        // writeValue records the class along with the data, so readValue can rebuild the object
        // with the given class loader.
        p.writeValue(this)
        // Reading must start from the beginning of the data that was just written.
        p.setDataPosition(0)
        val result = p.readValue(MNCPartnerUiFilterSet::class.java.classLoader) as MNCPartnerUiFilterSet
        // Returns the Parcel to its pool; result does not depend on it after readValue.
        p.recycle()
        return result
    }

    /**
     * True only when all four lists are empty; activated flags are not consulted.
     */
    fun isEmpty(): Boolean {
        MNCUiFilter.Type.values().forEach { type ->
            if (getData(type).isNotEmpty()) {
                return false
            }
        }
        return true
    }
}
