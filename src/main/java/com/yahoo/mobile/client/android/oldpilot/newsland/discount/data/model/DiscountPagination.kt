package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model

/**
 * @param nextOffset Offset of next page.
 * @param resultsTotal Total of results, -1 if no total data.
 */
data class DiscountPagination(
    val nextOffset: String?,
    val resultsTotal: Int,
)
