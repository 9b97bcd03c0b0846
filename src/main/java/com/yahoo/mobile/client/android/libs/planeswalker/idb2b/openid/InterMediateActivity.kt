package com.yahoo.mobile.client.android.libs.planeswalker.idb2b.openid

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse

/**
 * Runs one sign-in with the B2B OpenID server: opens the pre-loaded authorization request in the
 * browser, takes the redirect back, exchanges the code for tokens and reports the outcome to the
 * callback given to [startAuth]. It shows nothing itself and finishes when the outcome is known.
 */
class InterMediateActivity : Activity() {

    /** Receives the outcome of one sign-in: authorized, or the error that ended it (null when cancelled). */
    fun interface AuthResultCallback {
        fun onAuthResult(authorized: Boolean, ex: Exception?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a re-creation the browser is already open; its result comes to onActivityResult.
        if (savedInstanceState != null) {
            return
        }
        val request = AppAuthManager.authRequest.get()
        if (request == null) {
            deliver(false, IllegalStateException("No authorization request prepared"))
            return
        }
        val intent = AppAuthManager.authIntent.get()?.let {
            AppAuthManager.authService.getAuthorizationRequestIntent(request, it)
        } ?: AppAuthManager.authService.getAuthorizationRequestIntent(request)
        startActivityForResult(intent, REQUEST_CODE_AUTH)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CODE_AUTH) {
            return
        }
        val response = data?.let { AuthorizationResponse.fromIntent(it) }
        val ex = data?.let { AuthorizationException.fromIntent(it) }
        AppAuthManager.authStateManager.updateAfterAuthorization(response, ex)
        // The request's nonce and code verifier serve one sign-in; the next one gets fresh ones.
        AppAuthManager.createAuthRequest()
        if (response == null) {
            Log.i(TAG, "Authorization ended without a code", ex)
            deliver(false, if (ex == null || ex == AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW) null else ex)
            return
        }
        AppAuthManager.performTokenRequest(response.createTokenExchangeRequest()) { tokenResponse, tokenEx ->
            AppAuthManager.authStateManager.updateAfterTokenResponse(tokenResponse, tokenEx)
            if (tokenResponse != null) {
                AppAuthManager.authStateManager.updateIdTokenOnAuth(tokenResponse.idToken)
            }
            deliver(tokenResponse != null && AppAuthManager.authStateManager.current.isAuthorized, tokenEx)
        }
    }

    private fun deliver(authorized: Boolean, ex: Exception?) {
        val callback = pendingCallback
        pendingCallback = null
        callback?.onAuthResult(authorized, ex)
        finish()
    }

    companion object {
        private const val TAG = "InterMediateActivity"
        private const val REQUEST_CODE_AUTH = 100

        @Volatile
        private var pendingCallback: AuthResultCallback? = null

        /** Starts a sign-in from [activity]; [callback] hears how it ended. */
        fun startAuth(activity: Activity, callback: AuthResultCallback) {
            pendingCallback = callback
            activity.runOnUiThread {
                activity.startActivity(Intent(activity, InterMediateActivity::class.java))
            }
        }
    }
}
