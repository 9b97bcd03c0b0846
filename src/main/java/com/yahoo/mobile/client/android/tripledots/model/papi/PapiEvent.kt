/*
 * Pairs an optional event type from TDSMessage with an optional id.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

class PapiEvent(
    val type: TDSMessage.EventType? = null,
    val id: String? = null
)
