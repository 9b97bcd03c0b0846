/*
 * Turns an SDK error from the channel-list query into a Throwable through
 * JuikerUtils.createRequestException, keeping the return code and the caller-supplied method name.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.listener.LTErrorInfo

internal class GroupChannelListInfoErrorConverter(
    private val methodName: String,
) : (LTErrorInfo) -> Throwable {
    override fun invoke(errorInfo: LTErrorInfo): Throwable {
        // The message is the fixed prefix followed directly by errorMessage, with no space after
        // the colon.
        return JuikerUtils.createRequestException(
            errorInfo.returnCode,
            "Get channels failed:${errorInfo.errorMessage}",
            methodName,
        )
    }
}
