/*
 * Reloads a channel within the caller's coroutine scope. Header config and default functions load
 * concurrently, and both must finish before anything else runs; outside preview mode the refresh
 * stops there. In preview mode it loads biz-connect data and updates the input panel, then loads
 * the first message page and stickers concurrently, and finally tracks the preview screen with the
 * biz-connect result.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.tracking.TrackScreen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// チャンネルリロード処理
internal suspend fun CoroutineScope.refreshChannel(model: ChannelViewModel) {
    val channel = model.getChannelWithInitialData()
    // A null channel type throws IllegalStateException before any loading starts.
    val channelType = checkNotNull(channel.type) { "channelType is null" }
    val headerDeferred = async { model.loadHeaderConfigDeferredCoroutine(channel, channelType) }
    val functionDeferred = async { model.loadDefaultChannelFunctionsDeferredCoroutine(channel) }
    headerDeferred.await()
    functionDeferred.await()

    if (!model.isPreviewMode) {
        return
    }
    val bizConnectEntity = model.loadBizConnectEntityIfNeeded(channel)

    model.updateInputPanelStatusIfForbidden(channel)

    val firstPageDeferred = async { model.loadMessagesForFirstPageDeferred(channel) }
    val stickerDeferred = async { model.loadStickersDeferred(channelType) }
    firstPageDeferred.await()
    stickerDeferred.await()
    model.tracker.setTrackScreen(TrackScreen.ChannelPreview)
    model.tracker.logPreviewScreen(channel, bizConnectEntity)
}
