/*
 * Maps an SDK error from marking messages read into a Throwable via
 * JuikerUtils.createRequestException, using the return code, a "Put read info failed:" message,
 * and methodName.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.listener.LTErrorInfo

class MarkReadErrorMapper(private val methodName: String) : (LTErrorInfo) -> Throwable {

    override fun invoke(errorInfo: LTErrorInfo): Throwable {
        return JuikerUtils.createRequestException(
            errorInfo.returnCode,
            "Put read info failed:${errorInfo.errorMessage}",
            methodName
        )
    }
}
