/*
 * Adapts the SDK observer callback for channel queries onto a
 * JuikerPreventLeakOnIMResponseListener, turning each emitted response into an onResult call and
 * each error into an onError call.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.im.special.LTQueryChannelsByLastMsgTimeResponse
import com.syvatix.sdk.listener.LTCallbackObserverListener
import com.syvatix.sdk.listener.LTErrorInfo
import com.yahoo.mobile.client.android.tripledots.manager.listener.JuikerPreventLeakOnIMResponseListener

internal class QueryChannelInfoResultListener(
    private val listener: JuikerPreventLeakOnIMResponseListener<LTQueryChannelsByLastMsgTimeResponse>
) : LTCallbackObserverListener<LTQueryChannelsByLastMsgTimeResponse> {

    override fun onError(errorInfo: LTErrorInfo) {
        listener.onError(errorInfo)
    }

    /**
     * Every emission is forwarded, so an observer that emits several times calls onResult several
     * times.
     */
    override fun onNext(result: LTQueryChannelsByLastMsgTimeResponse) {
        listener.onResult(result)
    }

    /**
     * Completion is dropped: the wrapped listener hears nothing when the stream ends.
     */
    override fun onComplete() {}
}
