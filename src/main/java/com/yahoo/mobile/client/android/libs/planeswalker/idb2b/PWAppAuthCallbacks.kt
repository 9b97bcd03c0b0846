/*
 * Bridges AppAuth, Retrofit and OkHttp callbacks to coroutines. Each callback class holds a
 * CancellableContinuation and resumes it once, with a value or an exception. It checks isActive
 * first, so a caller that was cancelled or already resumed is left alone. The profile request and
 * signOutTask share one OkHttp client. Several functions read or change the AppAuth state held in
 * AppAuthManager: the refresh callback updates it, and signOutTask replaces it. initializeProvider
 * sets up the preferences and AppAuthManager that the other functions here read.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.idb2b

import android.content.Context
import android.util.Log
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.exception.PWUnAuthorizedException
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.network.model.ErrorBody
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.network.model.PassportToken
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.openid.AppAuthManager
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.openid.Configuration
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.openid.InterMediateActivity
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.util.END_SESSION_URI
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.util.END_SESSION_URI_TEST
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.util.IDB2BPreference
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.util.PARAM_NAME_ID_TOKEN_HINT
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.util.gson
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenResponse
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val TAG = "PWAppAuthProvider"

/**
 * Created on first use; it times out after 10 seconds of connecting or of waiting for data.
 */
private val httpClient by lazy {
    OkHttpClient.Builder()
        .connectTimeout(10000, TimeUnit.MILLISECONDS)
        .readTimeout(10000, TimeUnit.MILLISECONDS)
        .build()
}

/** Sets up the encrypted store and AppAuth (discovery, client, pre-loaded request) for [configuration]. */
internal suspend fun initializeProvider(context: Context, configuration: Configuration) {
    IDB2BPreference.initializePreferences(context)
    AppAuthManager.initializeAppAuth(context, configuration)
}

/** Resumes a sign-in with whether it authorized; a cancelled sign-in gives false, a failed one its error. */
internal class StartAuthCallback(
    private val continuation: CancellableContinuation<Boolean>
) : InterMediateActivity.AuthResultCallback {
    override fun onAuthResult(authorized: Boolean, ex: Exception?) {
        // Resuming a continuation that already completed would throw, so an inactive one is
        // skipped.
        if (!continuation.isActive) return
        // authorized gives true; not authorized with no error gives false; not authorized with an
        // error gives that exception; an error alongside authorized=true is ignored and still
        // gives true.
        if (authorized || ex == null) {
            continuation.resume(authorized)
        } else {
            continuation.resumeWithException(ex)
        }
    }
}

/** Turns the merchant portal's introspection answer into the caller's passport token. */
internal class PassportTokenCallback(
    private val continuation: CancellableContinuation<PWPassportToken>
) : Callback<PassportToken> {
    override fun onResponse(call: Call<PassportToken>, response: Response<PassportToken>) {
        if (!continuation.isActive) return
        // A successful status with an empty body also falls to the error branch.
        val body = response.body()
        if (response.isSuccessful && body != null) {
            continuation.resume(PWPassportToken.from(body))
        } else {
            // The server's error message is used when the error body parses, otherwise the HTTP
            // code; 401 becomes PWUnAuthorizedException and any other code IOException, so a 500
            // gives IOException "Passport token request failed: HTTP 500".
            val error = ErrorBody.parse(response.errorBody()?.string())?.error
            val message = error?.message ?: "Passport token request failed: HTTP ${response.code()}"
            continuation.resumeWithException(
                if (response.code() == 401) PWUnAuthorizedException(message) else IOException(message)
            )
        }
    }

    override fun onFailure(call: Call<PassportToken>, t: Throwable) {
        // Network and conversion failures reach the caller unchanged.
        if (continuation.isActive) continuation.resumeWithException(t)
    }
}

/** With fresh tokens, reads the user's profile from the server's userinfo endpoint. */
internal class ProfileCallback(
    private val continuation: CancellableContinuation<PWAppAuthProfile>,
    private val scope: CoroutineScope
) : AuthState.AuthStateAction {
    override fun execute(accessToken: String?, idToken: String?, ex: AuthorizationException?) {
        // An AppAuth error takes precedence; with no error but no access token,
        // PWUnAuthorizedException is raised instead.
        if (ex != null || accessToken == null) {
            if (continuation.isActive) {
                continuation.resumeWithException(ex ?: PWUnAuthorizedException("AppAuth didn't have authorization"))
            }
            return
        }
        // The blocking HTTP call runs on the IO dispatcher in the given scope, off the thread that
        // delivered the tokens.
        scope.launch(Dispatchers.IO) {
            try {
                // The userinfo address comes from the discovered server configuration; when
                // discovery gave none, the request fails with IOException.
                val endpoint = AppAuthManager.authStateManager.current.authorizationServiceConfiguration
                    ?.discoveryDoc?.userinfoEndpoint
                    ?: throw IOException("The discovery document names no userinfo endpoint")
                val request = Request.Builder()
                    .url(endpoint.toString())
                    .header("Authorization", "Bearer $accessToken")
                    .build()
                // use closes the response on every path, including the status errors thrown
                // inside.
                val profile = httpClient.newCall(request).execute().use { response ->
                    if (response.code == 401) throw PWUnAuthorizedException("userinfo refused the access token")
                    if (!response.isSuccessful) throw IOException("userinfo failed: HTTP ${response.code}")
                    gson.fromJson(response.body?.string(), PWAppAuthProfile::class.java)
                }
                if (continuation.isActive) continuation.resume(profile)
            } catch (e: Exception) {
                if (continuation.isActive) continuation.resumeWithException(e)
            }
        }
    }
}

/** Stores the refreshed tokens; true when the refresh went through. */
internal class RefreshAuthTokenCallback(
    private val continuation: CancellableContinuation<Boolean>,
    @Suppress("unused") private val provider: PWAppAuthProvider,
    private val previousAccessToken: String?
) : AuthorizationService.TokenResponseCallback {
    override fun onTokenRequestCompleted(response: TokenResponse?, ex: AuthorizationException?) {
        // The shared auth state records the response or the error first, and the caller only
        // learns whether a response came back.
        AppAuthManager.authStateManager.updateAfterTokenResponse(response, ex)
        if (response != null) {
            Log.i(TAG, "Token refreshed" + if (response.accessToken != previousAccessToken) "" else " (same access token)")
        } else {
            Log.w(TAG, "Token refresh failed", ex)
        }
        // A failed refresh resumes with false rather than throwing; the error is only logged.
        if (continuation.isActive) continuation.resume(response != null)
    }
}

/** True when the merchant portal accepted the revocation. */
internal class RevokeAuthTokenCallback(
    private val continuation: CancellableContinuation<Boolean>
) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The body is closed unread, since only the status counts: a 4xx or 5xx gives false, while
        // a network failure throws.
        response.body()?.close()
        if (continuation.isActive) continuation.resume(response.isSuccessful)
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        if (continuation.isActive) continuation.resumeWithException(t)
    }
}

/**
 * Signs the current account out: ends its session on the OpenID server (with the id token of the
 * sign-in as hint), then drops the tokens and keeps only the discovered server configuration,
 * with a fresh authorization request for the next sign-in.
 */
internal fun signOutTask(continuation: CancellableContinuation<Boolean>, @Suppress("UNUSED_PARAMETER") provider: PWAppAuthProvider) {
    try {
        // Without a stored id token, no end-session call is made and only the local state is
        // reset.
        val idToken = IDB2BPreference.readIdTokenOnAuth()
        if (idToken != null) {
            // The debug flag of the configuration picks the test end-session address.
            val endSession = (if (AppAuthManager.configuration.debug) END_SESSION_URI_TEST else END_SESSION_URI)
                .toHttpUrl().newBuilder()
                .addQueryParameter(PARAM_NAME_ID_TOKEN_HINT, idToken)
                .build()
            try {
                // This blocks the calling thread; a non-2xx status does not throw, so only a
                // network failure reaches the catch.
                httpClient.newCall(Request.Builder().url(endSession).build()).execute().close()
            } catch (e: IOException) {
                // The local sign-out goes on; the server session ends with its own expiry.
                Log.w(TAG, "End session request failed", e)
            }
        }
        // Read before replace, because the new AuthState is built from this configuration.
        val serviceConfiguration = AppAuthManager.authStateManager.current.authorizationServiceConfiguration
        AppAuthManager.authStateManager.replace(
            if (serviceConfiguration != null) AuthState(serviceConfiguration) else AuthState()
        )
        AppAuthManager.authStateManager.updateIdTokenOnAuth(null)
        if (serviceConfiguration != null) {
            // A new authorization request is prepared only when a configuration survived the
            // reset.
            AppAuthManager.createAuthRequest()
        }
        Log.i(TAG, "Signed out")
        if (continuation.isActive) continuation.resume(true)
    } catch (e: Exception) {
        if (continuation.isActive) continuation.resumeWithException(e)
    }
}
