/*
 * Reports that a telemetry event arrived while the ad mediator was in the wrong state, as a single
 * BATS event. The caller's reason and playback phase state become wrong-state data. That data, the
 * freshly built common SAPI data and the break's custom info make up the event, which processes
 * itself against the given processor.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.TelemetryEventWasInWrongStateBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsTelemetryEventWasInWrongAdMediatorState

/**
 * Holds all SAPI related information that needs to be converted to a [BatsTelemetryEventWasInWrongAdMediatorState]
 * and then output to BATS.
 */
@InternalApi
class TelemetryEventWasInWrongAdMediatorState(val reason: String, val playbackPhaseState: String, val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs) {
    fun process(batsEventProcessor: BatsEventProcessor) {
        // build() is called on every process call, so processing the same object twice builds the
        // common data twice.
        val commonSapiBatsData = commonSapiDataBuilderInputs.build()
        // Reason and phase state go in unchanged and in this argument order.
        val telemetryEventWrongAdMediatorStateBatsData = TelemetryEventWasInWrongStateBatsData(reason, playbackPhaseState)
        val customInfo = commonSapiDataBuilderInputs.breakItem.customInfo
        BatsTelemetryEventWasInWrongAdMediatorState(
            commonSapiBatsData,
            telemetryEventWrongAdMediatorStateBatsData,
            customInfo
        ).process(batsEventProcessor)
    }
}
