/*
 * Binds one filter section to its layout. It pushes the expanded state and column count first,
 * then has FilterConfigUtils process the section's filters against the search conditions, then
 * hands the data and both listeners to the layout.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigUtils
import com.yahoo.mobile.client.android.monocle.uimodel.FilterSectionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.listener.OnFilterChangedListener

internal class FilterSectionViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The cast throws ClassCastException for any other view; FilterSectionAdapter always builds
     * the holder with a FilterSectionLayout.
     */
    private val sectionLayout = itemView as FilterSectionLayout

    fun bindTo(
        section: FilterSectionData,
        conditionData: MNCSearchConditionData,
        onFilterSectionExpandListener: FilterSectionLayout.OnFilterSectionExpandListener,
        onFilterChangedListener: OnFilterChangedListener,
    ) {
        sectionLayout.setIsExpanded(section.isTargetToOpen)
        // The column count was written into the section by FilterSectionAdapter.getItemViewType.
        sectionLayout.rowColumns = section.rowColumns
        // Runs before setData, so the layout receives uiFilters after this call has processed
        // them.
        FilterConfigUtils.processFilterVisibility(conditionData, section.uiFilters)
        sectionLayout.setData(
            section,
            conditionData,
            conditionData.filterSet,
            onFilterSectionExpandListener,
            onFilterChangedListener,
        )
    }
}
