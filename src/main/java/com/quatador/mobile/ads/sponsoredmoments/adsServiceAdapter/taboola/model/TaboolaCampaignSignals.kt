package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.google.gson.annotations.SerializedName

/**
 * Contains details about campaign that generated ad being returned
 */
data class TaboolaCampaignSignals(
        @SerializedName("ecpaPercentileIndication")
        val ecpaPercentileIndication: TaboolaEcpaPercentileIndication? = null
)
