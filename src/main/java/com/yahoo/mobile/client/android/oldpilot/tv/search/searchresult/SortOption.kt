/*
 * Maps each search sort choice to a display string resource and a query parameter value, and turns
 * a picked position back into an option.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult

import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.oldpilot.R

enum class SortOption(@StringRes val titleRes: Int, val param: String) {
    FRESHNESS(R.string.entity_video_search_order_by_time, "freshness"),
    RELEVANCE(R.string.entity_video_search_order_by_relation, "relevance");

    companion object {
        /**
         * Labels come out in declaration order, matching the positions that create accepts.
         */
        fun allSortOption(transformer: (Int) -> String) : List<String> {
            return values().map {transformer(it.titleRes)}
        }
        
        /**
         * Position 0 gives FRESHNESS and 1 gives RELEVANCE; any other value, including -1, falls
         * back to FRESHNESS.
         */
        fun create(order: Int) = when(order) {
            0 -> FRESHNESS
            1 -> RELEVANCE
            else -> FRESHNESS
        }
    }
}
