/*
 * Gson model of the envelopes object: three nullable string values, each paired with a nullable
 * Long expiration read from its matching "_exp" key.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex

import com.google.gson.annotations.SerializedName

/**
 * The string fields are var and can be replaced after parsing, while the expirations stay
 * read-only.
 */
data class SelmeMexEnvelopes(
    @SerializedName("_lr_env")
    var selmeMexEnvelope: String?,

    @SerializedName("_lr_env_exp")
    val selmeMexEnvelopeExpiration: Long?,

    @SerializedName("_lr_atsDirect")
    var selmeMexATSDirect: String?,

    @SerializedName("_lr_atsDirect_exp")
    val selmeMexATSDirectExpiration: Long?,

    @SerializedName("_lr_pairId")
    var selmeMexPairId: String?,

    @SerializedName("_lr_pairId_exp")
    val selmeMexPairIdExpiration: Long?
)
