/*
 * Posts a JWT, the account's device secret and an optional email as JSON to a contacts settings
 * endpoint, on the account provider's host, from a background thread. doInBackground builds the
 * body, calls makeNetworkCall with retry allowed, and reports the final status code to the
 * listener. A 500 response, or a 401 or 403 thrown as HttpConnectionException, triggers one token
 * refresh and one repeat call with retry turned off, so there is never more than a single retry.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.ConditionVariable
import java.lang.ref.WeakReference
import org.json.JSONObject

@OpenForTesting
open class AddRecoveryChannelAsyncTask(private val listenerWeakReference: WeakReference<AddRecoveryChannelResponseListener>)
    : AsyncTask<Any, Void, Void>() {

    private val settingsPath = "api/v3/users/@me/settings/contacts/external"
    private val jwtKey = "imap_jwt"
    private val emailKey = "email"

    // params: context, user name, optional email, jwt
    override fun doInBackground(vararg params: Any): Void? {
        val context = params[0] as Context
        val userName = params[1] as String
        val email = params[2] as String?
        val jwt = params[3] as String

        val authManager = AuthManager.getInstance(context) as AuthManager
        val account = authManager.getAccount(userName) as Account

        val requestBody = createRequestBody(account, jwt, email)

        val responseCode = makeNetworkCall(context, account, requestBody, true)

        // Only 200 counts as success; any other code, including an error code from a failed
        // refresh, goes to onFailure. If the weak reference has been cleared, the result is
        // dropped.
        listenerWeakReference.get()?.let {
            if (responseCode == 200) {
                it.onSuccess()
            } else {
                it.onFailure(responseCode)
            }
        }
        return null
    }

    private fun buildRequestUrl(context: Context, authConfig: AuthConfig): String {
        val builder = Uri.Builder()
        // The encoded path of the relative settings path is appended to an https URL whose
        // authority comes from the provider config, and the result then goes through BaseUri's
        // Builder with the context.
        builder.scheme("https").authority(authConfig.idpAuthority).appendEncodedPath(Uri.parse(settingsPath).encodedPath)
        return BaseUri(builder).Builder(context).build().toString()
    }

    fun createRequestBody(account: Account, jwt: String, email: String?): String {
        val jsonObject = JSONObject()
        jsonObject.put(jwtKey, jwt)
        jsonObject.put("device_secret", account.deviceSecret)
        // A null email leaves the key out, so the body then holds only imap_jwt and device_secret.
        if (email != null) {
            jsonObject.put(emailKey, email)
        }
        return jsonObject.toString()
    }

    // Refreshes the token, then repeats the call once without retry; blocks until done
    fun handleNetworkErrorAndRetry(context: Context, account: Account, requestBody: String?): Int {
        var responseCode = -1
        val condVar = ConditionVariable()
        account.refreshToken(context, object : OnRefreshTokenResponse {
            override fun onSuccess() {
                responseCode = makeNetworkCall(context, account, requestBody, false)
                condVar.open()
            }

            override fun onError(errorCode: Int) {
                responseCode = errorCode;
                condVar.open()
            }
        })
        // Blocks the calling thread until one of the refresh callbacks opens the condition
        // variable, so the repeat call's status or the refresh error code is ready to return.
        condVar.block()
        return responseCode
    }

    fun makeNetworkCall(context: Context, account: Account, requestBody: String?, isRetryRequired: Boolean): Int {
        val config = AccountConnectors.obtainAccountProvider(context, account.androidAccount.type)
        // A blocking token refresh runs before every POST, including the repeat call made after a
        // refresh.
        account.refreshTokenBlocking(context, 0L)

        try {
            val responseCode = AccountNetworkAPI.getInstance(context).postJsonCode(context,
                    buildRequestUrl(context, config), account.buildRequestHeaders(context), requestBody)
            // Example: the first call returns 500 with isRetryRequired true, so the token is
            // refreshed and the POST repeated with false; if that also returns 500, the 500 is
            // returned as is.
            return if (isRetryRequired && responseCode == 500) {
                handleNetworkErrorAndRetry(context, account, requestBody)
            } else responseCode
        } catch (e: HttpConnectionException) {
            val responseCode = e.respCode
            // HTTP errors arrive as exceptions; 401 and 403 get the same single retry, while any
            // other thrown code is returned directly.
            return if (isRetryRequired && (403 == responseCode || 401 == responseCode)) {
                handleNetworkErrorAndRetry(context, account, requestBody)
            } else responseCode
        }
    }

    interface AddRecoveryChannelResponseListener {
        fun onSuccess()
        fun onFailure(error: Int)
    }
}
