/*
 * Suspending ChannelViewModel extension that passes the channel and its type straight to
 * loadHeaderConfig, adding no error handling or state of its own.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

internal suspend fun ChannelViewModel.loadHeaderConfigDeferredCoroutine(channel: TDSChannel, channelType: TDSChannelType) { loadHeaderConfig(channel, channelType) }
