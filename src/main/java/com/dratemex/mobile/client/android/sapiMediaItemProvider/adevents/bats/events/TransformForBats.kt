package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.InternalApi

/*
 Something that can be sent to BATS under a beacon name as a map of parameters.
 */
@InternalApi
interface TransformForBats {
    /**
     * The name this event's parameters are reported under.
     */
    val beaconName: String

    /** False unless an implementation says otherwise. **/
    val isFromUserInteraction
        get() = false

    /**
     * Returns the parameters sent under beaconName. The values may be of any type.
     */
    fun transformForBats(): Map<String, Any?>
}
