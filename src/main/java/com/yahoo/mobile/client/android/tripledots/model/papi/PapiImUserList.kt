/*
 * Wraps an optional list of PapiImUser entries, null by default.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiImUserList (
    val users: List<PapiImUser>? = null
)
