package com.yahoo.mobile.client.android.abu.core.account

import com.quatador.mobile.platform.phoenix.core.OnBaseTokenResponse
import com.quatador.mobile.platform.phoenix.core.OnRefreshCookiesResponse
import com.yahoo.mobile.client.share.logging.Log

/**
 * Passes the result of a cookie refresh of the current account on to [refreshCookieCallback]. A
 * revoked account first asks the user to sign in again; the answer arrives in
 * [onProcessRevokeFinish].
 */
class CookiesResponseDelegation(
    private var refreshCookieCallback: AccountHelper.RefreshCookieCallback?
) : OnRefreshCookiesResponse {

    companion object {
        const val TAG = "CookiesResponseDelegation"
    }

    override fun onError(errorCode: Int) {
        Log.e(TAG, "onError = $errorCode")
        if (errorCode == OnBaseTokenResponse.REAUTHORIZE_USER) {
            AlertRevokedDialogFragment.launch(this)
        } else {
            refreshCookieCallback?.onFailed()
        }
        (refreshCookieCallback as? AccountHelper.AccountValidationCallback)?.assertInvalidate()
    }

    override fun onSuccess() {
        Log.d(TAG, "onSuccess")
        refreshCookieCallback?.onSuccess()
    }

    internal fun onProcessRevokeFinish(success: Boolean) {
        refreshCookieCallback?.let {
            if (success) {
                it.onSuccess()
            } else {
                it.onFailed()
            }
        }
    }
}
