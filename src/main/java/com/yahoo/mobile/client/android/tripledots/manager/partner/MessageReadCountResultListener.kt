/*
 * Adapts the SDK result callback for a message read-count query onto a
 * JuikerPreventLeakOnIMResponseListener, passing each callback on unchanged.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.im.queries.LTQueryMessageReadCountResponse
import com.syvatix.sdk.listener.LTCallbackResultListener
import com.syvatix.sdk.listener.LTErrorInfo
import com.yahoo.mobile.client.android.tripledots.manager.listener.JuikerPreventLeakOnIMResponseListener

class MessageReadCountResultListener (
    private val listener: JuikerPreventLeakOnIMResponseListener<LTQueryMessageReadCountResponse>
    ) : LTCallbackResultListener<LTQueryMessageReadCountResponse> {

    override fun onError(errorInfo: LTErrorInfo) {
        // The error is forwarded as the raw LTErrorInfo; it is not turned into a Throwable here.
        listener.onError(errorInfo)
    }

    override fun onResult(response: LTQueryMessageReadCountResponse) {
        // The response reaches the wrapped listener's onResult as is, with no check on its
        // contents.
        listener.onResult(response)
    }
}
