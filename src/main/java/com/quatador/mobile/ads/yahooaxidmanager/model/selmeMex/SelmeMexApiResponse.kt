/*
 * Gson maps the response JSON into an optional envelopes object and an optional no-consent flag,
 * both null when absent.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex

import com.google.gson.annotations.SerializedName

data class SelmeMexApiResponse(
    @SerializedName("envelopes")
    val envelopes: SelmeMexEnvelopes?,

    @SerializedName("noConsent")
    val noConsent: Boolean?
)
