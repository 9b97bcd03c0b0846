/*
 * Binds the attribute selector bar. On each bind it builds a filter list with MNCSndFilterMerger
 * from the condition data and the result's sndFilters, then hands that list to the
 * AttributeSelector view. The call order is tracking params, then setData, then
 * scrollToLastSelectedAttribute, so the scroll happens after the new data is in place. The confirm
 * listener is passed straight to the selector and may be null.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilterMerger
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.AttributeSelector
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener

class AttributeSelectorViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_attribute_selector_bar)) {
    /**
     * Uses an as cast, so a missing or differently typed view throws on first access instead of
     * giving null.
     */
    private val attributeSelector: AttributeSelector by lazy {
        itemView.findViewById(R.id.ymnc_attribute_selector) as AttributeSelector
    }

    fun bindTo(srpDataSource: MNCSrpDataSource,
               conditionData: MNCSearchConditionData,
               searchResult: MNCSearchResult,
               trackingParams: MNCTrackingParams,
               sndFilterMatchingRule: ((MNCSndFilter) -> Boolean)? = null) {
        // The second merger argument is always null here. The matching rule is whatever the caller
        // gave, or null by default.
        val sndFilterListFromCategory = MNCSndFilterMerger(
            conditionData,
            null,
            searchResult.sndFilters,
            sndFilterMatchingRule
        ).merge()

        attributeSelector.setTrackingParams(trackingParams)
        attributeSelector.setData(
            srpDataSource,
            conditionData,
            sndFilterListFromCategory,
            true)
        // Runs after setData so that it works on the list just set.
        attributeSelector.scrollToLastSelectedAttribute()
    }

    fun setOnFilterConfirmListener(listener: IMNCOnFilterConfirmListener?) {
        attributeSelector.setOnFilterConfirmListener(listener)
    }
}
