/*
 * Pairs one suggestion string with the query that produced it.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search.searchhint

data class SearchHintData(
        val key: String,
        val hint: String
)
