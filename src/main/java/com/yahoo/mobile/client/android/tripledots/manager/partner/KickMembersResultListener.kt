/*
 * Adapts the SDK result callback for member kicks onto a JuikerPreventLeakOnIMResponseListener,
 * forwarding errors and results unchanged to the wrapped listener.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.im.channels.LTKickMemberResponse
import com.syvatix.sdk.listener.LTCallbackResultListener
import com.syvatix.sdk.listener.LTErrorInfo
import com.yahoo.mobile.client.android.tripledots.manager.listener.JuikerPreventLeakOnIMResponseListener

internal class KickMembersResultListener(
    private val listener: JuikerPreventLeakOnIMResponseListener<LTKickMemberResponse>
) : LTCallbackResultListener<LTKickMemberResponse> {

    override fun onError(errorInfo: LTErrorInfo) {
        listener.onError(errorInfo)
    }

    /**
     * Handed on unchanged; any check of the response is left to the wrapped listener.
     */
    override fun onResult(result: LTKickMemberResponse) {
        listener.onResult(result)
    }
}
