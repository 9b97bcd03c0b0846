/*
 * Top-level Moshi model of the config endpoint: option Config and version string.
 */
package com.quatador.mobile.ads.adFeedback.data.models.negativeConfig

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigurationMenuResponse(
    val config: Config,
    val version: String
)
