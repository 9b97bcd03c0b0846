/*
 * Turns token refresh responses into calls on an optional callback. Success is forwarded directly.
 * An error queues this object on the re-login dialog, and the dialog's later result becomes
 * onSuccess or onFailed.
 */
package com.yahoo.mobile.client.android.abu.common.account

import com.quatador.mobile.platform.phoenix.core.OnRefreshTokenResponse
import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.share.logging.Log

class CookiesResponseDelegation(
    private var refreshCookieCallback: AccountHelper.RefreshCookieCallback?
) : OnRefreshTokenResponse {

    companion object {
        const val TAG = "CookiesResponseDelegation"
    }

    override fun onError(errorCode: Int) {
        Log.e(TAG, "onError = $errorCode")

        // show popup to notify user re login.
        AccountReLoginDialogFragment.launch(
            when (errorCode) {
                -21 -> R.string.common_account_re_login_message_revoked

                else -> R.string.common_account_re_login_message_general
            },
            this
        )

        // Validation callbacks are marked invalid right after queueing, yet they still get
        // onSuccess or onFailed later, when the dialog resolves.
        if (refreshCookieCallback is AccountHelper.AccountValidationCallback) {
            (refreshCookieCallback as? AccountHelper.AccountValidationCallback)?.assertInvalidate()
        }
    }

    override fun onSuccess() {
        Log.d(TAG, "onSuccess")

        refreshCookieCallback?.onSuccess()
    }

    /**
     * Called by the dialog once for each time this object was queued; a null callback makes it a
     * no-op.
     */
    internal fun onAccountReLoginDialogResult(success: Boolean) {
        refreshCookieCallback?.let {
            if (success) {
                it.onSuccess()
            } else {
                it.onFailed()
            }
        }
    }
}
