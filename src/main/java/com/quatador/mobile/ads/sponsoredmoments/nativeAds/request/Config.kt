/*
 * Mutable holder for three nullable fields bound to JSON keys by @Json; each starts null, so a key
 * missing from decoded JSON leaves its field null.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Config{
    @Json(name = "demandFederationEnabled")
    var demandFederationEnabled: String? = null
    @Json(name = "demandSourceConfigs")
    var demandSourceConfigs: List<DemandSourceConfig>? = null
    @Json(name = "demandSources")
    var demandSources: List<String>? = null
}
