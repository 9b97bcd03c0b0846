/*
 * Pairs a suggestion type with untyped data that callers must cast themselves.
 */
package com.yahoo.mobile.client.android.monocle.model

data class SectionHeaderData(
    val type: MNCSuggestionType,
    val data: Any
)
