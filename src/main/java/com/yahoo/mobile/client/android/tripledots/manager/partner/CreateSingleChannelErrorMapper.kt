/*
 * Maps an SDK error from single channel creation into a Throwable via
 * JuikerUtils.createRequestException, using the return code, a "createSingleChannel failed:"
 * message plus SDK text, and methodName.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.listener.LTErrorInfo

internal class CreateSingleChannelErrorMapper(private val methodName: String) :
    (LTErrorInfo) -> Throwable {
    override fun invoke(errorInfo: LTErrorInfo): Throwable {
        return JuikerUtils.createRequestException(
            errorInfo.returnCode,
            "createSingleChannel failed:${errorInfo.errorMessage}",
            methodName
        )
    }
}
