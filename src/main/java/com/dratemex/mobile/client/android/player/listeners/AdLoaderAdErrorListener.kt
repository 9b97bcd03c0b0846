/*
 * Listens for IMA ad errors on a VDMSPlayerImpl. Each error is first handed to the loaded media
 * item's ads delegate for timeout handling. Then only load-type errors are logged as telemetry
 * against the current media item. Errors of other types, or with no current media item or break
 * item, produce no telemetry.
 */
package com.dratemex.mobile.client.android.player.listeners

import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdErrorTelemetryEvent
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl

class AdLoaderAdErrorListener(val player: VDMSPlayerImpl) : AdErrorEvent.AdErrorListener {

    companion object {
        const val ERROR_CODE_NAME = "errorCodeName"
        const val ERROR_MSG = "errorMessage"
        const val ERROR_CODE = "errorCode"
    }

    override fun onAdError(adErrorEvent: AdErrorEvent) {
        player.getLoadedMediaItem()?.let { it.adsDelegate?.handleImaVastTimeOut(it, adErrorEvent) }

        val error = adErrorEvent.error
        val mediaItem = player.currentMediaItem
        // The error is attributed to the first item of the first ad break (indices 0, 0).
        val adBreakItem = mediaItem?.getBreakItem(0, 0)
        if (adBreakItem != null && mediaItem != null) {
            when (error.errorType) {
                // The IMA error code name, message and numeric code travel as string values in the
                // telemetry map.
                AdError.AdErrorType.LOAD -> player.logEvent(AdErrorTelemetryEvent(mediaItem, adBreakItem,
                        mapOf(ERROR_CODE_NAME to error.errorCode.name,
                                ERROR_MSG to error.message,
                                ERROR_CODE to error.errorCodeNumber.toString())))
                else -> {
                    // No-op for others
                }
            }
        }
    }
}
