/*
 * Data class of three optional strings, so equals and copy work on action, level and service.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiServiceThrottle(
    val action: String? = null,
    val level: String? = null,
    val service: String? = null
)
