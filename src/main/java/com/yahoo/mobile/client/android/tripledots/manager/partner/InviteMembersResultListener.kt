/*
 * Adapts the SDK result callback for member invitations onto a
 * JuikerPreventLeakOnIMResponseListener, forwarding errors and results unchanged to the wrapped
 * listener.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.im.channels.LTInviteMemberResponse
import com.syvatix.sdk.listener.LTCallbackResultListener
import com.syvatix.sdk.listener.LTErrorInfo
import com.yahoo.mobile.client.android.tripledots.manager.listener.JuikerPreventLeakOnIMResponseListener

internal class InviteMembersResultListener(
    private val listener: JuikerPreventLeakOnIMResponseListener<LTInviteMemberResponse>
) : LTCallbackResultListener<LTInviteMemberResponse> {

    override fun onError(errorInfo: LTErrorInfo) {
        listener.onError(errorInfo)
    }

    /**
     * Handed on unchanged; any check of the response is left to the wrapped listener.
     */
    override fun onResult(result: LTInviteMemberResponse) {
        listener.onResult(result)
    }
}
