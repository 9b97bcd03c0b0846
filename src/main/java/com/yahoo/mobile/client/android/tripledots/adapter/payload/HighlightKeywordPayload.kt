/*
 * Payload that carries a keyword to highlight together with the TDSMessageType it applies to.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.payload

import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType

class HighlightKeywordPayload(
    val keyword: String,
    val type: TDSMessageType
)
