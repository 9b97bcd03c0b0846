/*
 * Bridges the SDK result callback for custom-message sends to a
 * JuikerPreventLeakOnIMResponseListener, passing each error and each LTSendMessageResponse through
 * unchanged to the matching method.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.im.message.LTSendMessageResponse
import com.syvatix.sdk.listener.LTCallbackResultListener
import com.syvatix.sdk.listener.LTErrorInfo
import com.yahoo.mobile.client.android.tripledots.manager.listener.JuikerPreventLeakOnIMResponseListener

class SendCustomMessageWithAttrResultListener(
    private val listener: JuikerPreventLeakOnIMResponseListener<LTSendMessageResponse>
) :
    LTCallbackResultListener<LTSendMessageResponse> {
    override fun onError(errorInfo: LTErrorInfo) {
        listener.onError(errorInfo)
    }

    override fun onResult(response: LTSendMessageResponse) {
        listener.onResult(response)
    }
}
