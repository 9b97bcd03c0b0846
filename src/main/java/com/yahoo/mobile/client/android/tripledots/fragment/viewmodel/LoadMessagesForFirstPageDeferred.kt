/*
 * Suspending ChannelViewModel extension that forwards to loadMessagesForFirstPage for the channel,
 * so refreshChannel can run it inside async.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

// ヘッダー読み込み完了後に非同期でタイムライン読み込み
internal suspend fun ChannelViewModel.loadMessagesForFirstPageDeferred(channel: TDSChannel) {
    loadMessagesForFirstPage(channel)
}
