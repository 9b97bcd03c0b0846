/*
 * A search suggestion row; meta holds stock figures for finance hints.
 */
package com.yahoo.mobile.client.android.newsearch.hint

data class SearchHintData(
    val type: SearchHintType,
    val key: String,
    val title: String,
    val subtitle: String? = null,
    val imageUrl: String? = null,
    val meta: Map<String, String>? = null,
)
