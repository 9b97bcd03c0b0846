/*
 * Maps an SDK error from kicking members into a Throwable via JuikerUtils.createRequestException,
 * using the return code, a "kickMembers failed:" message plus SDK text, and methodName.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.listener.LTErrorInfo

internal class KickMembersErrorMapper(private val methodName: String) : (LTErrorInfo) -> Throwable {
    override fun invoke(errorInfo: LTErrorInfo): Throwable {
        return JuikerUtils.createRequestException(
            errorInfo.returnCode,
            "kickMembers failed:${errorInfo.errorMessage}",
            methodName
        )
    }
}
