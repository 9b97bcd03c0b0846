/*
 * Maps a failed text-message send to a request exception built from the SDK return code, the
 * prefixed error message and methodName.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.listener.LTErrorInfo

internal class SendTextMessageErrorMapper(private val methodName: String) :
    (LTErrorInfo) -> Throwable {
    override fun invoke(errorInfo: LTErrorInfo): Throwable {
        return JuikerUtils.createRequestException(
            errorInfo.returnCode,
            "sendMessage() failed:${errorInfo.errorMessage}",
            methodName
        )
    }
}
