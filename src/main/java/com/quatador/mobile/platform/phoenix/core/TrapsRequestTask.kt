/*
 * Fetches an account's traps from the identity provider in the background and reports the result
 * through a Listener. doInBackground checks that the account is active with a non-blank access
 * token, refreshes its token, then calls makeNetworkCall with retry allowed. makeNetworkCall
 * blocks while it asks FIDO whether a platform authenticator is available, builds the traps URL
 * and headers, and parses the response into AccountTraps. A 401 or 403 on the first attempt
 * triggers a credential exchange and exactly one more attempt.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.ConditionVariable
import androidx.annotation.VisibleForTesting
import com.google.android.gms.fido.Fido
import com.google.android.gms.fido.fido2.Fido2ApiClient
import com.google.android.gms.tasks.Task
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import org.json.JSONException
import java.util.concurrent.TimeUnit

/**
 * Each outcome path calls exactly one Listener method, on the thread that reached it: the
 * background thread, or the credential-exchange callback's thread after a retry.
 */
internal class TrapsRequestTask(private val listener: Listener) : AsyncTask<Any, Void, Void?>() {

    /**
     * onFailure receives either an HTTP response code, an exchange error code, or one of the local
     * codes 1 (parse) or 2 (no account).
     */
    internal interface Listener {
        fun onSuccess(traps: AccountTraps)
        fun onFailure(code: Int)
    }

    /**
     * params must be, in order, a Context, the account's user name and the account type; any other
     * shape throws a ClassCastException here.
     */
    override fun doInBackground(vararg params: Any): Void? {
        val context = params[0] as Context
        val accountId = params[1] as String
        val accountType = params[2] as String

        val authManager = AuthManager.getInstance(context)
        val account = authManager.getAccount(accountId) as? Account
        if (account == null || !account.isActive || account.getUserData("identity_access_token").isNullOrBlank()) {
            // Do not bother calling if no account is found!
            listener.onFailure(TRAPS_REQUEST_ERROR_NO_ACCOUNT)
            return null
        }

        // Blocks for up to 60 seconds, since one minute is converted to seconds; makeNetworkCall
        // then refreshes once more with a zero timeout because retry is enabled.
        account.refreshTokenBlocking(context, timeoutSeconds)
        makeNetworkCall(context, accountId, true, accountType)
        return null
    }

    @VisibleForTesting
    fun hasNecessaryFidoLibraryApi(): Boolean {
        return FidoCredentialProvider.hasNecessaryFidoLibraryApi("isUserVerifyingPlatformAuthenticatorAvailable")
    }

    @VisibleForTesting
    fun getFido2ApiClient(context: Context): Fido2ApiClient {
        return Fido.getFido2ApiClient(context)
    }

    @VisibleForTesting
    fun requestFidoDeviceEligibility(context: Context, isPaSupported: BooleanArray) {
        if (!hasNecessaryFidoLibraryApi()) {
            isPaSupported[0] = false

            PhoenixAnalytics.logMessageEvent("phnx_fido_api_unavailable", "phnx_fido_api_unavailable_trap")
        } else {
            val isUVPAA: Task<Boolean> = getFido2ApiClient(context).isUserVerifyingPlatformAuthenticatorAvailable()
            val waitCallback = ConditionVariable()
            // With no executor given, this listener runs on the main thread, so this method must
            // be called off the main thread or block() below never returns.
            isUVPAA.addOnCompleteListener { task ->
                // A failed or null result keeps the array's default; the gate always opens.
                if (task.isSuccessful && task.result != null) isPaSupported[0] = task.result
                waitCallback.open()
            }
            waitCallback.block()
        }
    }

    @VisibleForTesting
    fun makeNetworkCall(context: Context, userName: String, isRetryRequired: Boolean, accountType: String) {
        val authConfig = AccountConnectors.obtainAccountProvider(context, accountType)
        val authManager = AuthManager.getInstance(context)
        val account = authManager.getAccount(userName) as? Account
        if (account == null || !account.isActive || account.getUserData("identity_access_token")!!.isEmpty()) {
            // Do not bother making this call if no account is found!
            listener.onFailure(TRAPS_REQUEST_ERROR_NO_ACCOUNT)
            return
        }

        if (isRetryRequired) {
            account.refreshTokenBlocking(context, 0)
        }

        // device eligibility
        val isPaSupported = booleanArrayOf(false)
        requestFidoDeviceEligibility(context, isPaSupported)

        try {
            val response = AccountNetworkAPI.getInstance(context)
                .get(context, buildTrapsUrl(context, isPaSupported[0], authConfig), buildRequestHeaders(context, account))
            // A JSONException from parsing is caught below and reported as code 1; other
            // exceptions are not caught here.
            val accountTraps = AccountTraps.fromJSONString(response)
            listener.onSuccess(accountTraps)
        } catch (exception: HttpConnectionException) {
            val code = exception.respCode
            // Only the first attempt retries, so a second 401 or 403 reaches onFailure with that
            // HTTP code.
            if (isRetryRequired && (403 == code || 401 == code)) {
                handle401Or403ErrorAndRetry(context, userName, accountType)
            } else {
                listener.onFailure(code)
            }
        } catch (e: JSONException) {
            listener.onFailure(TRAPS_REQUEST_ERROR_PARSE)
        }

    }

    @VisibleForTesting
    fun handle401Or403ErrorAndRetry(context: Context, userName: String, accountType: String) {
        val authManager = AuthManager.getInstance(context)
        val account = authManager.getAccount(userName) as? Account
        if (account == null || !account.isActive || account.getUserData("identity_access_token").isNullOrBlank()) {
            // Do not bother making this call if no account is found!
            listener.onFailure(TRAPS_REQUEST_ERROR_NO_ACCOUNT)
            return
        }

        // On success, the retry passes false, which skips the token refresh and rules out a
        // further retry.
        account.exchangeIdentityCredentials(context, object : OnRefreshTokenResponse {
            override fun onSuccess() {
                // Try getting traps again! Notice that isRetryRequired == false
                makeNetworkCall(context, userName, false, accountType)
            }

            override fun onError(errorCode: Int) {
                listener.onFailure(errorCode)
            }
        }, true)
    }

    companion object {
        const val TRAPS_REQUEST_ERROR_PARSE = 1
        const val TRAPS_REQUEST_ERROR_NO_ACCOUNT = 2
        private val timeoutSeconds = TimeUnit.MINUTES.toSeconds(1)

        fun buildTrapsUrl(context: Context, isFidoSupported: Boolean, authConfig: AuthConfig): String {
            val uriBuilder = Uri.Builder()
                    .scheme("https")
                    .authority(authConfig.idpAuthority)
                    .appendEncodedPath("api/v1/users/me/settings/authentication/traps")
                    .appendQueryParameter("context", "mobile")

            if (isFidoSupported) {
                uriBuilder.appendQueryParameter("isPaSupported", "true")
            } else {
                uriBuilder.appendQueryParameter("isPaSupported", "false")
            }

            return BaseUri(uriBuilder)
                .Builder(context)
                .build()
                .toString()
        }

        fun buildRequestHeaders(context: Context, account: Account): Headers {
            // The account's header map is turned into OkHttp Headers and reopened as a builder so
            // that the bucket header can be appended.
            val headers = account.buildRequestHeaders(context)
                .toHeaders()
                .newBuilder()

            return GlobalUtils.UriBuilderUtils.appendBucketHeader(context, headers)
        }
    }
}
