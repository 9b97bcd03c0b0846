/*
 * Receives a value posted under a string key by FragmentEventHub.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.eventhub

interface FragmentCallback {
    fun onCall(key: String, data: Any)
}
