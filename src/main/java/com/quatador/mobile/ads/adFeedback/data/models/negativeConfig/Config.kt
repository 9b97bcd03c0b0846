/*
 * Moshi model of the menu body: negative options plus untyped positive options.
 */
package com.quatador.mobile.ads.adFeedback.data.models.negativeConfig

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Config(
    val neg_options: List<NegOption>,
    val pos_options: List<Any>

)
