/*
 * Refreshes the remaining message count after a one-second delay.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import kotlinx.coroutines.delay

private suspend fun ChannelFragment.refreshRemainingMsgCountDelayed() {
    delay(1000L)
    refreshRemainingMsgCount(true)
}
