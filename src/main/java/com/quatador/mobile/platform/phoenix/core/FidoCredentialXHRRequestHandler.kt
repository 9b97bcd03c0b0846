/*
 * Serves the page's security-key XHR calls. It reads the data query parameter and hands it to a
 * FidoCredentialProvider, which starts a register or authenticate request.
 * handleXHRRequestAndReturnResponse chooses the request by URL path, and handleActivityResult
 * later passes the returned Intent and request code to that same provider instance. Every XHR
 * answer comes from the provider's getFidoResponse.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceResponse
import com.quatador.mobile.platform.phoenix.core.GlobalConstants.DATA

open class FidoCredentialXHRRequestHandler : XHRRequestBaseHandler() {
    open var fidoApiProvider: FidoCredentialProvider = FidoCredentialProvider()

    override fun handleActivityResult(requestCode: Int, resultCode: Int,
                                      data: Intent?, activity: BaseWebViewActivity) {

        // Log fido user cancel credential EVENT
        if (resultCode == Activity.RESULT_CANCELED) {
            // The cancel is logged before extraction, and extraction still runs for a cancelled
            // result.
            AnalyticsTracker.getInstance().logEvent("phnx_fido_register_cancelled", null)
        }
        fidoApiProvider.extractResponseFromFido(data, requestCode)
    }

    override fun handleXHRRequestAndReturnResponse(activity: BaseWebViewActivity, url: String?):
            WebResourceResponse {

        val uri = Uri.parse(url)
        val dataParams = uri.getQueryParameter(DATA)

        if (fidoApiProvider.isFirstLaunchAndSet()) {

            when {
                // This is checked before the register path, so a path containing both strings
                // counts as authentication; a URL with no path throws here because of the non-null
                // assertion.
                uri.path!!.contains(XHR_REQUEST_PATH_FIDO_AUTH) -> {
                    // Received XHR Fido Authentication request
                    fidoApiProvider.sendAuthenticateRequestToFido(activity, dataParams)
                }

                uri.path!!.contains(XHR_REQUEST_PATH_FIDO_REGISTER) -> {
                    // Received XHR Fido Register Request from the JS file
                    fidoApiProvider.sendRegisterRequestToFido(activity, dataParams)
                }
            }
        }

        // Also returned when no request was sent, because isFirstLaunchAndSet was false or the
        // path matched neither constant.
        return fidoApiProvider.getFidoResponse()
    }

    companion object {
        const val XHR_REQUEST_PATH_FIDO_REGISTER = "/phoenix/v1/createSecurityKey"
        const val XHR_REQUEST_PATH_FIDO_AUTH = "/phoenix/v1/getSecurityKey"
        const val FIDO_REQUEST_REGISTER = 3438
        const val FIDO_REQUEST_AUTH = 3437
    }
}
