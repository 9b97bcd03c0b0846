/*
 * Bridges the SDK result callback for scheduled-message sends to a
 * JuikerPreventLeakOnIMResponseListener, forwarding each error and each LTScheduledMessageResponse
 * unchanged to the matching method.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.im.message.LTScheduledMessageResponse
import com.syvatix.sdk.listener.LTCallbackResultListener
import com.syvatix.sdk.listener.LTErrorInfo
import com.yahoo.mobile.client.android.tripledots.manager.listener.JuikerPreventLeakOnIMResponseListener

class SendScheduleMessagesResultListener(
    private val listener: JuikerPreventLeakOnIMResponseListener<LTScheduledMessageResponse>
) : LTCallbackResultListener<LTScheduledMessageResponse> {
    override fun onError(errorInfo: LTErrorInfo) {
        listener.onError(errorInfo)
    }

    override fun onResult(response: LTScheduledMessageResponse) {
        listener.onResult(response)
    }
}
