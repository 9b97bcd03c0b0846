/*
 * Pairs an optional name with an optional avatar string; both may be null.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiRandomUser(
    val name: String? = null,
    val avatar: String? = null
)
