/*
 * Pairs each video search sort choice with a title string resource and a request parameter value.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult

import androidx.annotation.StringRes

import com.yahoo.mobile.client.android.oldpilot.R

enum class SortOption(@StringRes val titleRes: Int, val param: String) {
    FRESHNESS(R.string.entity_video_search_order_by_time, "freshness"),
    RELEVANCE(R.string.entity_video_search_order_by_relation, "relevance");

    companion object {
        fun allSortOption(transformer: (Int) -> String): List<String> {
            return values().map { sortOption ->
                transformer(sortOption.titleRes)
            }
        }

        /**
         * Position 1 gives RELEVANCE; 0 and any other value, such as -1 or 2, give FRESHNESS.
         */
        fun create(order: Int): SortOption {
            return when (order) {
               0 -> FRESHNESS
               1 -> RELEVANCE
               else -> FRESHNESS
            }
        }
    }
}
