/*
 * Shows a list of filter sections, each as its own expandable layout. The adapter is itself a
 * MutableList of FilterSectionData, and every list operation is forwarded to a DefaultDataSet
 * delegate. getItemViewType picks a layout kind from the section's filter type and also writes the
 * section's rowColumns. RecyclerView calls it before creating or binding a position, so that value
 * is in place when FilterSectionViewHolder reads it. Both listeners must be set before the first
 * bind, because onBindViewHolder requires them to be non-null. The named mutators notify
 * RecyclerView, except addFilterSectionData; the raw list overrides never notify.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigRegistry
import com.yahoo.mobile.client.android.monocle.filters.FilterFormType
import com.yahoo.mobile.client.android.monocle.uimodel.FilterSectionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.view.filtersection.ButtonFilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.filtersection.CheckBoxFilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.filtersection.ColorFilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.filtersection.LocationFilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.filtersection.PriceRangeFilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.filtersection.RadioButtonFilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.listener.OnFilterChangedListener

@StabilityInferred(parameters = 0)
class FilterSectionAdapter(
    private val conditionData: MNCSearchConditionData,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ConfigurableAdapter, MutableList<FilterSectionData> {

    companion object {
        private const val VIEW_SINGLE_CHOICE = 1
        private const val VIEW_MULTI_CHOICE = 2
        private const val VIEW_PRICE_RANGE = 3
        private const val VIEW_MULTI_LOCATION_CHOICE = 4
        private const val VIEW_MULTI_COLOR_CHOICE = 5
        private const val VIEW_SINGLE_CHOICE_BUTTON = 6
    }

    /**
     * Supplies the AdapterConfiguration that onCreateViewHolder applies to every new holder.
     */
    private val configurableDelegate = DefaultConfigurableAdapter()

    /**
     * Sole storage for the sections: get, size and every list override read or write this
     * delegate.
     */
    private val dataSetDelegate = DefaultDataSet<FilterSectionData>()

    /**
     * One pool shared by the inner option lists of the checkbox and location layouts, so their
     * item views are reused across sections. The pool is keyed by the inner lists' own view type
     * ids, so the cap of 50 covers whichever inner items use id 1. Other ids keep the pool's
     * default cap.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool().apply {
        setMaxRecycledViews(VIEW_SINGLE_CHOICE, 50)
    }

    private var onFilterSectionExpandListener: FilterSectionLayout.OnFilterSectionExpandListener? = null

    private var onFilterChangedListener: OnFilterChangedListener? = null

    fun setOnFilterChangedListener(listener: OnFilterChangedListener?) {
        onFilterChangedListener = listener
    }

    fun setOnFilterSectionExpandListener(listener: FilterSectionLayout.OnFilterSectionExpandListener?) {
        onFilterSectionExpandListener = listener
    }

    /**
     * Inserts a new section at position and notifies only that slot, so rows after it shift
     * without a full rebind.
     */
    fun insertFilterSectionData(
        position: Int,
        type: MNCUiFilter.Type,
        title: String,
        uiFilters: List<MNCUiFilter>,
        isTargetToOpen: Boolean,
        showNewFeatureBadge: Boolean,
    ) {
        add(
            position,
            FilterSectionData(type, title, uiFilters, isTargetToOpen, showNewFeatureBadge = showNewFeatureBadge)
        )
        notifyItemInserted(position)
    }

    fun addFilterSectionData(
        type: MNCUiFilter.Type,
        title: String,
        uiFilters: List<MNCUiFilter>,
        isTargetToOpen: Boolean,
        showNewFeatureBadge: Boolean,
    ) {
        // Appends without notifying RecyclerView. The caller must notify after adding, for example
        // once after a batch of sections.
        add(
            FilterSectionData(
                type,
                title,
                uiFilters,
                isTargetToOpen,
                showNewFeatureBadge = showNewFeatureBadge,
            )
        )
    }

    /**
     * Mutates the existing section object in place instead of replacing it. showNewFeatureBadge
     * and rowColumns are left as they were; rowColumns is recomputed when getItemViewType runs for
     * the rebind.
     */
    fun updateFilterSectionData(
        type: MNCUiFilter.Type,
        title: String,
        uiFilters: List<MNCUiFilter>,
        isTargetToOpen: Boolean,
        position: Int,
    ) {
        with(get(position)) {
            this.type = type
            this.title = title
            this.isTargetToOpen = isTargetToOpen
            this.uiFilters = uiFilters
        }
        notifyItemChanged(position)
    }

    /**
     * Linear search by exact title. Only the first matching section changes; for example, with
     * titles [A, B, B], asking for B updates index 1 and returns 1. With no match, or on an empty
     * list, nothing changes and NO_POSITION (-1) is returned.
     */
    fun setFilterSectionIsExpand(title: String, isExpand: Boolean): Int {
        for (index in 0 until itemCount) {
            with(get(index)) {
                if (title == this.title) {
                    this.isTargetToOpen = isExpand
                    notifyItemChanged(index)
                    return index
                }
            }
        }
        return RecyclerView.NO_POSITION
    }

    /**
     * Closes every section and notifies each index separately. An empty list does nothing.
     */
    fun collapseAllFilterSections() {
        for (index in 0 until itemCount) {
            with(get(index)) {
                this.isTargetToOpen = false
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Clears only the expand listener. Any bind after this throws, because onBindViewHolder
     * requires the listener.
     */
    fun destroy() {
        onFilterSectionExpandListener = null
    }

    override val configuration: AdapterConfiguration get() {
        return configurableDelegate.configuration
    }

    override fun getItemCount(): Int {
        return size
    }

    /**
     * For example, an Attribute section whose title equals the color string gets 5 columns and the
     * color layout, and a Cluster section gets 1 column and the radio layout. Every other type is
     * mapped through FilterConfigRegistry's form type.
     */
    override fun getItemViewType(position: Int): Int =
        with(get(position)) {
            val viewType = when (type) {
                MNCUiFilter.Type.Attribute -> {
                    // If current filter's title is "Color", use color layout.
                    if (title == string(R.string.ymnc_filter_color)) {
                        rowColumns = 5
                        VIEW_MULTI_COLOR_CHOICE
                    } else {
                        rowColumns = 2
                        VIEW_MULTI_CHOICE
                    }
                }

                MNCUiFilter.Type.Cluster -> {
                    rowColumns = 1
                    VIEW_SINGLE_CHOICE
                }

                else -> when (FilterConfigRegistry.getFormType(type)) {
                    FilterFormType.PriceRange -> {
                        rowColumns = 2
                        VIEW_PRICE_RANGE
                    }
                    FilterFormType.SingleChoice -> {
                        rowColumns = 2
                        VIEW_SINGLE_CHOICE
                    }
                    FilterFormType.MultipleChoice -> {
                        rowColumns = 2
                        VIEW_MULTI_CHOICE
                    }
                    FilterFormType.Location -> {
                        rowColumns = 3
                        VIEW_MULTI_LOCATION_CHOICE
                    }
                    FilterFormType.SingleChoiceButton -> {
                        rowColumns = 2
                        VIEW_SINGLE_CHOICE_BUTTON
                    }
                    else -> {
                        // Form types not listed above fall back to a checkbox layout with 2
                        // columns.
                        rowColumns = 2
                        VIEW_MULTI_CHOICE
                    }
                }
            }
            viewType
        }

    /**
     * requireNotNull throws IllegalArgumentException if either listener has not been set or has
     * been cleared by destroy.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = get(position)
        holder.setData(position, data)
        if (holder is FilterSectionViewHolder) {
            holder.bindTo(
                data,
                conditionData,
                requireNotNull(onFilterSectionExpandListener),
                requireNotNull(onFilterChangedListener),
            )
        }
    }

    /**
     * Each view type from getItemViewType maps to one concrete FilterSectionLayout, which is then
     * wrapped in a FilterSectionViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context: Context = parent.context
        val filterSectionLayout = when (viewType) {
            VIEW_SINGLE_CHOICE -> {
                RadioButtonFilterSectionLayout(parent.context)
            }

            VIEW_MULTI_CHOICE -> {
                CheckBoxFilterSectionLayout(parent.context).apply {
                    // The qualified this selects the adapter's shared pool rather than the
                    // layout's own property.
                    this@apply.recycledViewPool = this@FilterSectionAdapter.recycledViewPool
                }
            }

            VIEW_PRICE_RANGE -> {
                PriceRangeFilterSectionLayout(parent.context)
            }

            VIEW_MULTI_LOCATION_CHOICE -> {
                LocationFilterSectionLayout(context).apply {
                    this@apply.recycledViewPool = this@FilterSectionAdapter.recycledViewPool
                }
            }

            VIEW_MULTI_COLOR_CHOICE -> {
                ColorFilterSectionLayout(parent.context)
            }

            VIEW_SINGLE_CHOICE_BUTTON -> {
                ButtonFilterSectionLayout(parent.context)
            }

            else -> {
                // Only the six constants returned by getItemViewType are handled; any other value
                // throws IllegalStateException.
                error("Unsupported viewType: $viewType")
            }
        }

        val viewHolder = FilterSectionViewHolder(filterSectionLayout)
        configuration.applyTo(viewHolder)
        return viewHolder
    }

    /**
     * Returns the first section whose title equals the argument, or -1. A null title matches only
     * a section whose title is null.
     */
    fun getPositionByTitle(title: String?): Int {
        for (position in 0 until itemCount) {
            if (title == get(position).title) {
                return position
            }
        }
        return -1
    }

    /**
     * Walks the sections through this list's iterator and counts positions by hand. It returns the
     * first section of the given type, or -1.
     */
    fun getPositionByType(type: MNCUiFilter.Type): Int {
        var index = 0
        for (section in this) {
            if (section.type == type) {
                return index
            }
            index++
        }
        return -1
    }

    /**
     * The list overrides below only forward to the delegate. None of them notifies RecyclerView,
     * so callers that change the sections through them must notify themselves.
     */
    override fun add(element: FilterSectionData): Boolean = dataSetDelegate.add(element)

    override fun add(index: Int, element: FilterSectionData) = dataSetDelegate.add(index, element)

    override fun addAll(elements: Collection<FilterSectionData>): Boolean = dataSetDelegate.addAll(elements)

    override fun addAll(index: Int, elements: Collection<FilterSectionData>): Boolean = dataSetDelegate.addAll(index, elements)

    override fun clear() = dataSetDelegate.clear()

    override fun contains(element: FilterSectionData): Boolean = dataSetDelegate.contains(element)

    override fun containsAll(elements: Collection<FilterSectionData>): Boolean = dataSetDelegate.containsAll(elements)

    override fun get(index: Int): FilterSectionData = dataSetDelegate[index]

    override fun indexOf(element: FilterSectionData): Int = dataSetDelegate.indexOf(element)

    override fun isEmpty(): Boolean = dataSetDelegate.isEmpty()

    override fun iterator(): MutableIterator<FilterSectionData> = dataSetDelegate.iterator()

    override fun lastIndexOf(element: FilterSectionData): Int = dataSetDelegate.lastIndexOf(element)

    override fun listIterator(): MutableListIterator<FilterSectionData> = dataSetDelegate.listIterator()

    override fun listIterator(index: Int): MutableListIterator<FilterSectionData> = dataSetDelegate.listIterator(index)

    override fun remove(element: FilterSectionData): Boolean = dataSetDelegate.remove(element)

    override fun removeAll(elements: Collection<FilterSectionData>): Boolean = dataSetDelegate.removeAll(elements)

    override fun removeAt(index: Int): FilterSectionData = dataSetDelegate.removeAt(index)

    override fun retainAll(elements: Collection<FilterSectionData>): Boolean = dataSetDelegate.retainAll(elements)

    override fun set(index: Int, element: FilterSectionData): FilterSectionData = dataSetDelegate.set(index, element)

    override val size: Int
        get() = dataSetDelegate.size

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<FilterSectionData> = dataSetDelegate.subList(fromIndex, toIndex)
}
