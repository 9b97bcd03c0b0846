/*
 * Groups an optional message with an optional avatar and name, all nullable.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiRule(
    val message: String? = null,
    val avatar: String? = null,
    val name: String? = null
)
