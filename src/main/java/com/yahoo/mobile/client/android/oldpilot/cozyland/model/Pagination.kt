/*
 * Holds a result total and next offset, -1 when absent.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.model

data class Pagination(
    val resultsTotal: Int,
    val nextOffset: Int
)
