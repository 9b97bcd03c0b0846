/*
 * Suspending ChannelViewModel extension that simply forwards the channel to
 * loadDefaultChannelFunctionsIfNeeded.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

internal suspend fun ChannelViewModel.loadDefaultChannelFunctionsDeferredCoroutine(channel: TDSChannel) { loadDefaultChannelFunctionsIfNeeded(channel) }
