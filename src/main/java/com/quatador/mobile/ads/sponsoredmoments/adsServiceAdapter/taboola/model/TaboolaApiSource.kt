/*
 * Source object for a request. Type, id and url are serialized under the SOURCE_ keys from the
 * request constants, and each defaults to null.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.google.gson.annotations.SerializedName

data class TaboolaApiSource(
        @SerializedName(TaboolaApiRequestConstants.SOURCE_TYPE)
        val type : String? = null,
        @SerializedName(TaboolaApiRequestConstants.SOURCE_ID)
        val id: String? = null,
        @SerializedName(TaboolaApiRequestConstants.SOURCE_URL)
        val url: String? = null
)
