/*
 * Obtains a chat token for the current user profile type, or for Yahoo when no type is set. It can
 * return the cached token, makes sure a user profile exists first, then asks the type's own
 * source: a token call with a retried wssid, a B2b request, or a delegate callback for Joma. Valid
 * tokens are saved in the registry. Failures reset the stored token while the job is active, are
 * logged, and are rethrown.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSJomaUser
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfileType
import com.yahoo.mobile.client.android.tripledots.model.Token
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal suspend inline fun CoroutineScope.fetchAndUpdateToken(useCache: Boolean): Token? {
    val type = UserProfileRegistry.currentUserProfileType ?: TDSUserProfileType.Yahoo

    // Return cached token directly form memory.
    if (useCache) {
        UserProfileRegistry.currentToken?.let { return it }
    }

    // Must ensure the UserProfile is validated before requesting Token.
    if (!UserProfileRegistry.hasUserProfile()) {
        UserProfileRegistry.requestAndUpdateUserProfile(type)
    }
    // A second check is needed because the profile request may still leave no profile; in that
    // case the caller gets null instead of an exception.
    if (!UserProfileRegistry.hasUserProfile()) {
        TDSLog.w("ApiClient", "connect(): Skip to fetch token due to UserProfile is not ready.")
        return null
    }

    // error() throws outside runCatching, so this case skips the token reset and the failure log
    // below.
    if (!isActive) error("failed to call fetchAndUpdateToken() due to the current Job isn't active")

    val userProfile = UserProfileRegistry.currentUserProfile
    return runCatching {
        when (type) {
            TDSUserProfileType.Yahoo -> ApiClient.papiClient.getToken(
                ApiClient.getWssidWithRetry(caller = "fetchAndUpdateToken"),
                "JK"
            )
            TDSUserProfileType.B2b -> ApiClient.getTokenForB2bUser(userProfile)
            // Bridges the delegate's callback into the coroutine: success resumes with a Token
            // built from the Joma user, and failure resumes with the exception so that runCatching
            // catches it.
            TDSUserProfileType.Joma -> suspendCoroutine {
                TDSEnvironment.config.loginUserProfileDelegate?.onRequireJomaProfile(
                    callback = object : TDSCallback<TDSJomaUser> {
                        override fun onFailure(throwable: Throwable) {
                            it.resumeWithException(throwable)
                        }

                        override fun onSuccess(response: TDSJomaUser) {
                            it.resume(
                                Token(
                                    imUserId = response.jomaUserId,
                                    token = response.token,
                                    partnerBrandId = response.partnerBrandId
                                )
                            )
                        }
                    }
                )
            }
        }.also { token ->
            if (token.isValid()) {
                // Invalid tokens are still returned to the caller but are not stored.
                UserProfileRegistry.updateToken(token, type)
            }
        }
    }
        .onFailure { exception ->
            // Only reset the token while the job is still active.
            if (isActive) {
                UserProfileRegistry.resetToken()
            }
            TDSLog.e("ApiClient", "Failed to getToken() due to ${exception.getStackTraceString()}")
        }
        .getOrThrow()
}
