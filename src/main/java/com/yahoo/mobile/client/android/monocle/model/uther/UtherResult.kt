/*
 * Groups a search response's sections, mapping mixed-case JSON keys like BackFill onto properties;
 * any absent section stays null.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

import com.google.gson.annotations.SerializedName

data class UtherResult(
    @SerializedName("ecsearch")
    val search: UtherEcSearch? = null,
    @SerializedName("relatedsearch")
    val relatedSearch: List<UtherRelatedSearch>? = null,
    @SerializedName("BackFill")
    val backfill: List<UtherBackfill>? = null,
    @SerializedName("QueryRefine")
    val queryRefine: List<UtherQueryRefine>? = null
)
