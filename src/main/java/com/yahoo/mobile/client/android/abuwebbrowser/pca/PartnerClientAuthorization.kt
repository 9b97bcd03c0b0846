/*
 * Handles partner authorization requests found in URLs. getValidPartnerData turns a URL whose
 * response_type is partner_code into PartnerClientData, setCurrentPartnerData stores it in
 * lastClientData, and authorize launches the PartnerAuth intent for a result. The result callbacks
 * then turn the outcome into a redirect URL, a done URL with code and state or an error URL,
 * passed to onSuccess or onFailed. Data must be set first: while lastClientData is null, authorize
 * and both callbacks do nothing.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.pca

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.quatador.mobile.platform.phoenix.core.PartnerAuth
import com.yahoo.mobile.client.share.logging.Log

class PartnerClientAuthorization : ClientAuthorization {

    companion object {
        const val REDIRECT_PARAMETER_DONE_CODE = "code"
        const val REDIRECT_PARAMETER_ERROR = "error"
        const val REDIRECT_PARAMETER_STATE = "state"
        const val REDIRECT_PARAMETER_ERROR_DESCRIPTION = "error_description"
        private const val TAG: String = "PartnerClientAuthorization"

        private const val OPENID_RESPONSE_TYPE = "response_type"
        private const val OPENID_CLIENT_ID = "client_id"
        private const val OPENID_REDIRECT_URI = "redirect_uri"
        private const val OPENID_SCOPE = "scope"
        private const val OPENID_NONCE = "nonce"
        private const val OPENID_STATE = "state"
        private const val PCA_RESPONSE_TYPE = "partner_code"
    }

    // Client Authorization only keeps the last auth data
    private var lastClientData: PartnerClientData? = null

    override fun authorize(
        activity: Activity,
        requestCode: Int,
        onInvalidRequest: ((String) -> Unit)?
    ) {
        // With no stored data nothing starts and onInvalidRequest is not called; inside apply,
        // clientId, state and errorUrl refer to the stored data.
        lastClientData?.apply {
            if (isValid()) {
                val tabIntent = PartnerAuth.Authorize()
                    .setPartnerClientId(clientId)
                    .setPartnerRedirectUrl(redirectUrl)
                    .setPartnerScopes(scopes)
                    .setPartnerNonce(nonce)
                    .setPartnerState(state)
                    .buildIntent(activity)

                // The outcome returns to the activity under requestCode; onAuthorizationResult
                // takes its resultCode and Intent.
                activity.startActivityForResult(tabIntent, requestCode)
            } else {
                // With redirectUrl "R" and state "s", the callback gets "R?error=<INVALID_REQUEST
                // value>&state=s&error_description=lack_of_fields".
                onInvalidRequest?.invoke(errorUrl(ResponseErrorCode.INVALID_REQUEST.value, "lack_of_fields"))
            }
        }
    }

    override fun setCurrentPartnerData(clientData: PartnerClientData?) {
        lastClientData = clientData
    }

    override fun getValidPartnerData(url: String): PartnerClientData? {
        val uri = Uri.parse(url)

        // A URL without response_type=partner_code, including one with no such parameter, yields
        // null.
        if (uri.getQueryParameter(OPENID_RESPONSE_TYPE) != PCA_RESPONSE_TYPE) {
            return null
        }
        // Missing parameters become empty strings, not null; isValid rejects them later in
        // authorize.
        val clientId = uri.getQueryParameter(OPENID_CLIENT_ID) ?: ""
        val redirectUri = uri.getQueryParameter(OPENID_REDIRECT_URI) ?: ""
        val scope = uri.getQueryParameter(OPENID_SCOPE) ?: ""
        val nonce = uri.getQueryParameter(OPENID_NONCE) ?: ""
        val state = uri.getQueryParameter(OPENID_STATE) ?: ""

        // Scopes split on commas or spaces, and empty pieces are dropped: "openid, profile" gives
        // "openid", "", "profile", then ["openid", "profile"].
        val scopes = scope.split(",", " ").filter { it.isNotEmpty() }.toTypedArray()
        return PartnerClientData(clientId, url, redirectUrl = redirectUri, scopes, state, nonce)
    }

    override fun onAuthorizationLogin(
        onFailed: ((String) -> Unit)?
    ) {
        lastClientData?.apply {
            // Reports access denied with user_not_logged_in, only when a request is stored.
            onFailed?.invoke(errorUrl(ResponseErrorCode.ACCESS_DENIED.value, "user_not_logged_in"))
        }
    }

    override fun onAuthorizationResult(
        resultCode: Int,
        data: Intent?,
        onSuccess: ((String) -> Unit)?,
        onFailed: ((String) -> Unit)?
    ) {
        // Without stored data the result is ignored and no callback runs.
        val clientData = lastClientData ?: return
        if (resultCode == Activity.RESULT_OK && data != null) {
            val partnerCode = data.getStringExtra("com.quatador.mobile.phoenix.accounts.key_auth_code")
            var state = data.getStringExtra("com.quatador.mobile.phoenix.accounts.key_state")
            if (state == null) { // Fall back to original state
                state = clientData.state
            }

            // An OK result with a null or empty code is reported as a server error with no
            // description.
            if (partnerCode != null && partnerCode.isNotEmpty()) {
                onSuccess?.invoke(clientData.doneUrl(partnerCode, state))
            } else {
                onFailed?.invoke(clientData.errorUrl(ResponseErrorCode.SERVER_ERROR.value))
            }
        } else {
            // Also reached by RESULT_OK with null data: -1 matches no branch, so it becomes
            // SERVER_ERROR with "android_-1". A result of 3002 gives ACCESS_DENIED, 3001
            // UNAVAILABLE, and cancel or unknown codes SERVER_ERROR.
            val errorCode = when (resultCode) {
                9001 -> ResponseErrorCode.SERVER_ERROR
                Activity.RESULT_CANCELED -> ResponseErrorCode.SERVER_ERROR
                3002 -> ResponseErrorCode.ACCESS_DENIED
                3001 -> ResponseErrorCode.UNAVAILABLE
                else -> ResponseErrorCode.SERVER_ERROR
            }
            onFailed?.invoke(clientData.errorUrl(errorCode = errorCode.value, errorDescription = "android_$resultCode"))

            Log.e(TAG, "PCA failed: $resultCode")
        }
    }
}
