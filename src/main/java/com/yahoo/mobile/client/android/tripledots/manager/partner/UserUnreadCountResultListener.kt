/*
 * Adapts the SDK result callback for the unread-channels query onto a
 * JuikerPreventLeakOnIMResponseListener, passing each callback on unchanged.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.im.queries.LTQueryUnreadChannelsResponse
import com.syvatix.sdk.listener.LTCallbackResultListener
import com.syvatix.sdk.listener.LTErrorInfo
import com.yahoo.mobile.client.android.tripledots.manager.listener.JuikerPreventLeakOnIMResponseListener

class UserUnreadCountResultListener (
    private val listener: JuikerPreventLeakOnIMResponseListener<LTQueryUnreadChannelsResponse>
    ) : LTCallbackResultListener<LTQueryUnreadChannelsResponse> {

    override fun onError(errorInfo: LTErrorInfo) {
        // The error is forwarded as the raw LTErrorInfo; it is not turned into a Throwable here.
        listener.onError(errorInfo)
    }

    override fun onResult(response: LTQueryUnreadChannelsResponse) {
        // The unread-channels response reaches the wrapped listener's onResult as is, with no
        // counting or check done here.
        listener.onResult(response)
    }

}
