/*
 * Adapts the SDK result callback for broadcast responses onto a
 * JuikerPreventLeakOnIMResponseListener, passing each error and each result straight through
 * without inspecting or changing it.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.im.message.LTBroadcastMessageResponse
import com.syvatix.sdk.listener.LTCallbackResultListener
import com.syvatix.sdk.listener.LTErrorInfo
import com.yahoo.mobile.client.android.tripledots.manager.listener.JuikerPreventLeakOnIMResponseListener

internal class BroadcastMessagesResultListener(
    private val listener: JuikerPreventLeakOnIMResponseListener<LTBroadcastMessageResponse>
) : LTCallbackResultListener<LTBroadcastMessageResponse> {

    override fun onError(errorInfo: LTErrorInfo) {
        listener.onError(errorInfo)
    }

    /**
     * The response is handed on unchecked, exactly as the SDK delivered it.
     */
    override fun onResult(response: LTBroadcastMessageResponse) {
        listener.onResult(response)
    }
}
