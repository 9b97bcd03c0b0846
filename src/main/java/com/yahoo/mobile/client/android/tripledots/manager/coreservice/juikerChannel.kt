/*
 * Gets a channel by id from the given CoreService's partnerService, and may return null.
 */
package com.yahoo.mobile.client.android.tripledots.manager.coreservice

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

internal suspend fun juikerChannel(
    coreService: CoreService,
    channelId: String,
): TDSChannel? =
    coreService.partnerService.getChannel(channelId)
