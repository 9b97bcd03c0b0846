/*
 * Bridges the SDK result callback for channel-user-setting updates to a
 * JuikerPreventLeakOnIMResponseListener, forwarding each error and each
 * LTChannelPreferenceResponse unchanged to the matching method.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.im.channels.LTChannelPreferenceResponse
import com.syvatix.sdk.listener.LTCallbackResultListener
import com.syvatix.sdk.listener.LTErrorInfo
import com.yahoo.mobile.client.android.tripledots.manager.listener.JuikerPreventLeakOnIMResponseListener

class SetChannelUserSettingResultListener(
    private val listener: JuikerPreventLeakOnIMResponseListener<LTChannelPreferenceResponse>
) : LTCallbackResultListener<LTChannelPreferenceResponse> {
    override fun onError(errorInfo: LTErrorInfo) {
        listener.onError(errorInfo)
    }

    override fun onResult(response: LTChannelPreferenceResponse) {
        listener.onResult(response)
    }
}
