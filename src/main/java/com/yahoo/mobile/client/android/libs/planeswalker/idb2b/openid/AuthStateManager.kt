package com.yahoo.mobile.client.android.libs.planeswalker.idb2b.openid

import android.util.Log
import androidx.annotation.AnyThread
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.util.IDB2BPreference
import java.util.concurrent.atomic.AtomicReference
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.TokenResponse
import org.json.JSONException

/**
 * Persistence mechanism for an [AuthState] instance.
 * This stores the instance through [IDB2BPreference], and provides thread-safe access and
 * mutation.
 */
internal class AuthStateManager {

    companion object {
        private const val TAG = "AuthStateManager"
    }

    /**
     * In-memory cache of the state; null means it has not been loaded yet.
     */
    private val currentAuthState: AtomicReference<AuthState?> = AtomicReference()

    @AnyThread
    @Synchronized
    private fun readState(): AuthState {
        // Missing or unreadable stored state gives an empty AuthState, which is not written back
        // until replace.
        val currentState = IDB2BPreference.readState() ?: return AuthState()
        return try {
            AuthState.jsonDeserialize(currentState)
        } catch (ex: JSONException) {
            Log.w(TAG, "Failed to deserialize stored auth state - discarding")
            AuthState()
        }
    }

    @AnyThread
    @Synchronized
    private fun writeState(state: AuthState?) {
        // A null state passes null to the preference writer.
        val wrote: Boolean = IDB2BPreference.writeState(state?.jsonSerializeString())
        if (!wrote) {
            Log.w(TAG, "Failed to write state to shared prefs")
        }
    }

    /**
     * Returns the current [AuthState] as last persisted either by [.replace] or
     * [.updateAfterTokenResponse], or the empty state if there is no persisted state.
     */
    @get:AnyThread
    val current: AuthState
        get() {
            if (currentAuthState.get() != null) {
                return currentAuthState.get()!!
            }
            var state: AuthState = readState()
            // If two threads load at once, only the first stored instance wins. The loser returns
            // the cached one, so all callers share one object.
            return if (currentAuthState.compareAndSet(null, state)) {
                state
            } else {
                currentAuthState.get() ?: state
            }
        }

    /**
     * Returns the id token if the current authState is authorized
     */
    @get:AnyThread
    val idTokenOnAuth: String?
        get() {
            // The id token is stored separately and is returned only while the state is
            // authorized.
            return if (!current.isAuthorized) {
                null
            } else {
                IDB2BPreference.readIdTokenOnAuth()
            }
        }

    /**
     * Returns the headers used by the web client, or an empty map if there is no
     * code verifier or refresh token
     */
    @get:AnyThread
    val webClientAuthHeaders: Map<String, String>
        get() {
            // Headers are sent only when both a pending auth request and a refresh token exist.
            val codeVerifier = AppAuthManager.authRequest.get()?.codeVerifierChallenge ?: return emptyMap()
            val refreshToken = AppAuthManager.authStateManager.current.refreshToken ?: return emptyMap()
            return mapOf(
                Pair("x-b2b-refresh-token", refreshToken),
                Pair("x-b2b-client-id", AppAuthManager.configuration.clientId),
                Pair("x-b2b-code-verifier", codeVerifier)
            )
        }

    /**
     * Replaces the current state with the new one.
     */
    @AnyThread
    fun replace(state: AuthState): AuthState {
        // Persisting happens first, but a failed write is only logged; the cache is still updated.
        writeState(state)
        currentAuthState.set(state)
        return state
    }

    /**
     * Updates the current state after an auth request with the new AuthorizationResponse
     */
    @AnyThread
    fun updateAfterAuthorization(
        response: AuthorizationResponse?,
        ex: AuthorizationException?
    ): AuthState {
        // This updates the shared cached instance in place, so other holders see the change before
        // it is persisted.
        val current: AuthState = current
        current.update(response, ex)
        return replace(current)
    }

    /**
     * Updates the current state with the new TokenResponse.
     */
    @AnyThread
    fun updateAfterTokenResponse(
        response: TokenResponse?,
        ex: AuthorizationException?
    ): AuthState {
        val current: AuthState = current
        current.update(response, ex)
        return replace(current)
    }

    /**
     * Persists idToken to IDB2BPreference
     */
    @AnyThread
    fun updateIdTokenOnAuth(idToken: String?) {
        val wrote: Boolean = IDB2BPreference.writeIdTokenOnAuth(idToken)
        if (!wrote) {
            Log.w(TAG, "Failed to write idToke to shared prefs")
        }
    }
}
