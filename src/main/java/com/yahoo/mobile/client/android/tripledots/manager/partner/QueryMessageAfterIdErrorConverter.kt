/*
 * Turns an SDK error from the message query that takes an anchor message id into a Throwable,
 * keeping the return code and the caller-supplied method name.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.listener.LTErrorInfo

internal class QueryMessageAfterIdErrorConverter(
    private val methodName: String,
) : (LTErrorInfo) -> Throwable {
    override fun invoke(errorInfo: LTErrorInfo): Throwable {
        // The message names the query's signature and is followed directly by errorMessage.
        return JuikerUtils.createRequestException(
            errorInfo.returnCode,
            "queryMessage(userId, channelId, messageId, afterN) failed:${errorInfo.errorMessage}",
            methodName,
        )
    }
}
