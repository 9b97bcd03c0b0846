/*
 * Wraps a PWAppAuthProvider singleton to sign users in and out, and publishes the signed-in
 * profile and a per-email passport token as LiveData. The companion's init must run once on the
 * main thread before requireInstance is used. Construction configures the provider, attaches a
 * profile observer, loads the initial profile on the main scope and arranges a sign-out on every
 * environment switch. Profile email changes drive the token flow: the observer cancels any running
 * token job, clears the cached token and, for a new email, starts a fetch. getPassportToken avoids
 * duplicate work by reusing a valid cached token or awaiting a running job for the same email, and
 * otherwise cancels the old job and launches a new one.
 */
package com.yahoo.mobile.client.android.abu.common.idb2b

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.annotation.UiThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils
import com.yahoo.mobile.client.android.abu.common.error.DeveloperError
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.PWAppAuthProvider
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * - At Application.onCreate, call [init] to init IDB2BManager singleton.
 * - At trigger-login (e.g. at profile clicked), inject [IDB2BManager], and then call [startAuth] to start login.
 * - Check [IDB2BManager.isAuthorized] before formatting your web url.
 * - Inject web header for web container. (see [getWebClientAuthHeaders])
 * - Call [getPassportToken] to get Passport Token
 */
class IDB2BManager private constructor(
    context: Context,
    clientConfig: IDB2BClientConfig,
    private val coroutineScope: CoroutineScope = MainScope(),
) {
    companion object {
        var instance: IDB2BManager? = null
            private set

        private const val TAG = "IDB2BManager"

        /**
         * Must be called at Application.onCreate
         */
        @UiThread
        fun init(context: Context, clientConfig: IDB2BClientConfig) {
            // Off-main-thread calls are rejected because instance is a plain unsynchronized field
            // and the constructor calls observeForever, which LiveData permits only on the main
            // thread.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                throw DeveloperError("not main thread")
            }
            // A second init is ignored, so a later clientConfig never replaces the first one.
            if (instance != null) {
                return
            }
            instance = IDB2BManager(context, clientConfig)
        }

        fun requireInstance(): IDB2BManager {
            // Throws NullPointerException if init has not run yet.
            return instance!!
        }
    }

    class PassportTokenRequest(
        override val email: String,
        val job: Deferred<IDB2BPassportToken>,
    ) : IDB2BRequest {
        /**
         * Turns false once the deferred completes, fails or is cancelled.
         */
        override val isRequesting get() = job.isActive
    }

    /**
     * Kotlin runs property initializers in declaration order, so the provider is configured before
     * the init block's calls use it.
     */
    private val appAuthProvider = run {
        Log.d(
            TAG,
            if (clientConfig.isDebug) {
                "staging"
            } else {
                "production"
            },
        )
        PWAppAuthProvider.init(
            context,
            clientConfig.clientId,
            clientConfig.redirectUri,
            clientConfig.scope,
            clientConfig.realm,
            clientConfig.isDebug,
        )
        PWAppAuthProvider.getInstance()
    }

    private val _profile: MutableLiveData<IDB2BProfile?> = MutableLiveData(null)
    val profile: LiveData<IDB2BProfile?> = _profile

    private val _passportToken = MutableLiveData<IDB2BPassportToken?>(null)

    val passportToken: LiveData<IDB2BPassportToken?> = _passportToken

    private var _passportTokenRequest = MutableLiveData<PassportTokenRequest?>(null)

    /**
     * The map exposes the request only through the IDB2BRequest interface, so callers cannot reach
     * its Deferred.
     */
    val passportTokenRequest: LiveData<IDB2BRequest?> = _passportTokenRequest.map { it }

    init {
        // The observer is attached before initProfile posts, so the first loaded profile goes
        // through onLogin; the initial null value matches prevEmail's null and does nothing.
        observeProfile()
        initProfile()
        listenEnvChange()
    }

    private fun initProfile() {
        // A failure here is only logged, leaving the profile null so the user appears logged out.
        coroutineScope.launch(CoroutineExceptionHandler { _, e ->
            e.printStackTrace()
            Log.e(TAG, "No profile at init, ${e::class.java.name}: ${e.message}")
        }) {
            _profile.postValue(getProfile())
        }
    }

    private fun listenEnvChange() {
        EnvironmentSwitchUtils.registerEnvironmentSwitchedListener(object : EnvironmentSwitchUtils.OnEnvironmentSwitchedListener {
            override fun onEnvironmentSwitched(env: EnvironmentSwitchUtils.Environment) {
                coroutineScope.launch(defaultCoroutineExceptionHandler(TAG)) {
                    Log.d(TAG, "signOut by env switch")
                    // A successful signOut posts a null profile, which through the observer
                    // cancels the token job and clears the cached token.
                    signOut()
                }
            }
        })
    }

    private fun observeProfile() {
        _profile.observeForever(object : Observer<IDB2BProfile?> {
            // The setter turns each email change into logout-then-login calls, e.g. a to b calls
            // onLogout(a) then onLogin(b), while a to a or null to null does nothing.
            private var prevEmail: String? = null
                set(value) {
                    if (field == value) return
                    field?.let { onLogout(it) }
                    value?.let { onLogin(it) }
                    field = value
                }

            override fun onChanged(profile: IDB2BProfile?) {
                prevEmail = profile?.email
            }
        })
    }

    private fun onLogin(email: String) {
        _passportTokenRequest.value?.job?.cancel()
        // The cached token is keyed by email, so getPassportToken will not return the old token
        // for the new email even before this post is applied.
        _passportToken.postValue(null)
        coroutineScope.launch(defaultCoroutineExceptionHandler(TAG)) {
            getPassportToken(email)
        }
    }

    private fun onLogout(email: String) {
        _passportTokenRequest.value?.job?.cancel()
        _passportToken.postValue(null)
    }

    /**
     * For injecting as header
     */
    suspend fun getWebClientAuthHeaders() = appAuthProvider.getWebClientAuthHeaders()

    suspend fun isAuthorized() = appAuthProvider.isAuthorized()
    /**
     * Reads the current LiveData value, so this is false until the initial profile load has posted
     * and been applied.
     */
    fun isUserLoggedIn() = profile.value != null

    suspend fun refreshAuthToken() = appAuthProvider.refreshAuthToken()
    suspend fun signOut() = appAuthProvider.signOut()
        .also {
            // Only a successful sign-out clears the profile; a false result leaves the user logged
            // in.
            if (it) _profile.postValue(null)
        }

    /**
     * On success the profile is reloaded and posted, and the observer then starts the passport
     * token fetch for its email.
     */
    suspend fun startAuth(activity: Activity) = appAuthProvider.startAuth(activity)
        .also { success ->
            if (success) _profile.postValue(getProfile())
        }

    // region Profile
    private suspend fun getProfile() = appAuthProvider.getProfile().toIDB2BProfile()

    // endregion
    // region Passport Token

    /**
     * Start serial token fetching based on current user email profile. Returns deferred token or a new token.
     */
    suspend fun getPassportToken(): IDB2BPassportToken {
        // Also throws before the initial profile load has been applied.
        val email = profile.value?.email ?: throw IllegalStateException("Not login, no profile")
        return getPassportToken(email)
    }

    /**
     * Start serial token fetching based on the given email. Returns deferred token or a new token.
     */
    private suspend fun getPassportToken(email: String): IDB2BPassportToken {
        // A cached token is reused only if it is unexpired and belongs to this email.
        _passportToken.value?.let { token ->
            if (!token.isExpired && token.email == email) {
                Log.d(TAG, "getPassportToken: existing token")
                return token
            }
        }

        _passportTokenRequest.value?.let { request ->
            when {
                // Joins a running fetch for the same email instead of starting a second request.
                request.email == email && request.job.isActive -> {
                    Log.d(TAG, "getPassportToken: await existing job")
                    return request.job.await()
                }
                else -> {
                    Log.d(TAG, "getPassportToken: cancel previous job for different profile")
                    // Also reached for a finished job with the same email, which is then replaced
                    // by a fresh fetch.
                    request.job.cancel()
                }
            }
        }

        // The job runs on the shared scope, not the caller's, so cancelling a caller only abandons
        // its await; cancelling the stored job is what stops the fetch.
        val job = coroutineScope.async {
            Log.d(TAG, "getPassportToken: start fetching")
            appAuthProvider.getPassportToken()
                .toIDB2BPassportToken(email)
                .also { token ->
                    Log.d(TAG, "getPassportToken: fetched")
                    _passportToken.postValue(token)
                }
        }
        // This runs on success, failure or cancel, so the request LiveData falls back to null and
        // isRequesting observers see the fetch end in every case, unless a newer request replaced it.
        job.invokeOnCompletion {
            Log.d(TAG, "getPassportToken: end of request")
            // Completion handlers can run on whichever thread finishes the job, so the setValue is
            // moved onto the main-dispatched scope.
            coroutineScope.launch {
                if (_passportTokenRequest.value?.job === job) _passportTokenRequest.value = null
            }
        }
        val request = PassportTokenRequest(
            email = email,
            job = job,
        )
        if (Looper.myLooper() == Looper.getMainLooper()) {
            _passportTokenRequest.value = request
        } else {
            _passportTokenRequest.postValue(request)
        }
        // On the main thread the token request is set at once, so a second call sees this job;
        // from other threads it is published with postValue.
        return job.await()
    }

    // endregion
}
