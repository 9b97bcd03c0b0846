/*
 * Defines a VAST ad event as common VAST data plus a process step that hands the event to a
 * VastEventProcessor.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events

import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.data.CommonVastData

interface VastAdEvent {

    val commonVastData: CommonVastData

    fun process(vastEventProcessor: VastEventProcessor)
}
