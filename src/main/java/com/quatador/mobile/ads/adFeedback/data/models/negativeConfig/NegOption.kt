/*
 * Moshi model of one negative option: an integer id and its string value.
 */
package com.quatador.mobile.ads.adFeedback.data.models.negativeConfig

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NegOption(
    val id: Int,
    val value: String

)
