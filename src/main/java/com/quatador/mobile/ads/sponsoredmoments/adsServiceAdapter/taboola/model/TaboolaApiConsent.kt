package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.google.gson.annotations.SerializedName

/**
 * The user's privacy consent sent with the request: GDPR jurisdiction and TC string, GPP string
 * and section ids.
 */
data class TaboolaApiConsent(
    @SerializedName("gdprApplies") val gdprApplies: Boolean? = null,
    @SerializedName("tcString") val gdprTos: String? = null,
    @SerializedName("gpp") val usPrivacyString: String? = null,
    @SerializedName("gppSid") val iabUsPrivacyString: String? = null
)
