/*
 * Adapts the SDK result callback for a message-by-id query onto a
 * JuikerPreventLeakOnIMResponseListener, passing each callback on unchanged.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.im.queries.LTQueryMessageResponse
import com.syvatix.sdk.listener.LTCallbackResultListener
import com.syvatix.sdk.listener.LTErrorInfo
import com.yahoo.mobile.client.android.tripledots.manager.listener.JuikerPreventLeakOnIMResponseListener

class QueryMessageByIdResultListener(
    private val listener: JuikerPreventLeakOnIMResponseListener<LTQueryMessageResponse>,
) : LTCallbackResultListener<LTQueryMessageResponse> {

    override fun onError(errorInfo: LTErrorInfo) {
        // The error is forwarded as the raw LTErrorInfo; it is not converted here.
        listener.onError(errorInfo)
    }

    override fun onResult(response: LTQueryMessageResponse) {
        // The response reaches the wrapped listener's onResult as is, with no check.
        listener.onResult(response)
    }
}
