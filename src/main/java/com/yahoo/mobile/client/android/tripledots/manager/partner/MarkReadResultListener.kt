/*
 * Adapts the SDK result callback for mark-read responses onto a
 * JuikerPreventLeakOnIMResponseListener, forwarding errors and results unchanged to the wrapped
 * listener.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.im.message.LTMarkReadResponse
import com.syvatix.sdk.listener.LTCallbackResultListener
import com.syvatix.sdk.listener.LTErrorInfo
import com.yahoo.mobile.client.android.tripledots.manager.listener.JuikerPreventLeakOnIMResponseListener

class MarkReadResultListener(private val listener: JuikerPreventLeakOnIMResponseListener<LTMarkReadResponse>) : LTCallbackResultListener<LTMarkReadResponse> {

    override fun onError(errorInfo: LTErrorInfo) {
        listener.onError(errorInfo)
    }

    /**
     * Handed on unchanged; any check of the response is left to the wrapped listener.
     */
    override fun onResult(response: LTMarkReadResponse) {
        listener.onResult(response)
    }
}
