/*
 * Adapts the generic search-condition decorator for auction searches. It appends a coupon custom
 * filter to the UI spec and adds a bid-count sort when the filter set has no biddable filter.
 * Whenever a filter is picked in the filter section, it keeps linked options in the Shipment,
 * Payment and Custom sections in step by rewriting the shared filterSet and refreshing adapter
 * rows. Its section list is always empty, and the UI spec, filter set and filter section are the
 * only hooks it changes beyond that list.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.criteria.ExtraFilter
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigUtils
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.FilterSectionAdapter

object AuctionSearchConditionDecorator: DefaultSearchConditionDecorator() {

    override fun decorateUiSpec(conditionData: MNCSearchConditionData) {
        val uiSpec = conditionData.uiSpec
        // Builds a new list with the coupon filter at the end; each call appends one more coupon
        // entry, so running it twice leaves two.
        uiSpec.customFilterOptions =
            uiSpec.customFilterOptions + listOf(MNCUiFilter.buildUiFilter {
                customField(string(R.string.ymnc_search_tag_coupon),
                    ExtraFilter.AuctionHasCoupon.value)
            })
    }

    override fun decorateFilterSet(filterSet: MNCUiFilterSet) {
        // The bid-count sort is added only for sets without a biddable filter; a set that already
        // has one is left as it is.
        if (!filterSet.hasType(R.id.ymnc_filter_type_biddable)) {
            filterSet.updateFilter(MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_bid_count_desc) {
                name = string(R.string.ymnc_filter_sort_bid_count_desc)
            })
        }
    }

    /**
     * Checks every rule against every section title; each rule fires only for its own pairing of
     * selected filter and section title, so most iterations change nothing.
     */
    override fun decorateFilterSection(
        conditionData: MNCSearchConditionData,
        selectedFilter: MNCUiFilter,
        adapter: FilterSectionAdapter
    ) {
        // Sync related subsections with the selected filter
        val sectionTitles = mutableListOf<String>()
        // Titles are collected first so each section can be looked up by title below.
        for (i in 0 until adapter.size) {
            sectionTitles.add(adapter[i].title)
        }
        for (i in sectionTitles.indices) {
            val shipmentSectionTitle = sectionTitles[i]
            val shipmentSectionIndex = adapter.getPositionByTitle(shipmentSectionTitle)
            // A negative position means no section has this title, so it is skipped.
            if (shipmentSectionIndex >= 0) {
                val filterSet = conditionData.filterSet

                // Payment: post office
                if (selectedFilter.id == R.id.ymnc_filter_payment_post_office &&
                    shipmentSectionTitle == FilterConfigUtils.getTitle(MNCUiFilter.Type.Shipment)) {
                    // Post office shipment mirrors post office payment: it is passed true while
                    // that payment is in the set and false once it is gone.
                    if (filterSet.hasPayment(R.id.ymnc_filter_payment_post_office)) {
                        // Select the post office shipment
                        filterSet.updateFilter(MNCUiFilter.buildUiFilter(R.id.ymnc_filter_shipment_post_office) {
                            name = string(R.string.ymnc_filter_post_office)
                        }, true)
                        adapter.notifyItemChanged(i)
                    } else {
                        // Disable the post office shipment
                        filterSet.updateFilter(MNCUiFilter.buildUiFilter(R.id.ymnc_filter_shipment_post_office) {
                            name = string(R.string.ymnc_filter_post_office)
                        }, false)
                        adapter.notifyItemChanged(i)
                    }
                }

                // Shipment: post office
                if (selectedFilter.id == R.id.ymnc_filter_shipment_post_office &&
                    shipmentSectionTitle == FilterConfigUtils.getTitle(MNCUiFilter.Type.Payment)) {
                    // Post office payment mirrors post office shipment in the same way, so
                    // toggling either keeps both in step.
                    if (filterSet.hasShipment(R.id.ymnc_filter_shipment_post_office)) {
                        // Select the post office payment
                        filterSet.updateFilter(MNCUiFilter.buildUiFilter(R.id.ymnc_filter_payment_post_office) {
                            name = string(R.string.ymnc_filter_post_office)
                        }, true)
                        adapter.notifyItemChanged(i)
                    } else {
                        // Disable the post office payment
                        filterSet.updateFilter(MNCUiFilter.buildUiFilter(R.id.ymnc_filter_payment_post_office) {
                            name = string(R.string.ymnc_filter_post_office)
                        }, false)
                        adapter.notifyItemChanged(i)
                    }
                }

                // Update refine subsection
                if (selectedFilter.type == MNCUiFilter.Type.Payment
                    && shipmentSectionTitle == FilterConfigUtils.getTitle(MNCUiFilter.Type.Custom)
                ) {
                    // Each selected payment is mapped to its configured value; payments with no
                    // config entry are dropped.
                    val selectedPaymentValues = filterSet.payments
                        .mapNotNull {
                            FilterConfigUtils.getPayment(it.id)?.value
                        }
                    adapter[shipmentSectionIndex].uiFilters.forEach { uiFilter ->
                        filterSet.updateFilter(uiFilter,
                            selectedPaymentValues.any { uiFilter.value.contains(it) })
                        adapter.notifyItemChanged(i)
                    }
                }

                // Update payment subsection
                if (selectedFilter.id == R.id.ymnc_filter_custom &&
                    selectedFilter.customField == MNCUiFilter.CustomField.Refine &&
                    shipmentSectionTitle == FilterConfigUtils.getTitle(MNCUiFilter.Type.Payment)
                ) {
                    val selectedRefineValues = filterSet.customs.map { it.value }
                    adapter[shipmentSectionIndex].uiFilters.forEach { uiFilter ->
                        FilterConfigUtils.getPayment(uiFilter.id)?.value?.run {
                            filterSet.updateFilter(uiFilter,
                                // select the payment if a selected refine value contains its value
                                selectedRefineValues.any { this in it })
                            adapter.notifyItemChanged(i)
                        }
                    }
                }
            }
        }
    }

    override fun createFilterSectionList(
        conditionData: MNCSearchConditionData,
        filtersConfiguration: MNCUiFilterSet
    ): Map<Int, FilterSectionData> {
        // Returns an empty, non-null map, unlike the base class, which returns null.
        return emptyMap()
    }
}
