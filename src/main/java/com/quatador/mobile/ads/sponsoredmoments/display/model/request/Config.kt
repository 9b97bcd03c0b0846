/*
 * Mutable JSON model for a placement's config; every field is nullable and stays null until set,
 * and the enabled setting is carried as a string, not a boolean.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Config {
    @Json(name = "demandFederationEnabled")
    var demandFederationEnabled: String? = null
    @Json(name = "demandSourceConfigs")
    var demandSourceConfigs: List<DemandSourceConfig>? = null
    @Json(name = "demandSources")
    var demandSources: List<String>? = null
}
