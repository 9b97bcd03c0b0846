/*
 * Suspending extension returning getChannelHeaderDelegateConfig's result unchanged;
 * headerDelegateConfig2Deferred and headerDelegateConfig3Deferred make the same call.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.repository.channel

import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderDelegateConfig

internal suspend fun BaseChannelRepository.headerDelegateConfig1Deferred(): TDSChannelHeaderDelegateConfig =
    getChannelHeaderDelegateConfig()
