/*
 * Packages wrong-state data as a BATS telemetry event under the INVALID_STATE_EVENT beacon name.
 * process passes the event to the processor's outputToBats. transformForBats merges the common
 * SAPI parameters, then the wrong-state parameters, then customInfo. isFromUserInteraction is not
 * overridden, so it keeps the interface default of false.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.TelemetryEventWasInWrongStateBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.AdBeaconName

/**
 * A BATS telemetry event for an event that arrived while the ad mediator was in the wrong state.
 */
@InternalApi
class BatsTelemetryEventWasInWrongAdMediatorState(override val commonSapiBatsData: CommonSapiBatsData,
                                                  val telemetryEventWasInWrongStateBatsData: TelemetryEventWasInWrongStateBatsData,
                                                  val customInfo: Map<String, String> = mutableMapOf()
) : BatsEvent {
    /**
     * The beacon name is read from the enum constant on each access.
     */
    override val beaconName: String
        get() = AdBeaconName.INVALID_STATE_EVENT.beaconName

    /**
     * Passing this gives the processor the event itself, not its parameter map.
     */
    override fun process(batsEventProcessor: BatsEventProcessor) {
        batsEventProcessor.outputToBats(this)
    }
    override fun transformForBats(): Map<String, Any?> {
        return commonSapiBatsData.toParamsMap().combineWith(telemetryEventWasInWrongStateBatsData.toParamsMap()).combineWith(customInfo)
    }

}
