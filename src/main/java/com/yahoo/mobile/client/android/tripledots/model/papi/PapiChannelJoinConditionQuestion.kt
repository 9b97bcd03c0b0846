/*
 * Holds one optional question string, which is null unless it is given.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiChannelJoinConditionQuestion(
        val question: String? = null
)
