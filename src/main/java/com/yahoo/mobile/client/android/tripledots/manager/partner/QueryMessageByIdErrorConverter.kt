/*
 * Turns an SDK error from the single-message-by-id query into a Throwable through
 * JuikerUtils.createRequestException, keeping the return code and the caller-supplied method name.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.listener.LTErrorInfo

internal class QueryMessageByIdErrorConverter(
    private val methodName: String,
) : (LTErrorInfo) -> Throwable {
    override fun invoke(errorInfo: LTErrorInfo): Throwable {
        // The message names the query's signature and is followed directly by errorMessage.
        return JuikerUtils.createRequestException(
            errorInfo.returnCode,
            "queryMessage(userId, messageId) failed:${errorInfo.errorMessage}",
            methodName,
        )
    }
}
