/*
 * Holds an optional list of PapiChannelFeeling, which stays null rather than empty when absent.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiChannelFeelings(
        val feelings: List<PapiChannelFeeling>? = null
)
