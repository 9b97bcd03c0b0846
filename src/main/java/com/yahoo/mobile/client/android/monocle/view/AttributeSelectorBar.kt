/*
 * Inflates its own layout holding an AttributeSelector and feeds it a merged list of secondary
 * filters. setData merges the filters and sets the tracking parameters before the data. It then
 * scrolls the selector to its last selected attribute, and confirm listeners are passed straight
 * through.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilterMerger
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener

/**
 * A wrapper view around [AttributeSelector].
 */
class AttributeSelectorBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The lookup waits until first use, after init has inflated the layout containing the
     * selector.
     */
    private val attributeSelector by lazy {
        findViewById<AttributeSelector>(R.id.ymnc_attribute_selector)
    }

    init {
        inflate(context, R.layout.ymnc_attribute_selector_bar, this)
    }

    fun setData(
        srpDataSource: MNCSrpDataSource,
        conditionData: MNCSearchConditionData,
        searchResult: MNCSearchResult,
        trackingParams: MNCTrackingParams,
        sndFilterMatchingRule: ((MNCSndFilter) -> Boolean)?
    ) {
        // we have to get the merged secondary filters
        val sndFilterMerger = MNCSndFilterMerger(
            conditionData, null,
            searchResult.sndFilters, sndFilterMatchingRule
        )
        val allSecondaryFilters = sndFilterMerger.merge()

        attributeSelector.setTrackingParams(trackingParams)
        // Passing true makes the selector skip rebinding when it receives the same list instance
        // it already holds.
        attributeSelector.setData(
            srpDataSource,
            conditionData,
            allSecondaryFilters,
            true
        )
        // Runs even when the selector skipped the data update.
        attributeSelector.scrollToLastSelectedAttribute()
    }

    fun setOnFilterConfirmListener(listener: IMNCOnFilterConfirmListener?) {
        attributeSelector.setOnFilterConfirmListener(listener)
    }

}
