/*
 * Gson model of a request body combining placements, user, app, view, source and publisher custom
 * parameters, each optional and mapped to its own JSON key.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.google.gson.annotations.SerializedName

data class TaboolaApiRequestBody(
    @SerializedName("placements") val placements: List<TaboolaApiPlacement>? = null,
    @SerializedName("user") val user: TaboolaApiUser? = null,
    @SerializedName("app") val app: TaboolaApiApp? = null,
    @SerializedName("view") val view: TaboolaApiView? = null,
    @SerializedName("source") val source: TaboolaApiSource? = null,
    @SerializedName("publisherCustomParams") val publisherCustomParams: TaboolaApiPublisherCustomParams? = null
)
