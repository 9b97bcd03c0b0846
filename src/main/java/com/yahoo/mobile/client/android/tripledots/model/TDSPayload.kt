/*
 * Wraps a raw JSON string and turns it into a message on demand.
 */
package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.manager.converter.JuikerPayloadConverter
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerPayload

class TDSPayload(val jsonString: String) {

    /**
     * Creates a new converter and payload on every call; nothing is cached.
     */
    fun createMessage(): TDSMessage {
        return JuikerPayloadConverter().toMessage(JuikerPayload(jsonString))
    }
}
