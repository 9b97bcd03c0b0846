package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.TDSReadCountInfo

/**
 * Fetches read-count info for a single chunk of up to 10 message IDs.
 *
 * @return a map of messageId to [TDSReadCountInfo]; empty map on any error
 */
internal suspend fun ChannelViewModel.fetchMessageReadCountChunk(
    messageIds: List<String>
): Map<String, TDSReadCountInfo> =
    try {
      // Any failure, including cancellation, is swallowed here, so one bad chunk only drops its
      // own IDs.
      partnerService.queryMessageReadCountInfo(messageIds)
    } catch (t: Throwable) {
      emptyMap<String, TDSReadCountInfo>()
    }
