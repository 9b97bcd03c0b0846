package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics.PLAYBACK_PHASE_STATE
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics.REASON

/**
 * Data class that contains all data sent to the BATS server when a telemetry
 * event was reported in the wrong playback phase state
 */
@InternalApi
data class TelemetryEventWasInWrongStateBatsData(
    val reason: String,
    val playbackPhaseState: String
) : BatsAdData {
    /**
     * Builds a two-entry map. The playback phase state is passed as a string, so the caller
     * decides its textual form; neither value is checked or normalised here.
     */
    override fun toParamsMap(): Map<String, Any?> {
        return mapOf(
            REASON.key to reason,
            PLAYBACK_PHASE_STATE.key to playbackPhaseState
        )
    }
}
