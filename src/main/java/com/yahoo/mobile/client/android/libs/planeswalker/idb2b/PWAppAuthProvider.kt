/*
 * Wraps an OpenID authorization flow built on AppAuth in a process-wide singleton whose suspend
 * functions sign in and out, refresh or revoke tokens, and fetch a passport token, a profile and
 * web-client headers. init builds a Configuration, throws when the redirect URI is not registered,
 * and creates the single instance, whose constructor starts provider setup on a background
 * coroutine. Most requests suspend the caller, launch work on providerScope with the IO
 * dispatcher, block until AppAuthManager.authIntentLatch opens or 10 s pass, and check the auth
 * state in AppAuthManager.authStateManager. They then either resume the continuation directly or
 * hand it to a callback object. init must run before getInstance, and requests made before setup
 * completes wait on the latch.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.idb2b

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.annotation.WorkerThread
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.exception.PWInitializeNotCompleteException
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.exception.PWUnAuthorizedException
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.network.Repository
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.openid.AppAuthManager
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.openid.Configuration
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.openid.InterMediateActivity
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.util.DefaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.util.isRedirectUriRegistered
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import net.openid.appauth.TokenRequest

/**
 * PWAppAuthProvider
 *
 * Main class for integration with the B2B OAuth server.
 */
@SuppressLint("StaticFieldLeak")
class PWAppAuthProvider private constructor(context: Context, configuration: Configuration) {
    /**
     * Built on MainScope, which carries a SupervisorJob, so a failure in one launched request does
     * not cancel the others; uncaught exceptions reach DefaultCoroutineExceptionHandler. Each
     * launch in this file names Dispatchers.Default or Dispatchers.IO, so none of this work runs
     * on the main dispatcher.
     */
    private val providerScope: CoroutineScope = MainScope() + DefaultCoroutineExceptionHandler

    init {
        // Setup runs without blocking the constructor, so init returns before it ends; the request
        // methods below wait on AppAuthManager.authIntentLatch rather than on this job. The
        // context is held only by this coroutine.
        providerScope.launch(Dispatchers.Default) {
            // The stored auth state is reset for a changed configuration before discovery starts,
            // so the discovery service never reads a stale state.
            initializeProvider(context, configuration)
        }
    }

    /**
     * Sign out current authorized account
     */
    suspend fun signOut() =
        suspendCancellableCoroutine<Boolean> { continuation ->
            Log.i(TAG, "Sign Out")
            // signOutTask gets the continuation and this provider and must resume it, or the
            // caller stays suspended; unlike the other requests, no initialization wait happens
            // here.
            providerScope.launch(Dispatchers.IO) {
                signOutTask(continuation, this@PWAppAuthProvider)
            }
        }

    /**
     * Start authorize with OpenId server
     *
     * @param activity current activity
     *
     * @throws PWInitializeNotCompleteException Initialize not complete when waiting for app auth return from InterMediateActivity
     */
    suspend fun startAuth(activity: Activity) =
        suspendCancellableCoroutine<Boolean> { continuation ->
            Log.i(TAG, "Start authorization")
            providerScope.launch(Dispatchers.IO) {

                // Blocks this IO thread for up to 10 s; a timeout or interrupt fails the call with
                // PWInitializeNotCompleteException instead of reading an auth state that may not
                // be ready. The other requests repeat this same guard.
                if (!waitForInitialization()) {
                    "Interrupted while waiting for app auth".let {
                        Log.w(TAG, it)
                        continuation.resumeWithException(PWInitializeNotCompleteException(it))
                    }
                    return@launch
                }

                // An authorized state whose token needs no refresh resumes with true and shows no
                // UI. An authorized state with an expired token still goes through the interactive
                // flow below, not through a refresh.
                if (AppAuthManager.authStateManager.current.isAuthorized&& AppAuthManager.authStateManager.current.needsTokenRefresh == false ) {
                    Log.i(TAG, "Already is authorized and token is valid")
                    continuation.resume(true)
                    return@launch
                }

                // From here StartAuthCallback owns the continuation; this coroutine ends while the
                // caller stays suspended until that callback resumes it.
                InterMediateActivity.startAuth(activity, StartAuthCallback(continuation))
            }
        }

    /**
     * Get authorization token
     *
     * @throws PWInitializeNotCompleteException Initialize not complete when waiting for app auth return from InterMediateActivity
     * @throws PWUnAuthorizedException AppAuth has no authorization
     */
    suspend fun getPassportToken() =
        suspendCancellableCoroutine<PWPassportToken> { continuation ->
            Log.i(TAG, "Fetch passport token")
            providerScope.launch(Dispatchers.IO) {
                if (!waitForInitialization()) {
                    "Interrupted while waiting for passport token"
                        .let {
                            Log.w(TAG, it)
                            continuation.resumeWithException(
                                PWInitializeNotCompleteException(it)
                            )
                        }
                    return@launch
                }

                // Unauthorized states fail fast with PWUnAuthorizedException before any refresh or
                // network work.
                if (!AppAuthManager.authStateManager.current.isAuthorized) {
                    PWUnAuthorizedException("AppAuth didn't have authorization").let {
                        continuation.resumeWithException(it)
                    }
                    return@launch
                }

                // refreshAuthToken suspends this coroutine until its own launched job resumes it.
                // A false result does not stop this path; only a thrown exception does, and that
                // exception is passed on to the caller unchanged.
                if (AppAuthManager.authStateManager.current.needsTokenRefresh) {
                    try {
                        refreshAuthToken()
                    } catch (e: Exception) {
                        Log.e(TAG, "Auto refresh token got error", e)
                        continuation.resumeWithException(e)
                        return@launch
                    }
                }

                // The passport request is enqueued asynchronously, and from here
                // PassportTokenCallback owns the continuation.
                Repository.getPassportToken().enqueue(PassportTokenCallback(continuation))
            }
        }

    /**
     * Get user info from OpenId server
     *
     * @throws PWInitializeNotCompleteException Initialize not complete when waiting for app auth return from InterMediateActivity
     * @throws PWUnAuthorizedException AppAuth has no authorization
     */
    suspend fun getProfile() = suspendCancellableCoroutine<PWAppAuthProfile> { continuation ->
        Log.i(TAG, "Get Profile")
        providerScope.launch(Dispatchers.IO) {

            if (!waitForInitialization()) {
                "Interrupted while waiting for get profile".let {
                    Log.w(TAG, it)
                    continuation.resumeWithException(PWInitializeNotCompleteException(it))
                }
                return@launch
            }

            if(!AppAuthManager.authStateManager.current.isAuthorized){
                "AppAuth didn't have authorization".let{
                    continuation.resumeWithException(PWUnAuthorizedException(it))
                }
                return@launch
            }

            if (AppAuthManager.authStateManager.current.needsTokenRefresh) {
                try {
                    refreshAuthToken()
                } catch (e: Exception) {
                    Log.e(TAG, "Auto refresh token got error", e)
                    continuation.resumeWithException(e)
                    return@launch
                }
            }

            // AuthState.performActionWithFreshTokens refreshes the access token itself when needed
            // before invoking ProfileCallback. Here `this` is the launch's CoroutineScope, not the
            // provider.
            AppAuthManager.authStateManager.current.performActionWithFreshTokens(
                AppAuthManager.authService,
                ProfileCallback(continuation, this)
            )
        }
    }

    /**
     * Refresh authorization token
     *
     * @return true, Refresh success.
     *         false, Error happened.
     * @throws PWInitializeNotCompleteException Initialize not complete when waiting for app auth return from InterMediateActivity
     * @throws PWUnAuthorizedException AppAuth has no authorization or the refresh request can't be created
     */
    suspend fun refreshAuthToken() = suspendCancellableCoroutine<Boolean> { continuation ->
        Log.i(TAG, "Refresh access token and id token")
        providerScope.launch(Dispatchers.IO) {

            if (!waitForInitialization()) {
                "Interrupted while waiting for refreshing toke".let {
                    Log.w(TAG, it)
                    continuation.resumeWithException(
                        PWInitializeNotCompleteException(it)
                    )
                }
                return@launch
            }

            if(!AppAuthManager.authStateManager.current.isAuthorized){
                "AppAuth didn't have authorization".let{
                    continuation.resumeWithException(PWUnAuthorizedException(it))
                }
                return@launch
            }

            // The configuration's realm is sent as an extra parameter of the refresh request.
            val tokenAdditionalParams = mapOf("realm" to AppAuthManager.configuration.realm)
            // Any failure while building the request, including AppAuth rejecting a state that
            // holds no refresh token, reaches the caller as PWUnAuthorizedException; the original
            // exception is only logged.
            val tokenRequest: TokenRequest = try {
                AppAuthManager.authStateManager.current.createTokenRefreshRequest(
                    tokenAdditionalParams
                )
            } catch (ex: Exception) {
                "Token Refresh failed".let {
                    Log.e(TAG, it, ex)
                    continuation.resumeWithException(PWUnAuthorizedException("AppAuth didn't have authorization"))
                }
                return@launch
            }

            // Read before the request is sent, so RefreshAuthTokenCallback receives the access
            // token that was current before this refresh.
            val accessToken = AppAuthManager.authStateManager.current.accessToken

            // The continuation passes to RefreshAuthTokenCallback, together with this provider;
            // that callback resumes the caller once performTokenRequest completes.
            AppAuthManager.performTokenRequest(
                tokenRequest,
                RefreshAuthTokenCallback(continuation, this@PWAppAuthProvider, accessToken)
            )
        }
    }

    /**
     * Revoke authorization token
     *
     * @throws PWInitializeNotCompleteException Initialize not complete when waiting for app auth return from InterMediateActivity
     * @throws PWUnAuthorizedException AppAuth has no authorization
     */
    suspend fun revokeAuthToken(accessToken: String, refreshToken: String? = null) =
        suspendCancellableCoroutine<Boolean> { continuation ->
            Log.i(TAG, "Revoke auth token")
            providerScope.launch(Dispatchers.IO) {
                if (!waitForInitialization()) {
                    "Interrupted while waiting for passport token"
                        .let {
                            Log.w(TAG, it)
                            continuation.resumeWithException(
                                PWInitializeNotCompleteException(it)
                            )
                        }
                    return@launch
                }

                // The tokens to revoke come from the caller, not from the auth state, yet the
                // state must still be authorized. refreshToken defaults to null.
                if (!AppAuthManager.authStateManager.current.isAuthorized) {
                    PWUnAuthorizedException("AppAuth didn't have authorization").let {
                        continuation.resumeWithException(it)
                    }
                    return@launch
                }

                Repository.revokeAuthToken(accessToken,refreshToken).enqueue(RevokeAuthTokenCallback(continuation))
            }
        }

    /**
     * Is auth token expired
     */
    fun isAuthTokenExpired(): Boolean {
        // Neither waits for initialization nor suspends. Any exception yields false, so a caller
        // can't tell a valid token from an unreadable state.
        return try {
            AppAuthManager.authStateManager.current.needsTokenRefresh
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * Is Authorized
     */
    suspend fun isAuthorized() = withContext(Dispatchers.IO) {
        // Outcomes: latch timeout gives false; a fresh token gives the stored isAuthorized; a
        // stale token runs refreshAuthToken and reads isAuthorized only if it returned true, else
        // false. An exception from refreshAuthToken, such as PWUnAuthorizedException, lands in the
        // outer catch and also gives false.
        return@withContext try {
            if (!waitForInitialization()) {
                Log.w(TAG, "Interrupted while waiting for app auth")
                false
            } else {
                if (AppAuthManager.authStateManager.current.needsTokenRefresh) {
                    if (refreshAuthToken()) {
                        try {
                            AppAuthManager.authStateManager.current.isAuthorized
                        } catch (ex: Exception) {
                            Log.e(TAG, "isAuthorized() got error", ex)
                            false
                        }
                    } else {
                        false
                    }
                } else {
                    try {
                        AppAuthManager.authStateManager.current.isAuthorized
                    } catch (ex: Exception) {
                        Log.e(TAG, "isAuthorized() got error", ex)
                        false
                    }
                }
            }
        } catch (ex: Exception) {
            Log.e(TAG, "isAuthorized() got error", ex)
            false
        }
    }

    /**
     * WebClient Headers
     */
    suspend fun getWebClientAuthHeaders() = try {
        Log.i(TAG, "get Web Client Auth Headers")
        val passportToken = getPassportToken()
        // With map `+`, the right-hand map wins on a duplicate key, so this Authorization entry
        // replaces any Authorization header from webClientAuthHeaders. Example: passport token
        // "abc" gives Authorization = "YAHOO-MP abc".
        val result: Map<String, String> =
            AppAuthManager.authStateManager.webClientAuthHeaders + mapOf("Authorization" to "YAHOO-MP ${passportToken.passportToken}")
        // Only header names are logged, not their values.
        result.forEach { (k, _) -> Log.i(TAG, "getWebClientAuthHeaders(): $k") }
        result
    } catch (e: Exception) {
        Log.e(TAG, "get Web Client Auth Headers failed", e)
        null
    }

    // Blocks until the auth intent is handled or the wait times out
    @WorkerThread
    private fun waitForInitialization(): Boolean {
        // await returns true at once when the latch is already open, so later calls pay no wait.
        // The @WorkerThread annotation marks this as unsuitable for the main thread, since it may
        // block for the full 10 s.
        return try {
            // False when the auth intent is not ready within 10000 ms, as on an interrupt.
            AppAuthManager.authIntentLatch.await(10000L, TimeUnit.MILLISECONDS)
        } catch (ex: InterruptedException) {
            Log.w(TAG, "Interrupted while waiting for auth intent", ex)
            false
        }
    }

    @SuppressLint("StaticFieldLeak")
    companion object {
        private const val TAG = "PWAppAuthProvider"
        /**
         * Volatile, so the unlocked reads in init and getInstance see an instance published by
         * another thread.
         */
        @Volatile
        private var instance: PWAppAuthProvider? = null

        /**
         * Get PWAppAuthProvider instance
         *
         * @throws IllegalArgumentException init() should be called before
         */
        fun getInstance(): PWAppAuthProvider {
            return instance ?: throw IllegalArgumentException(
                "PWAppAuthProvider didn't initialize. Please call PWAppAuthProvider.init()"
            )
        }

        /**
         * Init PWAppAuthProvider
         *
         * @param context application context
         * @param clientId client id from B2B OAuth server
         * @param redirectUri deep link
         * @param scope
         * @param realm (only for B2B Google provider, pass domain name of your B2B account)
         * @param debug if true, Use Passport UAT to get token
         *
         * @throws IllegalArgumentException redirectUri is not handled by any activity in this app
         */
        fun init(
            context: Context,
            clientId: String,
            redirectUri: String,
            scope: String? = null,
            realm: String? = null,
            debug: Boolean = false
        ) {
            // debug selects the UAT discovery document, and the same flag is also stored in the
            // configuration as debug mode.
            val discoveryUri = if (debug) {
                "https://id-uat.sso.example/identity/.well-known/openid-configuration"
            } else {
                "https://id.sso.example/identity/.well-known/openid-configuration"
            }
            val configuration = Configuration.Builder()
                .setScope(scope)
                .setClientId(clientId)
                .setRedirectUri(redirectUri)
                .setDiscoveryUri(discoveryUri)
                .setRealm(realm)
                .setDebugMode(debug)
                .build()

            // Checked before the instance is created, so a bad redirect URI throws and leaves no
            // instance behind. The check runs on every init call, even when an instance already
            // exists.
            if (!configuration.isRedirectUriRegistered(context)) {
                throw IllegalArgumentException("redirectUri is not handled by any activity in this app! Ensure that the idb2bAuthRedirectScheme in your build.gradle file is correctly configured, or that an appropriate intent filter exists in your app manifest.")
            }

            // Once an instance exists, later init calls still build and check a configuration but
            // keep the first instance, so new clientId, scope or realm values have no effect. The
            // nested synchronized block re-enters the same monitor, which JVM monitors allow.
            instance ?: synchronized(this) {
                instance ?: synchronized(this) {
                    instance ?: PWAppAuthProvider(context, configuration).also { this.instance = it }
                }
            }
        }
    }

}
