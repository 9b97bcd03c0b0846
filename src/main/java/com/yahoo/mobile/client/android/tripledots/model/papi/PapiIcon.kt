/*
 * Plain holder for an icon's id and url, both optional.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiIcon  constructor(
        val id: String? = null,
        val url: String? = null
)
