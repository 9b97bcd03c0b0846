/*
 * Holds a nullable keyword list and a separate row count that defaults to zero.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee

data class FeebeePopularKeywords(
    val keywords: List<String>? = null,
    val rowCount: Int = 0
)
