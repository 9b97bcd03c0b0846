/*
 * Handles a member-kicked event: if the current user's registered id is among the kicked ids, it
 * builds an error describing the lost membership and passes it to onErrorOccurred. The error type
 * depends on the config provider and the channel type. Any exception, such as one from
 * requireRegisterId, is logged and sent to telemetry rather than propagated.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.exception.UserNotInChannelException
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

internal suspend fun ChannelViewModel.onMemberKickedCoroutine(userIds: List<String>) {
    try {
        val myId = UserProfileRegistry.requireRegisterId()
        // The comparison ignores case, so an id differing only in letter case still counts as the
        // current user; an empty list returns at once.
        if (!userIds.any { myId.equals(it, ignoreCase = true) }) return

        // Pure Juiker service or broadcast channels report a request error instead
        val error = if (PropertyRegistry.currentConfigProvider?.enablePureJuikerService == true || channelType.value == TDSChannelType.BROADCAST) {
            val code = TDSErrorCode.IM_FORBIDDEN_NOT_BE_CHANNEL_MEMBER
            TDSRequestException.Factory.createRequestException(code.code, code.message)
        } else {
            TDSLog.e("ChannelViewModel", "User isn't in the channel due to MemberKicked event from Juiker")
            UserNotInChannelException("User isn't in the channel due to MemberKicked event from Juiker")
        }
        // With no handler set, the error is dropped.
        onErrorOccurred?.invoke(error)
    } catch (t: Throwable) {
        TDSLog.e("ChannelViewModel", "[onMemberKicked]${t.getStackTraceString()}")
        telemetryTracker.logEvent(t)
    }
}
