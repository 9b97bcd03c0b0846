/*
 * Adapts the SDK's observer callback for recall results to a
 * JuikerPreventLeakOnIMResponseListener: errors go to onError, and each onNext value goes to
 * onResult.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.im.message.LTRecallMessagesResponse
import com.syvatix.sdk.listener.LTCallbackObserverListener
import com.syvatix.sdk.listener.LTErrorInfo
import com.yahoo.mobile.client.android.tripledots.manager.listener.JuikerPreventLeakOnIMResponseListener

class RecallMessageResultListener(
    private val listener: JuikerPreventLeakOnIMResponseListener<LTRecallMessagesResponse>
) : LTCallbackObserverListener<LTRecallMessagesResponse> {
    override fun onError(errorInfo: LTErrorInfo) {
        listener.onError(errorInfo)
    }

    override fun onNext(result: LTRecallMessagesResponse) {
        listener.onResult(result)
    }

    /**
     * Completion is not forwarded, so the wrapped listener only sees error and result events.
     */
    override fun onComplete() {
    }
}
