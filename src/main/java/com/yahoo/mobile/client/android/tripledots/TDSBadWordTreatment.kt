package com.yahoo.mobile.client.android.tripledots

/**
 * The choice decides where a bad word is handled: the server rejects the message, or the client
 * masks it first.
 */
enum class TDSBadWordTreatment {

    /**
     * The message contains bad word will be rejected by server
     */
    BLOCK,

    /**
     * The message contains bad word will be masked before sending
     */
    MASK
}
