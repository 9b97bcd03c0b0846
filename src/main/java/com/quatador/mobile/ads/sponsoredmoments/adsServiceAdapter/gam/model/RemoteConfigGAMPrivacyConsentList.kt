/*
 * Gson maps the JSON key privacy_consents onto this list of strings, which is empty when no value
 * is given.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model

import com.google.gson.annotations.SerializedName

data class RemoteConfigGAMPrivacyConsentList(
    @SerializedName("privacy_consents")
    var privacyConsents: List<String> = emptyList()
)
