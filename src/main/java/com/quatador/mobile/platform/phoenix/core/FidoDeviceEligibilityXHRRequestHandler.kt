/*
 * Answers the page's device-capability XHR. Without Google Play services it replies at once with a
 * negative eligibility response. Otherwise it starts an eligibility query through
 * FidoCredentialProvider when isFirstLaunchAndSet allows it, and returns that provider's current
 * response.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Intent
import android.webkit.WebResourceResponse

open class FidoDeviceEligibilityXHRRequestHandler : XHRRequestBaseHandler() {
    open var fidoApiProvider: FidoCredentialProvider = FidoCredentialProvider()

    /**
     * Left empty, so activity results are not forwarded to the provider by this handler.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int,
                                      data: Intent?, activity: BaseWebViewActivity) {}

    override fun handleXHRRequestAndReturnResponse(activity: BaseWebViewActivity, url: String?):
            WebResourceResponse {

        if (!Utils.isGooglePlayAvailable(activity)) {
            return fidoApiProvider.createEligibilityCheckXHRResponse(false)
        }

        if (fidoApiProvider.isFirstLaunchAndSet()) {
            // Query the fido alliance api - to check if API is available on the user's device
            fidoApiProvider.sendEligibilityRequestToFido(activity)
        }

        return fidoApiProvider.getFidoResponse()
    }

    companion object {
        const val XHR_REQUEST_PATH_FIDO_BIOMETRIC = "/phoenix/v1/getDeviceCapability"
    }
}
