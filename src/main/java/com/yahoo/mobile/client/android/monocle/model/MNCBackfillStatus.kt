/*
 * Maps backfill status strings from text to enum values.
 */
package com.yahoo.mobile.client.android.monocle.model

enum class MNCBackfillStatus {
    None,
    CategoryAll,
    ClusterAll,
    All;

    companion object {
        /**
         * Given value string, returns corresponding MNCBackfillStatus
         */
        fun fromValue(value: String?): MNCBackfillStatus {
            // Matching is exact: "categoryall" and "categoryAll" both give CategoryAll, but "All",
            // "clusterAll" or null fall through to None.
            return when (value) {
                "all" -> All
                "categoryall", "categoryAll" -> CategoryAll
                "clusterall" -> ClusterAll
                else -> None
            }
        }
    }
}
