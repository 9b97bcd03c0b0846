package com.yahoo.mobile.client.android.tripledots.manager.partner

/**
 * The JSON format of message payload in Juiker.
 */
class JuikerPayload(val jsonString: String)
