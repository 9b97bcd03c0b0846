/*
 * Fills _inputPanelStickers with the sticker suites for the channel's input panel, fetched from
 * the repository, except for broadcast channels, which get an empty list.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

internal suspend fun ChannelViewModel.loadStickersIfNeededCoroutine(channelType: TDSChannelType) {
    try {
        if (channelType == TDSChannelType.BROADCAST) {
            //Don't want to load stickers for broadcast
            _inputPanelStickers.value = mutableListOf()
            return
        }
        _inputPanelStickers.value = repository.getStickers().stickerSuites.toMutableList()
    } catch (t: Throwable) {
        TDSLog.e("ChannelViewModel", "[getStickersIfNeeded]" + t.getStackTraceString())
        telemetryTracker.logEvent(t)
        // Any failure, including in the repository call, leaves the panel with an empty list after
        // logging and reporting to telemetry.
        _inputPanelStickers.value = mutableListOf()
    }
}
