/*
 * Holds a nullable message id and message type, both defaulting to null.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiAttributes(
        val msgId: String? = null,
        val msgType: String? = null
)
