/*
 * Forwards to loadStickersIfNeeded for the channel type; it does not suspend, and callers wrap it
 * in async.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.TDSChannelType

// スタンプの事前読み込み
internal fun ChannelViewModel.loadStickersDeferred(channelType: TDSChannelType) {
    loadStickersIfNeeded(channelType)
}
