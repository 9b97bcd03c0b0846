/*
 * Shows a filter section as a grid of color swatches, keeping only filters that have a color
 * config. createFilterViews builds the ColorFilterOptionAdapter once, wires the click listener and
 * refills it from convertItemDataList on each call. A click toggles the option in the
 * MNCUiFilterSet, keeps hintTextList and selectedCount in step, redraws that one item and reports
 * the change. destroy clears the adapter, so a later createFilterViews builds a new one.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.monocle.adapter.holder.FilterColorOptionViewHolder
import com.yahoo.mobile.client.android.monocle.filters.FilterColorConfig
import com.yahoo.mobile.client.android.monocle.filters.config.ColorConfigs
import com.yahoo.mobile.client.android.monocle.uimodel.FilterOptionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.ColorFilterOptionAdapter

/**
 * Color filters use a color based representation instead of textual filter options,
 * see [FilterColorOptionViewHolder].
 */
class ColorFilterSectionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FilterSectionLayout(context, attrs, defStyleAttr) {

    /**
     * Keyed by filter name; a filter with no entry here is never shown.
     */
    private val colorConfigs: Map<String, FilterColorConfig> = ColorConfigs.createColorConfigs(context)

    private val onOptionClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val data = holder.getConfiguration().data
            // Clicks on items whose data is not FilterOptionData are ignored, as are clicks when
            // filterSet is not an MNCUiFilterSet.
            val itemData = data as? FilterOptionData ?: return
            val filter = itemData.filter
            val wasChecked = itemData.isChecked
            val newChecked = !wasChecked
            val uiFilterSet = filterSet as? MNCUiFilterSet ?: return
            uiFilterSet.updateFilter(filter, newChecked)

            // The contains check keeps a name from being counted twice, and on uncheck the count
            // drops only if the name was really listed. For example, checking "Red" while absent
            // adds it and moves selectedCount from 0 to 1.
            if (!wasChecked) {
                if (!hintTextList.contains(filter.name)) {
                    hintTextList.add(filter.name)
                    selectedCount += 1
                }
            } else {
                if (hintTextList.remove(filter.name)) {
                    selectedCount -= 1
                }
            }

            // The stored flag must flip before the item is redrawn, or the swatch would show its
            // old state.
            itemData.isChecked = newChecked

            adapter?.notifyItemChanged(holder.getAdapterPosition())

            updateHintText()
            onFilterChangedListener?.onFiltersChanged(uiFilterSet, filter, sectionTitle)
        }
    }

    /**
     * Overriding this method to limit the filters down to colors only
     */
    override fun convertItemDataList(filters: List<MNCUiFilter>): List<FilterOptionData>? {
        // Works on a copy, so the caller's list is not changed. Given [Red, Cotton] where only Red
        // has a config, only Red reaches the base conversion.
        val colorFilters = filters.toMutableList()
        val it = colorFilters.iterator()
        while (it.hasNext()) {
            val filter = it.next()
            if (colorConfigs.get(filter.name) == null) {
                it.remove()
            }
        }
        return super.convertItemDataList(colorFilters)
    }

    override fun createFilterViews() {
        val currentFilters = filters ?: return

        // With no filters, the adapter keeps whatever it already shows.
        if (!currentFilters.isEmpty()) {
            var adapter = this.adapter

            if (adapter == null) {
                adapter = ColorFilterOptionAdapter(colorConfigs)
                this.adapter = adapter
                adapter.eventHub {
                    setOnClickListener(FilterColorOptionViewHolder::class.java, onOptionClicked)
                }
                // rowColumns is used as the grid's span count.
                recycleView.setLayoutManager(GridLayoutManager(context, rowColumns))
                recycleView.setAdapter(adapter)
            }

            // Clearing first makes repeated calls replace the options rather than append to them.
            adapter.clear()
            adapter.addAll(convertItemDataList(currentFilters) ?: emptyList<FilterOptionData>())

            setDefaultHintsText()

            adapter.notifyDataSetChanged()
        }
    }

    override fun destroy() {
        adapter = null
        recycleView.setAdapter(null)
        super.destroy()
    }
}
