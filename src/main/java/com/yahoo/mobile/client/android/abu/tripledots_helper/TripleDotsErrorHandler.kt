/*
 * Decides how TripleDots library errors are handled. The two cookie and partner-state exception
 * types call the account cookie refresh and return true. Every other throwable returns false, and
 * on non-production builds only its converted message is first shown as a toast.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast
import com.yahoo.mobile.client.android.tripledots.exception.TDSCookieInvalidRequestException
import com.yahoo.mobile.client.android.tripledots.exception.TDSPartnerIllegalStateException
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.model.convertToTDSError
import kotlinx.coroutines.CoroutineScope

class TripleDotsErrorHandler(
    private val coroutineScope: CoroutineScope
) : TDSErrorHandler {
    override fun onError(throwable: Throwable): Boolean {
        // The conversion may yield null, or an error with a null message. In either case the safe
        // calls below skip the toast.
        val error = throwable.convertToTDSError()

        return when (throwable) {
            is TDSCookieInvalidRequestException,
            is TDSPartnerIllegalStateException -> {
                // try refresh cookies
                AccountHelper.getInstance().refreshCookiesAsync()
                true
            }

            else -> {
                // show error in Toast on non-prod build
                if (CommonModule.app.buildType != AppBuildType.PRODUCTION) {
                    error?.message?.apply { showToast(this) }
                }
                // Every other exception returns false, including on production builds where
                // nothing is shown.
                false
            }
        }
    }
}
