/*
 * Turns chat library errors into feedback for the user and tells the caller whether it handled
 * them. Cookie and partner state errors start an async cookie refresh. Request errors for a lost
 * network, or for an unavailable or unknown service, show a failure toast. All of these return
 * true. Every other error returns false, and other request errors also show a raw code and message
 * toast on non-production builds.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.list

import com.yahoo.mobile.client.android.tripledots.model.firstError
import android.app.Activity
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.tripledots_helper.R
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.exception.TDSCookieInvalidRequestException
import com.yahoo.mobile.client.android.tripledots.exception.TDSPartnerIllegalStateException
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler

@StabilityInferred(parameters = 0)
class ImChannelListErrorHandler(private val activity: Activity?) : TDSErrorHandler {

    override fun onError(error: Throwable): Boolean {
        when (error) {
            is TDSCookieInvalidRequestException, is TDSPartnerIllegalStateException -> {
                // The refresh runs asynchronously, so the error counts as handled before it
                // finishes.
                AccountHelper.getInstance().refreshCookiesAsync()
                return true
            }
            is TDSRequestException -> {
                when (error.type) {
                    is TDSRequestException.Type.NetworkUnavailable -> {
                        FujiToastUtils.showMessage(
                            string(R.string.tds_error_message_connection_fail),
                            ToastType.FAIL
                        )
                        return true
                    }
                    is TDSRequestException.Type.ServiceUnavailable, TDSRequestException.Type.Unknown -> {
                        FujiToastUtils.showMessage(
                            string(R.string.tds_error_message_default),
                            ToastType.FAIL
                        )
                        return true
                    }
                    else -> {}
                }
                // Only the ErrorResponse type carries error details; for any other remaining type,
                // errors and firstError are null and the toast prints null for code and msg.
                val errors = (error.type as? TDSRequestException.Type.ErrorResponse)?.errors
                val firstError = errors?.firstError
                // Non-production builds show the raw error details
                if (CommonModule.app.buildType != AppBuildType.PRODUCTION) {
                    showToast("code: ${firstError?.code} msg: ${firstError?.message} type: ${error.type}")
                }
            }
        }
        // Reached by unmatched errors and by request errors that pass the early returns, so an
        // ErrorResponse in a production build, for example, shows nothing and returns false.
        return false
    }

    companion object {
        private const val TAG = "ImChannelListErrorHandler"
    }
}
