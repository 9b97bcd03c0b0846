/*
 * Default provider that reads the user agent from the environment config and credentials from the
 * current user profile. Each token getter returns null when no profile or matching user is set.
 */
package com.yahoo.mobile.client.android.tripledots.network

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry

import kotlinx.coroutines.runBlocking

internal class DefaultApiCredentialProvider: ApiCredentialProvider {
    override fun getUserAgent(): String {
        return TDSEnvironment.config.userAgent
    }

    override fun getCookie(): String? {
        return UserProfileRegistry.getCurrentUserProfile()?.yahooUser?.cookie
    }

    override fun getB2bToken(): String? {
        // Blocks the calling thread until the passport token request returns, so the profile is
        // read only after that request finishes.
        runBlocking {
            UserProfileRegistry.requestB2bUserPassportToken()
        }
        return UserProfileRegistry.getCurrentUserProfile()?.b2bUser?.passportToken
    }

    override fun getJwtToken(): String? {
        return UserProfileRegistry.getCurrentUserProfile()?.b2bUser?.jwtToken
    }
}
