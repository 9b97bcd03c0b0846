/*
 * Pairs an optional question with its optional answer, both null by default.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiCreateChannelPassword(
        val question: String? = null,
        val answer: String? = null
)
