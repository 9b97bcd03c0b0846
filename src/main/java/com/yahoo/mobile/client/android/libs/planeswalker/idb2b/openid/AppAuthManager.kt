/*
 * Sets up an AppAuth OpenID client and keeps one authorization request ready for use.
 * initializeAppAuth must run first, since it fills every lateinit field. It then takes the
 * discovery configuration either from the persisted state or from a discovery fetch. Both paths
 * reach initializeClient, createAuthRequest and warmUpBrowser, which publish the request and a
 * custom tab intent through AtomicReferences and release authIntentLatch. performTokenRequest then
 * sends token exchanges using client authentication taken from the same persisted state.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.idb2b.openid

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.annotation.WorkerThread
import androidx.browser.customtabs.CustomTabsIntent
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.util.IDB2BPreference
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.util.generateRandomNonce
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ClientAuthentication
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.browser.AnyBrowserMatcher
import net.openid.appauth.connectivity.DefaultConnectionBuilder

internal object AppAuthManager {

    private const val TAG = "AppAuthManager"

    /**
     * Set only by initializeAppAuth, so reading any of these lateinit fields earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var applicationContext: Context
    internal lateinit var authStateManager: AuthStateManager
    internal lateinit var configuration: Configuration

    // Pre-load auth request
    internal val authRequest: AtomicReference<AuthorizationRequest> = AtomicReference()

    /**
     * Built from the application context and replaced on every initializeAppAuth call.
     */
    @SuppressLint("StaticFieldLeak")
    internal lateinit var authService: AuthorizationService
    internal val authIntent = AtomicReference<CustomTabsIntent>()
    /**
     * The count is one, so only the first warmUpBrowser releases waiters; later calls update
     * authIntent but leave the latch at zero.
     */
    internal val authIntentLatch = CountDownLatch(1)

    private fun createAuthorizationService(): AuthorizationService {
        // AnyBrowserMatcher lets AppAuth use whichever browser is installed.
        val builder = AppAuthConfiguration.Builder()
        builder.setBrowserMatcher(AnyBrowserMatcher.INSTANCE)
            .setConnectionBuilder(DefaultConnectionBuilder.INSTANCE)

        val appAuthConfig = builder.build()

        return AuthorizationService(applicationContext, appAuthConfig)
    }

    /**
     * Stores the service configuration retrieved from the discovery document and
     * initializes the client.
     */
    @WorkerThread
    private fun handleConfigurationRetrievalResult(
        config: AuthorizationServiceConfiguration?,
        ex: AuthorizationException?
    ) {
        // On failure nothing further is set up, so authRequest and authIntent stay as they were.
        if (config == null) {
            Log.d(TAG, "Failed to retrieve discovery document", ex)
            return
        }

        // Persisting the state with its discovered configuration lets the next start with the same
        // configuration hash skip the fetch.
        authStateManager.replace(AuthState(config))

        initializeClient()
    }

    /**
     * Creates the authorization request and warms up the browser for it.
     */
    @WorkerThread
    private fun initializeAuthRequest() {
        createAuthRequest()
        warmUpBrowser()
    }

    @WorkerThread
    private fun initializeClient() {
        // A missing clientId aborts setup before any request is built.
        if (configuration.clientId != null) {
            Log.i(TAG, "Using static client ID: ${configuration.clientId}")
        } else {
            throw IllegalArgumentException(
                "clientId is required but not specified in the configuration"
            )
        }
        initializeAuthRequest()
    }

    /**
     * Prepares a custom tab intent for the pending authorization request.
     */
    @WorkerThread
    private fun warmUpBrowser() {
        Log.i(TAG, "Warming up browser instance for auth request")
        // If authRequest is still empty, the safe call passes null as the URI.
        val authIntentBuilder: CustomTabsIntent.Builder =
            authService.createCustomTabsIntentBuilder(authRequest.get()?.toUri())

        authIntent.set(authIntentBuilder.build())
        // The intent is stored before the countdown, so a thread released by the latch sees it.
        authIntentLatch.countDown()
    }

    fun createAuthRequest() {
        val parameters = mutableMapOf<String, String?>()
        // Realm may be null; the map's value type allows that.
        parameters["realm"] = configuration.realm

        // generate nonce to be used in auth flow
        parameters["nonce"] = generateRandomNonce()

        // Requires the discovery configuration to be in the current state first, whether from the
        // fetch callback or from stored state.
        val discoveredServiceConfig =
            authStateManager.current.authorizationServiceConfiguration
                ?: throw IllegalArgumentException(
                    "Failed to retrieve discovery's authorizationServiceConfiguration"
                )

        // Authorization-code flow; AppAuth's builder also creates a PKCE code verifier by default,
        // which webClientAuthHeaders reads back.
        val authRequestBuilder = AuthorizationRequest.Builder(
            discoveredServiceConfig,
            configuration.clientId,
            ResponseTypeValues.CODE,
            configuration.redirectUri
        ).setScope(configuration.scope)
            .setAdditionalParameters(parameters)

        // Overwrites any earlier request, together with its nonce.
        authRequest.set(authRequestBuilder.build())
    }

    @WorkerThread
    suspend fun initializeAppAuth(context: Context, config: Configuration) {
        withContext(Dispatchers.IO) {
            applicationContext = context.applicationContext
            configuration = config
            // A fresh manager loads persisted state lazily on first access to current.
            authStateManager = AuthStateManager()

            authService = createAuthorizationService()

            // Example: on first run no hash is stored, so it differs; the state is reset to empty
            // and the new hash is saved.
            if (hasConfigurationChanged(configuration)) {
                Log.i(TAG, "Configuration change detected, discarding old state")
                authStateManager.replace(AuthState())
                acceptConfiguration(configuration)
            }
            if (authStateManager.current.authorizationServiceConfiguration != null) {
                // already set up
                initializeClient()
                // Stored configuration needs no network fetch.
                return@withContext
            }
            // fetch the authorization service configuration from the discovery document
            val discoveryUri = requireNotNull(configuration.discoveryUri) {
                "discoveryUri is required but not specified in the configuration."
            }
            // Returns without waiting; the callback completes setup, so callers should wait on
            // authIntentLatch rather than on this function.
            AuthorizationServiceConfiguration.fetchFromUrl(
                discoveryUri,
                { serviceConfiguration, ex -> handleConfigurationRetrievalResult(serviceConfiguration, ex) },
                DefaultConnectionBuilder.INSTANCE
            )
        }
    }

    fun performTokenRequest(
        request: TokenRequest,
        callback: AuthorizationService.TokenResponseCallback
    ) {
        val clientAuthentication: ClientAuthentication
        try {
            // Throws UnsupportedAuthenticationMethod when the stored configuration's token
            // endpoint auth method is not one AppAuth supports.
            clientAuthentication = authStateManager.current.clientAuthentication
        } catch (ex: ClientAuthentication.UnsupportedAuthenticationMethod) {
            Log.d(
                TAG,
                "Token request cannot be made, " +
                    "client authentication for the token endpoint could not be constructed (%s)",
                ex
            )
            // The callback is never invoked in this case.
            return
        }

        authService.performTokenRequest(request, clientAuthentication, callback)
    }

    /**
     * True when no hash was stored yet or the stored one belongs to other settings.
     */
    private fun hasConfigurationChanged(config: Configuration): Boolean =
        config.configurationHash != IDB2BPreference.readLastConfigurationHash()

    /**
     * Remembers these settings, so the next start under them keeps the stored auth state.
     */
    private fun acceptConfiguration(config: Configuration) {
        // Only called after the state has been reset for the new configuration.
        IDB2BPreference.writeLastConfigurationHash(config.configurationHash)
    }
}
