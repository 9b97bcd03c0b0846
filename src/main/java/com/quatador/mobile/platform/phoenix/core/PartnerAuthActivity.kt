package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.RequiresApi
import net.openid.appauth.Preconditions

@RequiresApi(Build.VERSION_CODES.M)
@OpenForTesting
open class PartnerAuthActivity : BasePhoenixActivity() {
    var launched = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.auth_activity)

        // check if the app was launched or was just redirected back from recents
        // if we have launched already, then we do not want to relaunch the app
        savedInstanceState?.run {
            // The flag is restored after recreation so the web page is not started a second time
            // while its result is still pending.
            launched = getBoolean(APP_INTERNAL_LAUNCHED_KEY)
        }
        if (!launched) {
            // Start the authorization flow.
            launchPartnerAuthPage()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(APP_INTERNAL_LAUNCHED_KEY, launched)
    }

    fun launchPartnerAuthPage() {
        // Pull the currently logged in account
        val account = getCurrentAccount(this)
        // Each of the three checks ends the activity with its own result code before any network
        // page opens. The order decides which code is reported when several checks fail at once.
        if (account.isNullOrEmpty()) {
            AnalyticsTracker.getInstance().logErrorCode(PartnerAuth.Results.RESULT_NO_CURRENT_ACCOUNT, "phnx_pca_init_error", "No Current Account")
            setResultAndFinish(PartnerAuth.Results.RESULT_NO_CURRENT_ACCOUNT)
            return
        }

        if (doesNotHaveDcrClientId()){
            AnalyticsTracker.getInstance().logErrorCode(PartnerAuth.Results.RESULT_NO_DCR_CLIENT_ID, "phnx_pca_init_error", "No DCR client ID")
            setResultAndFinish(PartnerAuth.Results.RESULT_NO_DCR_CLIENT_ID)
            return
        }

        if (!isDecryptionKeyReady()) {
            AnalyticsTracker.getInstance().logErrorCode(PartnerAuth.Results.RESULT_INVALID_DCR_DECRYPTION_KEY_FOR_PCA, "phnx_pca_init_error", "Invalid DCR decryption key for PCA")
            setResultAndFinish(PartnerAuth.Results.RESULT_INVALID_DCR_DECRYPTION_KEY_FOR_PCA)
            return
        }

        AnalyticsTracker.getInstance().logEventWithParams("phnx_pca_init", null)

        val intent = Intent(this, PartnerAuthWebActivity::class.java).apply {
            putExtra("userName", getCurrentAccount(this@PartnerAuthActivity))
            putExtra(PartnerAuthWebActivity.EXTRA_URL_KEY, buildPartnerAuthUrl())
            action = "phoenix_partner_auth"
        }

        // The flag is set before starting the page, so that onSaveInstanceState records it even if
        // the activity is destroyed while the page is in front.
        launched = true

        startActivityForResult(intent, PARTNER_WEB_VIEW_REQUEST_ID)
    }

    fun getCurrentAccount(context: Context): String? = AccountUtils.getCurrentAccountIfHasSwitcherModule(context)

    fun doesNotHaveDcrClientId() =
        TextUtils.isEmpty(Utils.SharedPreferenceUtils.getStringFromPhoenixSharedPreference(this@PartnerAuthActivity, "dcr_client_id"))

    fun isDecryptionKeyReady() = EncryptionService.isBouncyCastleBasedDCRKeyAvailable(this)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than OK or CANCELED is reported as the generic code 9001.
        when (resultCode) {
            // Successful result.  The authorization response should be present.
            Activity.RESULT_OK -> handleAuthResponse(data)
            // User cancelled the flow
            Activity.RESULT_CANCELED -> {
                AnalyticsTracker.getInstance().logErrorCode(Activity.RESULT_CANCELED, "phnx_pca_error", "Result cancelled")
                setResultAndFinish(resultCode)
            }
            else -> {
                AnalyticsTracker.getInstance().logErrorCode(9001, "phnx_pca_error", "Unknown error")
                setResultAndFinish(9001)
            }
        }
    }

    fun handleAuthResponse(data: Intent?) {
        if (data == null || data.data == null) {
            AnalyticsTracker.getInstance().logErrorCode(PartnerAuth.Results.RESULT_UNABLE_TO_READ_RESPONSE, "phnx_pca_error", "Empty returned result")
            setResultAndFinish(PartnerAuth.Results.RESULT_UNABLE_TO_READ_RESPONSE, data)
            return
        }

        // The non-null assertion cannot throw here, because the null case returned above.
        val responseUri = data.data!!

        // Access denied error.  This will usually occur if the user presses "Deny".
        if (responseUri.queryParameterNames.contains("error")) {
            val error = responseUri.getQueryParameter("error")

            if (error == ACCESS_DENIED) {
                AnalyticsTracker.getInstance().logErrorCode(PartnerAuth.Results.RESULT_ACCESS_DENIED, "phnx_pca_error", "Access denied")
                setResultAndFinish(PartnerAuth.Results.RESULT_ACCESS_DENIED, data)
                return
            }
            // Some other error happened not related to an access denial.
            AnalyticsTracker.getInstance().logErrorCode(9001, "phnx_pca_error", "Received error $error")
            setResultAndFinish(9001, data)
            return
        }

        // If not, the user accepted. Parse the partner code from the resulting value
        if (responseUri.queryParameterNames.contains("partner_code")) {
            // toString() turns a null value into the text "null". Decryption of that text is then
            // expected to yield nothing usable, which falls through to
            // RESULT_UNABLE_TO_READ_RESPONSE.
            val partnerCode = responseUri.getQueryParameter("partner_code").toString()

            // Decrypt the partner code into a JWT
            val decryptedJwt = EncryptionService.decryptStringWithDCRKeyUsingECIESEncryptionCofactorVariableIVX963SHA256AESGCM(this, partnerCode)

            if (!decryptedJwt.isNullOrBlank()) {
                val partnerAuthResponse = PartnerAuthResponse(decryptedJwt)
                val authCode = partnerAuthResponse.getAuthCode()
                val authCodeState = partnerAuthResponse.getAuthCodeState()

                // Both the code and the state must be present for success. Any missing piece falls
                // through to the shared failure path below.
                if (authCode != null && authCodeState != null) {
                    // If we successfully got everything needed, return RESULT_OK
                    val resp = Intent().apply {
                        putExtra(PartnerAuth.Results.KEY_AUTH_CODE, authCode)
                        putExtra(PartnerAuth.Results.KEY_STATE, authCodeState)
                    }
                    AnalyticsTracker.getInstance().logEventWithParams("phnx_pca_success", null)
                    setResultAndFinish(Activity.RESULT_OK, resp)
                    return
                }
            }
        }

        // Something went wrong with parsing the result.
        AnalyticsTracker.getInstance().logErrorCode(PartnerAuth.Results.RESULT_UNABLE_TO_READ_RESPONSE, "phnx_pca_error", "Unable to read response")
        setResultAndFinish(PartnerAuth.Results.RESULT_UNABLE_TO_READ_RESPONSE, data)
    }

    /**
     * We pass our parameter map to the library, which returns the full partner_auth url needed
     * to launch the partner authentication flow
     */
    fun buildPartnerAuthUrl(): String {
        val partnerClientId = intent.getStringExtra(PartnerAuth.INTERNAL_PARTNER_CLIENT_ID)
        val partnerScopes = intent.getStringArrayExtra(PartnerAuth.INTERNAL_PARTNER_SCOPES)
        val partnerState = intent.getStringExtra(PartnerAuth.INTERNAL_PARTNER_STATE)
        val partnerNonce = intent.getStringExtra(PartnerAuth.INTERNAL_PARTNER_NONCE)
        val partnerRedirectUrl = intent.getStringExtra(PartnerAuth.INTERNAL_PARTNER_REDIRECT_URL)

        val configurationMap = HashMap<String, String>()
        // The non-null assertions rely on Authorize.checkPreconditions. Launching this activity
        // without those extras throws NullPointerException.
        configurationMap["partner_client_id"] = partnerClientId!!
        configurationMap["partner_redirect_uri"] = partnerRedirectUrl!!
        // Only add if scopes are needed
        if (partnerScopes?.isNotEmpty() == true) {
            configurationMap["partner_scope"] = iterableToString(partnerScopes)
        }

        val authHelper = AuthHelper(this, configurationMap)
        val builder = authHelper.authRequestBuilder
        // The caller's state is passed through unchanged, so the caller can match it against
        // KEY_STATE in the result.
        builder.setState(partnerState)
        // Leave prompt param unset
        builder.setPrompt(null)
        val uri = builder.build().toUri()

        // The request is reshaped into a partner_code flow. The response type and nonce are
        // overwritten, and the PKCE challenge parameters added by the builder are stripped out.
        return uri
                .appendOrReplaceQueryParameter("response_type", "partner_code")
                .appendOrReplaceQueryParameter("nonce", partnerNonce!!)
                // Remove code challenge params again
                .let { it.removeUriParameter("code_challenge") }
                .let { it.removeUriParameter("code_challenge_method") }
                .toString()
    }

    fun setResultAndFinish(resultCode: Int, data: Intent? = null) {
        setResult(resultCode, data)
        finish()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Since scopes is optional for the API we need the convert the scopes array into a string if the consuming app uses them
     */
    fun iterableToString(strings: Array<String>): String {
        // Clean up and put all scopes for user into a list
        val scopeSet = LinkedHashSet<String>()
        // Empty scopes are rejected. Duplicates are dropped while first-seen order is kept, so for
        // example ["a","b","a"] becomes "a b".
        for (scope: String in strings) {
            Preconditions.checkArgument(!TextUtils.isEmpty(scope), "individual scopes cannot be null or empty")
            scopeSet.add(scope)
        }

        // Convert the list of scopes into a space-separated string
        return if (scopeSet.isEmpty()) {
            ""
        } else TextUtils.join(" ", scopeSet)
    }

    companion object {
        /**
         * Only the result code is inspected in onActivityResult. This request id is not checked
         * there.
         */
        const val PARTNER_WEB_VIEW_REQUEST_ID = 10001

        // OAuth error value returned when the user denies access
        const val ACCESS_DENIED = "access_denied"

        const val APP_INTERNAL_LAUNCHED_KEY = "com.quatador.mobile.platform.phoenix.core.PartnerAuth.Launched"
        const val AUTH_INTENT_EXTRA_REDIRECT_TO_PARTNER_AUTH = "com.quatador.mobile.platform.phoenix.core.PartnerAuth.RedirectToPartnerAuth"
    }
}
