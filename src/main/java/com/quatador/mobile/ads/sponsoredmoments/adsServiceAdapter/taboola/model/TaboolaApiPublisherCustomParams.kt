/*
 * Gson model wrapping a single optional string stored under the key pblob.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.google.gson.annotations.SerializedName

data class TaboolaApiPublisherCustomParams(
    @SerializedName("pblob") val pblob: String? = null
)
