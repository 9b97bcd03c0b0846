/*
 * Top-level prism response; req maps from the _req JSON key and items lists the returned PrismItem
 * entries.
 */
package com.yahoo.mobile.client.android.monocle.model.prism

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class PrismResult (
    @SerializedName("_req")
    val req: String? = null,
    val ccode: String? = null,
    val hitCount: Int? = null,
    val imageStatus: Int? = null,
    val items: List<PrismItem>? = null
)
