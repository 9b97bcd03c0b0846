/*
 * Holds one localized string as an optional key and value.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiL10nString(
        val key: String? = null,
        val value: String? = null
)
