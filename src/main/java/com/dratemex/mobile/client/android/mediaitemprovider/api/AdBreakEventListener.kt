package com.dratemex.mobile.client.android.mediaitemprovider.api

/**
 * Receives beacon events that the host player is expected to forward through its own beaconing.
 */
interface AdBreakEventListener {

    /**
     * This beacon event is coming from ump and should be imported into the host player's beaconing system.
     * @param eventName The beacons name.
     * @param params ump collected params that should be passed on beacon send
     */
    fun onBeacon(eventName: String, params: Map<String, Any>)
}
