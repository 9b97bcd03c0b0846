/*
 * Bridges the SDK result callback for message-feeling posts to a
 * JuikerPreventLeakOnIMResponseListener, forwarding each error and each
 * LTQueryMessageFeelingResponse unchanged to the matching method.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.im.special.LTQueryMessageFeelingResponse
import com.syvatix.sdk.listener.LTCallbackResultListener
import com.syvatix.sdk.listener.LTErrorInfo
import com.yahoo.mobile.client.android.tripledots.manager.listener.JuikerPreventLeakOnIMResponseListener

class SendPostMsgFeelingResultListener(
    private val listener: JuikerPreventLeakOnIMResponseListener<LTQueryMessageFeelingResponse>
) : LTCallbackResultListener<LTQueryMessageFeelingResponse> {
    override fun onError(errorInfo: LTErrorInfo) {
        listener.onError(errorInfo)
    }

    override fun onResult(response: LTQueryMessageFeelingResponse) {
        listener.onResult(response)
    }
}
