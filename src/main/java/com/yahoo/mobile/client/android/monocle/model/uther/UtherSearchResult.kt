/*
 * Top-level search response: hit count, zero if missing, and the nested result sections.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

import com.google.gson.annotations.SerializedName

data class UtherSearchResult(
    @SerializedName("totalhitcount")
    val totalHitCount: Int = 0,
    val result: UtherResult? = null
)
