/*
 * Gson target for the response body. Both fields default to null, so a missing user or placements
 * key leaves that field null.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.google.gson.annotations.SerializedName

data class TaboolaApiResponseBody(
        @SerializedName(TaboolaApiResponseConstants.USER)
        val user: TaboolaApiUserResponse? = null,
        @SerializedName(TaboolaApiResponseConstants.PLACEMENTS)
        val placements : List<TaboolaApiPlacementResponse>? = null
)
