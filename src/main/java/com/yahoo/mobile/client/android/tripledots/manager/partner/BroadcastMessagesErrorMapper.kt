/*
 * Maps an SDK error from a broadcast into a Throwable built by JuikerUtils.createRequestException
 * from the return code, a "broadcastMessages() failed:" message with the SDK text, and methodName.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.listener.LTErrorInfo

internal class BroadcastMessagesErrorMapper(private val methodName: String) : (LTErrorInfo) -> Throwable {
    override fun invoke(errorInfo: LTErrorInfo): Throwable {
        return JuikerUtils.createRequestException(
            errorInfo.returnCode,
            "broadcastMessages() failed:${errorInfo.errorMessage}",
            methodName
        )
    }
}
