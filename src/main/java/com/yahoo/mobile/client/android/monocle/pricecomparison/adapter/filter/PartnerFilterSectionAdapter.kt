/*
 * Shows partner filter sections as a RecyclerView list, with the adapter itself acting as the
 * MutableList of FilterSectionData through DefaultDataSet. Callers add sections and set both
 * listeners. RecyclerView then maps each section's type to a view type, builds the matching
 * FilterSectionLayout inside a PartnerFilterSectionViewHolder, and binds it with the shared
 * conditionData. The helper methods find a section by title or type, change it in place and notify
 * only that row.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.filter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.pricecomparison.view.filtersection.ExcludedKeywordFilterSectionLayout
import com.yahoo.mobile.client.android.monocle.uimodel.FilterSectionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.view.filtersection.CheckBoxFilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.filtersection.PriceRangeFilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.listener.OnFilterChangedListener

/**
 * conditionData is passed unchanged to every bind, so all sections read the same search conditions
 * and filter set.
 */
class PartnerFilterSectionAdapter(
    private val conditionData: MNCPartnerSearchConditionData
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter(),
    MutableList<FilterSectionData> by DefaultDataSet() {

    private var onFilterChangedListener: OnFilterChangedListener? = null
    private var onFilterSectionExpandListener: FilterSectionLayout.OnFilterSectionExpandListener? = null
    /**
     * Created once per adapter and given to every provider checkbox layout, so their inner rows
     * share one pool; view type 1 in that pool may hold up to 50 views.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool().apply {
        setMaxRecycledViews(1, MAX_VIEW_CNT_50)
    }

    fun setOnFilterChangedListener(listener: OnFilterChangedListener?) {
        onFilterChangedListener = listener
    }

    fun setOnFilterSectionExpandListener(listener: FilterSectionLayout.OnFilterSectionExpandListener?) {
        onFilterSectionExpandListener = listener
    }

    fun addFilterSectionData(
        type: MNCUiFilter.Type,
        title: String,
        uiFilters: List<MNCUiFilter>,
        isTargetToOpen: Boolean
    ) {
        // Appended after the existing sections, so insertion order is display order.
        add(FilterSectionData(type, title, uiFilters, isTargetToOpen))
    }

    override fun getItemCount(): Int = size

    override fun getItemViewType(position: Int): Int {
        val filterData = get(position)
        val filterType = filterData.type
        // Sets rowColumns to 2 as a side effect, before the view holder reads it during binding.
        filterData.rowColumns = PARTNER_COLUMNS

        // Sort, or any type not listed, throws IllegalStateException here, so only these three
        // types may be added to the adapter.
        return when (filterType) {
            MNCUiFilter.Type.PriceRange -> VIEW_PRICE_RANGE
            MNCUiFilter.Type.ExcludedKeyword -> VIEW_EXCLUDED_KEYWORD
            MNCUiFilter.Type.Provider -> VIEW_PROVIDER
            else -> error("Unsupported filterType: $filterType")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        // Each branch matches a constant returned by getItemViewType; any other view type throws.
        val filterSectionLayout = when (viewType) {
            VIEW_PRICE_RANGE -> PriceRangeFilterSectionLayout(context)

            VIEW_EXCLUDED_KEYWORD -> ExcludedKeywordFilterSectionLayout(context)

            VIEW_PROVIDER -> {
                CheckBoxFilterSectionLayout(context).apply {
                    this.recycledViewPool = this@PartnerFilterSectionAdapter.recycledViewPool
                }
            }

            else -> error("Unsupported viewType: $viewType")
        }
        val viewHolder = PartnerFilterSectionViewHolder(filterSectionLayout)
        // The configuration from DefaultConfigurableAdapter is applied to each new holder before
        // it is returned.
        configuration.applyTo(viewHolder)
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val section = get(position)
        holder.setData(position, section)
        // When the holder is a PartnerFilterSectionViewHolder, both listeners must already be set,
        // or requireNotNull throws IllegalArgumentException; other holder classes skip bindTo.
        val viewHolder = holder as? PartnerFilterSectionViewHolder
        viewHolder?.bindTo(
            section,
            conditionData,
            requireNotNull(onFilterSectionExpandListener),
            requireNotNull(onFilterChangedListener)
        )
    }

    /**
     * Only the first section whose title matches is changed and redrawn, and its position is
     * returned; if none matches, the result is NO_POSITION (-1).
     */
    fun setFilterSectionIsExpand(title: String, isExpand: Boolean): Int {
        val itemCount = itemCount
        for (i in 0 until itemCount) {
            val sectionData = get(i)
            if (title == sectionData.title) {
                sectionData.isTargetToOpen = isExpand
                notifyItemChanged(i)
                return i
            }
        }
        return RecyclerView.NO_POSITION
    }

    /**
     * The same title scan as above, but with no side effects.
     */
    fun getPositionByTitle(title: String?): Int {
        val itemCount = itemCount
        for (i in 0 until itemCount) {
            val sectionData = get(i)
            if (title == sectionData.title) {
                return i
            }
        }
        return RecyclerView.NO_POSITION
    }

    /**
     * Replaces the filters of the first section with the given type; if no section has that type,
     * nothing happens.
     */
    fun updateFilterSectionData(type: MNCUiFilter.Type, uiFilters: List<MNCUiFilter>) {
        val index = indexOfFirst { it.type == type }
        if (index != -1) {
            this[index].uiFilters = uiFilters
            notifyItemChanged(index)
        }
    }

    /**
     * Clears only the expand listener; the filter-changed listener stays set.
     */
    fun destroy() {
        onFilterSectionExpandListener = null
    }

    companion object {
        private const val VIEW_EXCLUDED_KEYWORD = 2
        private const val VIEW_PRICE_RANGE = 1
        private const val VIEW_PROVIDER = 3
        private const val PARTNER_COLUMNS = 2
        private const val MAX_VIEW_CNT_50 = 50
    }
}
