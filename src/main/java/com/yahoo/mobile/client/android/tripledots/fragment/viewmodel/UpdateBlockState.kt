/*
 * Adds the peer to the blacklist when isBlocked is true and removes it otherwise. It then updates
 * the header for the new state and reports UpdateChannelBlockedResult.Succeed, or Failed carrying
 * the exception.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import _COROUTINE.CoroutineErrorLogger
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

/**
 * Updates block state.
 */
internal suspend fun ChannelViewModel.updateBlockState(isBlocked: Boolean, peerUserId: String) =
    runCatching {
        if (isBlocked) {
            repository.postBlacklist(peerUserId)
        } else {
            repository.deleteBlacklist(peerUserId)
        }
        // Runs only when the repository call did not throw, so a failed request leaves the header
        // unchanged.
        updateHeaderConfigForBlockState(this, isBlocked)
    }.fold(
        onSuccess = {
            UpdateChannelBlockedResult.Succeed
        },
        onFailure = {
            CoroutineErrorLogger.logError("[updateBlockState]", it.getStackTraceString(), TDSLog, "ChannelViewModel")
            it.let {
                // Failures from either the repository or the header update are logged, sent to
                // telemetry, and returned inside Failed instead of being rethrown.
                telemetryTracker.logEvent(it)
            }
            UpdateChannelBlockedResult.Failed(it)
        }
    )
