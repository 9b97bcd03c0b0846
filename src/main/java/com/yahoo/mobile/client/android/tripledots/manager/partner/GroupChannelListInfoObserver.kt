/*
 * Adapts an SDK observer for the channels-by-last-message-time query onto a
 * JuikerPreventLeakOnIMResponseListener, mapping its stream callbacks onto result and error calls.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.im.special.LTQueryChannelsByLastMsgTimeResponse
import com.syvatix.sdk.listener.LTCallbackObserverListener
import com.syvatix.sdk.listener.LTErrorInfo
import com.yahoo.mobile.client.android.tripledots.manager.listener.JuikerPreventLeakOnIMResponseListener

class GroupChannelListInfoObserver (
    private val listener: JuikerPreventLeakOnIMResponseListener<LTQueryChannelsByLastMsgTimeResponse>,
) : LTCallbackObserverListener<LTQueryChannelsByLastMsgTimeResponse> {

    override fun onError(errorInfo: LTErrorInfo) {
        listener.onError(errorInfo)
    }

    override fun onNext(result: LTQueryChannelsByLastMsgTimeResponse) {
        // Each onNext item becomes its own onResult call, so the wrapped listener gets several
        // results if the SDK emits several.
        listener.onResult(result)
    }

    /**
     * Completion is dropped, so the wrapped listener gets no end-of-stream signal.
     */
    override fun onComplete() {
    }

}
