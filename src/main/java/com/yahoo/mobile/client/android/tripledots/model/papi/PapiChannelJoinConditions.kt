/*
 * Groups join-check settings: an enable flag that defaults to false but may still be passed as
 * null, an optional password and an optional question list.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiChannelJoinConditions(
        val enableCheck: Boolean? = false,
        val password: PapiCreateChannelPassword? = null,
        val questions: List<PapiChannelJoinConditionQuestion>? = null
)
