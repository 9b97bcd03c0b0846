/*
 * Maps a failed message-feeling post to a request exception built from the SDK return code, the
 * prefixed error message and methodName.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.listener.LTErrorInfo

internal class SendPostMsgFeelingErrorMapper(private val methodName: String) :
    (LTErrorInfo) -> Throwable {
    override fun invoke(errorInfo: LTErrorInfo): Throwable {
        return JuikerUtils.createRequestException(
            errorInfo.returnCode,
            "Post message emoji failed:${errorInfo.errorMessage}",
            methodName
        )
    }
}
