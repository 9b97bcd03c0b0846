/*
 * Holds the sort-menu options of the filter bar as parallel lists of labels, tracking values and
 * view IDs, where entries at the same index describe one option. For example, index 0 of the left
 * lists pairs the relevance label with "rel". Each getter builds a new list on every access.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.view

import android.content.Context
import com.yahoo.mobile.client.android.monocle.R

object FilterBarConfig {

    fun getLeftSortStrings(context: Context): List<String> {
        return listOf(
                context.getString(R.string.ymnc_filter_sort_relevant_v2)
        )
    }

    val leftSortI13nValue: List<String>
        get() = listOf(
                "rel"
        )

    val leftSortIds: List<Int>
        get() = listOf(
                R.id.ymnc_filter_sort_relevant
        )

    /**
     * Index 0 is ascending and index 1 is descending, and this order must match priceSortIds.
     */
    fun getPriceSortStrings(context: Context): List<String> {
        return listOf(
                context.getString(R.string.ymnc_filter_sort_price),
                context.getString(R.string.ymnc_filter_sort_price_desc)
        )
    }

    val priceSortIds: List<Int>
        get() = listOf(
                R.id.ymnc_filter_sort_price_asc,
                R.id.ymnc_filter_sort_price_desc
        )
}
