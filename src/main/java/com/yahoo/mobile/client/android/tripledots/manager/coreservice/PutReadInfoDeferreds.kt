/*
 * Sends a channel's read timestamp to ApiClient and to the partner service, each only when its
 * flag is set, and suspends until every started request finishes. Both requests start as async
 * children of the receiver scope before either is awaited, so they run concurrently.
 */
package com.yahoo.mobile.client.android.tripledots.manager.coreservice

import com.yahoo.mobile.client.android.tripledots.model.UpdateReadInfoType
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.putReadInfoDeferreds(
    coreService: CoreService,
    channelId: String,
    readTimestamp: Long,
    updateReadInfoType: UpdateReadInfoType,
    shouldUpdatePapi: Ref.BooleanRef,
    shouldUpdateJuiker: Ref.BooleanRef
) {
    // Each flag is read once here; later changes to the refs do not affect this call.
    val deferredPapi = if (shouldUpdatePapi.element) {
        async {
            ApiClient.putReadInfo(channelId, readTimestamp)
        }
    } else null
    val deferredJuiker = if (shouldUpdateJuiker.element) {
        async {
            coreService.partnerService.putReadInfo(channelId, readTimestamp, updateReadInfoType)
        }
    } else null
    // Awaiting rethrows a request's exception; the ApiClient request is awaited first, so its
    // failure surfaces before the partner result is checked.
    deferredPapi?.await()
    deferredJuiker?.await()
}
