/*
 * Adapts the SDK result callback for channel joins onto a JuikerPreventLeakOnIMResponseListener,
 * forwarding errors and results unchanged to the wrapped listener.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.im.channels.LTJoinChannelResponse
import com.syvatix.sdk.listener.LTCallbackResultListener
import com.syvatix.sdk.listener.LTErrorInfo
import com.yahoo.mobile.client.android.tripledots.manager.listener.JuikerPreventLeakOnIMResponseListener

internal class JoinChannelResultListener(
    private val listener: JuikerPreventLeakOnIMResponseListener<LTJoinChannelResponse>
) : LTCallbackResultListener<LTJoinChannelResponse> {

    override fun onError(errorInfo: LTErrorInfo) {
        listener.onError(errorInfo)
    }

    /**
     * Handed on unchanged; any check of the response is left to the wrapped listener.
     */
    override fun onResult(result: LTJoinChannelResponse) {
        listener.onResult(result)
    }
}
