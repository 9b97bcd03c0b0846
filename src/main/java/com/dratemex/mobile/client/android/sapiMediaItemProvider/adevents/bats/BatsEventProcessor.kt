/*
 * Single entry point through which a finished BATS event is handed over for output.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsEvent

@InternalApi
interface BatsEventProcessor {
    fun outputToBats(batsEvent: BatsEvent)
}
