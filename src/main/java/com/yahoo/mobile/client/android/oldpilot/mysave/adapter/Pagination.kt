/*
 * The three page counters copied from a MySave result: total results, offset and count.
 */
package com.yahoo.mobile.client.android.oldpilot.mysave.adapter

data class Pagination(
    val resultsTotal: Int,
    val offset: Int,
    val count: Int
)
