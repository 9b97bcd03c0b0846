/*
 * Binds one filter section to its layout. The item view must be a FilterSectionLayout, or the cast
 * made at construction throws ClassCastException. bindTo sets the expansion state and the column
 * count first, then passes the section, the condition data with its filter set, and both
 * listeners.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.filter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.FilterSectionData
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.listener.OnFilterChangedListener

internal class PartnerFilterSectionViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    private val sectionLayout = itemView as FilterSectionLayout

    fun bindTo(
        section: FilterSectionData,
        conditionData: MNCPartnerSearchConditionData,
        onFilterSectionExpandListener: FilterSectionLayout.OnFilterSectionExpandListener,
        onFilterChangedListener: OnFilterChangedListener
    ) {
        // isTargetToOpen decides whether the section is drawn expanded.
        sectionLayout.setIsExpanded(section.isTargetToOpen)
        sectionLayout.rowColumns = section.rowColumns
        sectionLayout.setData(
            section,
            conditionData,
            conditionData.filterSet,
            onFilterSectionExpandListener,
            onFilterChangedListener
        )
    }
}
