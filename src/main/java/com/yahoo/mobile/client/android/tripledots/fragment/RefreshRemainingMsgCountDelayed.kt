/*
 * Waits one second, then refreshes the remaining message count; cancelling during the wait skips
 * the refresh.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import kotlinx.coroutines.delay

internal suspend fun ChannelFragment.refreshRemainingMsgCountDelayed() {
    delay(1000)
    refreshRemainingMsgCount(true)
}
