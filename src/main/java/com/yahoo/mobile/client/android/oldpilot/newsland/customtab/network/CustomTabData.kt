/*
 * Holds one page of search results, where total is the count reported by the server and need not
 * equal the size of streamContents.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.customtab.network

import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

@StabilityInferred(parameters = 0)
data class CustomTabData(
    val total: Int,
    val streamContents: List<StreamAdapterItem>
)
