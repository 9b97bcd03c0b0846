/*
 * Adapts the SDK result callback for group channel creation onto a
 * JuikerPreventLeakOnIMResponseListener, forwarding errors and results unchanged to the wrapped
 * listener.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.im.channels.LTCreateChannelResponse
import com.syvatix.sdk.listener.LTCallbackResultListener
import com.syvatix.sdk.listener.LTErrorInfo
import com.yahoo.mobile.client.android.tripledots.manager.listener.JuikerPreventLeakOnIMResponseListener

internal class CreateGroupChannelResultListener(
    private val listener: JuikerPreventLeakOnIMResponseListener<LTCreateChannelResponse>
) : LTCallbackResultListener<LTCreateChannelResponse> {

    override fun onError(errorInfo: LTErrorInfo) {
        listener.onError(errorInfo)
    }

    /**
     * Uses the same LTCreateChannelResponse type as CreateSingleChannelResultListener and forwards
     * it the same way.
     */
    override fun onResult(result: LTCreateChannelResponse) {
        listener.onResult(result)
    }
}
