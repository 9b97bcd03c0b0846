package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.google.gson.annotations.SerializedName

/**
 * Details/indication of quality of ad being returned
 */
data class TaboolaEcpaPercentileIndication(
        @SerializedName("value")
        val value: String? = null
)
