/*
 * Loads a channel screen's data in a fixed order, keeping both loading flags raised until every
 * step ends, then records channel entry and screen tracking. Channel data, announcements, pin
 * support and type feed observable state before the concurrent loads start. Cancellation ends
 * quietly, a member-limit error shows a toast and dismisses, and other errors go to the preview or
 * normal error callback and telemetry.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.model.UserBehavior
import com.yahoo.mobile.client.android.tripledots.model.canPinMessage
import com.yahoo.mobile.client.android.tripledots.model.firstErrorCode
import com.yahoo.mobile.client.android.tripledots.model.firstErrorMessage
import com.yahoo.mobile.client.android.tripledots.model.stackTraceString
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient

import java.util.concurrent.CancellationException

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.supervisorScope

/**
 * Body lambda of fetchData:
 * token refresh -> channel data -> channel pin support -> announcements -> biz-connect entity ->
 * channel type -> concurrent fetches (supervisorScope) -> user behavior -> track logging -> elapsed time.
 */
internal suspend fun ChannelViewModel.fetchDataBlock(registerId: String) {
  try {
    val startTime = System.currentTimeMillis()
    _showLoading.value = true
    _isChannelLoading.value = true
    // The token is refreshed before any channel request is made.
    ApiClient.fetchAndUpdateToken()
    // channel data
    val channel = getChannelWithInitialData()
    // A null type throws here, so it reaches the catch block as an ordinary error.
    val channelType = channel.type ?: error("channelType is null")
    _channelCanPin.value = canPinMessage(channel)
    // Reversed order, e.g. [a, b, c] becomes [c, b, a]; a null list stays null.
    _announcements.value = channel.announcements?.asReversed()
    val bizConnectEntity = loadBizConnectEntityIfNeeded(channel)
    _channelType.value = channelType

    // supervisorScope returns only after all coroutines started in it finish, and one failing
    // child does not cancel its siblings.
    supervisorScope {
      loadChannelData(
          scope = this, channel = channel, channelType = channelType)
    }

    // The enter-channel behavior is skipped when either preview mode is on.
    if (!isPreviewMode() && !isTopicPreviewMode) {
      updateUserBehavior(UserBehavior.EnterChannel, viewModelScope)
    }
    // The first-page event fires once, then the flag is cleared so a later fetch does not repeat
    // it.
    if (hasUnreadMessage) {
      _onFirstPageLoadedEvent.value = hasUnreadMessage
      hasUnreadMessage = false
    }

    tracker.setTrackScreen(getTrackScreen(channelType))
    tracker.logScreenIfRequired(channel, bizConnectEntity)
    telemetryTracker.trackScreen = getTrackScreen(channelType)
    TDSLog.v("ChannelViewModel", "measure time elapsed for fetchData(): ${System.currentTimeMillis() - startTime}")
  } catch (e: Throwable) {
    // Cancellation returns without error callbacks or telemetry; the finally block still runs.
    if (e is CancellationException) {
      TDSLog.i("ChannelViewModel", "fetchData(): cancelled, registerId=$registerId")
      return
    }
    TDSLog.e("ChannelViewModel", "[fetchData]${e.stackTraceString}")
    when (e.firstErrorCode) {
      TDSErrorCode.IM_EXCEED_MAX_CHANNEL_MEMBER -> {
        showToastHandler?.invoke(e.firstErrorMessage.orEmpty(), TDSToastType.ERROR)
        onDismiss?.invoke(1600L)
      }
      else -> {
        if (spec.isTopicPreViewMode) {
          onTopicPreviewErrorOccurred?.invoke(e)
        } else {
          onErrorOccurred?.invoke(e)
        }
      }
    }
    telemetryTracker.logEvent(e)
  } finally {
    // Runs on success, error and cancellation alike, so the loading state and the active job
    // reference are always cleared.
    _showLoading.value = false
    _isChannelLoading.value = false
    activeFetchDataJob = null
  }
}
