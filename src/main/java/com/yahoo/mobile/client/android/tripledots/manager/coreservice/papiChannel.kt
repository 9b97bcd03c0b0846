/*
 * Gets a channel by id directly from ApiClient, with no callback and no catch, so errors reach the
 * caller.
 */
package com.yahoo.mobile.client.android.tripledots.manager.coreservice

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient

internal suspend fun papiChannel(
    channelId: String,
): TDSChannel =
    ApiClient.getChannel(channelId)
