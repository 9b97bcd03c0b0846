/*
 * Wraps a required, non-null category id string in a data class.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiCreateChannelCategory(
        val id: String
)
