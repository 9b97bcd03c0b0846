package com.yahoo.mobile.client.android

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.analytics.PlayerSession
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.player.error.ErrorCode
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.yahoo.mobile.client.android.event.BrightCoveVideoErrorEvent
import com.yahoo.mobile.client.android.event.BrightCoveVideoViewEvent
import com.yahoo.mobile.client.android.network.BrightCoveNetworkModule

@InternalApi
class BCVideoAnalytics : TelemetryListener {

    companion object {
        const val TAG = "BCPVideoAnalytics"
        const val BCP_VIDEO_VIEW_HEADER = "Authorization"
        const val BCP_HEADER_DC_TOKEN_PREFIX = "Bearer "
    }


    // last media item for which a video view was sent, used to skip duplicate video views
    private var lastSapiMediaItem: SapiMediaItem? = null

    // params required to be used in every API call
    private val bcpRequiredParams = mutableMapOf<String, String>()

    private val bcpHeaderParams = mutableMapOf<String, String>()

    private val brightCoveNetworkModule = BrightCoveNetworkModule()

    override fun onEvent(event: TelemetryEvent) {
        try {
            val playerSession = event.playerSession
            val eventType = TelemetryEventType.fromString(event.type())
            var currentSapiMediaItem: SapiMediaItem? = null
            if (event is TelemetryEventWithMediaItem) {
                // Events whose media item is not a SapiMediaItem, or not a BrightCove stream, end
                // processing here; only then are the shared param and header maps refreshed from
                // the current item.
                currentSapiMediaItem = event.mediaItem as? SapiMediaItem ?: return
                if (!(currentSapiMediaItem.isBrightCoveStream)) {
                    return
                }
                populateBCDataIntoMap(currentSapiMediaItem, playerSession)
                populateBCPHeaderMap(currentSapiMediaItem)
            }

            // only events carrying a BrightCove media item are reported
            if (currentSapiMediaItem != null) {
                // Event types other than these three are ignored.
                when (eventType) {
                    TelemetryEventType.VIDEO_STARTED -> {
                        // SDK should fire ONE Video View per UUID
                        if (!isAlreadyLoggedBCVideoViewForUUID(currentSapiMediaItem)) {
                            BrightCoveVideoViewEvent(
                                brightCoveNetworkModule,
                                bcpRequiredParams,
                                bcpHeaderParams)
                                .process()
                            // Remembered only after a view is sent, so a second VIDEO_STARTED with
                            // the same id sends nothing until PLAYER_RELEASED resets it.
                            lastSapiMediaItem = currentSapiMediaItem
                        }
                    }
                    TelemetryEventType.PLAYER_RELEASED -> {
                        // Release cancels requests in flight and forgets the last item, so the
                        // next start of the same id sends a view again.
                        brightCoveNetworkModule.cancel()
                        lastSapiMediaItem = null
                    }
                    TelemetryEventType.VIDEO_ERROR -> {
                        event as VideoErrorEvent
                        if (canLogVideoErrorToBC(event, event.videoSession.isError)
                        ) {
                            val keyValuesToPass = mutableMapOf<String, String>()
                            val errorCode = event.errorCode

                            //Filter Streaming related error codes
                            if (ErrorCode.isStreamingError(errorCode)) {
                                keyValuesToPass["error_code"] = errorCode
                            } else {
                                return
                            }


                            BrightCoveVideoErrorEvent(
                                brightCoveNetworkModule,
                                (bcpRequiredParams + keyValuesToPass) as MutableMap<String, String>
                            ).process()
                        }
                    }
                    else -> {
                    }
                }
            }

        } catch (e: Exception) {
            // Any failure while handling one event is logged and swallowed so the listener keeps
            // receiving later events.
            TinyLoggerBase.logE(TAG, "Exception in processing event ${event.type()}", e)
        }
    }

    /**
     * For video Ads, No need to log error event to BC.
     * For a single media item, if there are multiple errors we dont need to process after the first skipped error.
     **/
    private fun canLogVideoErrorToBC(event: TelemetryEvent, errorState: Boolean): Boolean {
        // Example: an ad playing, or a session already marked as errored, gives false and the
        // error is not sent.
        return !(event.isPlayingAd || errorState)
    }

    /**
     * Returns true if both current and previous media items share the same uuid otherwise false.
     */
    private fun isLastMediaHasSameUuidAs(sapiMediaItem: SapiMediaItem): Boolean {
        // With no previous item the answer is false, so the first start always sends a view; two
        // items whose ids are both null count as the same.
        lastSapiMediaItem?.let {
            val currentUuid = sapiMediaItem.mediaItemIdentifier?.id
            val lastUuid = it.mediaItemIdentifier?.id
            return currentUuid == lastUuid
        }

        return false
    }

    /**
     * For a single UUID, BrightCove should record only one video view event.
     **/
    private fun isAlreadyLoggedBCVideoViewForUUID(currentSapiMediaItem: SapiMediaItem) =
        currentSapiMediaItem.isBrightCoveStream && isLastMediaHasSameUuidAs(currentSapiMediaItem)

    /**
     * Overwrites keys in place; the reference_id is removed when the current item's id is null.
     */
    private fun populateBCDataIntoMap(sapiMediaItem: SapiMediaItem, playerSession: PlayerSession) {
        if (sapiMediaItem.isBrightCoveStream) {
            bcpRequiredParams["account"] = sapiMediaItem.bcData.bcAccount
            bcpRequiredParams["video"] = sapiMediaItem.bcData.bcVideoId
            bcpRequiredParams["session"] = playerSession.playerSessionId
            sapiMediaItem.mediaItemIdentifier.id?.let {
                bcpRequiredParams["reference_id"] = it
            } ?: bcpRequiredParams.remove("reference_id")
        }
    }

    private fun populateBCPHeaderMap(sapiMediaItem: SapiMediaItem) {
        if (sapiMediaItem.isBrightCoveStream) {
            // The header value is "Bearer " followed by the item's dcToken.
            bcpHeaderParams[BCP_VIDEO_VIEW_HEADER] = BCP_HEADER_DC_TOKEN_PREFIX + sapiMediaItem.bcData.dcToken
        }
    }


}
