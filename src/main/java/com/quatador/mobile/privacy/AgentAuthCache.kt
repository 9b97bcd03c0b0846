/*
 * Keeps a DPoP token, an access token, its expiry and its last refresh time in one process-wide
 * encrypted preferences file. A lazily created singleton opens the file with an AES-256 master
 * key. If the first attempt fails, it empties the plain preferences of the same name and retries
 * once. If both attempts fail, preferences stay null, every read returns its default and every
 * write is dropped. All static accessors go through getInstance, so the file is opened with the
 * first caller's context.
 */
package com.quatador.mobile.privacy

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

/**
 * Save and fetch cached agent auth tokens
 */
class AgentAuthCache private constructor(context: Context) {
    /**
     * Null only when both creation attempts failed, which is why every accessor null-checks it.
     */
    private val preferences: SharedPreferences?

    init {
        preferences = try {
            val masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
            EncryptedSharedPreferences.create(
                AGENT_AUTH_SHARED_PREFS,
                masterKey,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) { // retry once after failure
            // The retry first empties the same-named preferences file, so the second attempt
            // starts with no stored entries.
            try {
                // clear previous preferences
                context.getSharedPreferences(AGENT_AUTH_SHARED_PREFS, 0).edit().clear().commit()
                val masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
                EncryptedSharedPreferences.create(
                    AGENT_AUTH_SHARED_PREFS,
                    masterKey,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            } catch (e: Exception) {
                PrivacyLog.with().errorMessage("$e").logEvent(
                    context,
                    "privacy_encrypted_sharedprefs_create_failure"
                )
                null
            }
        }
    }

    /**
     * Removes the access token, its expiry and its refresh time, but keeps the token stored under
     * dpop_token.
     */
    fun clear() {
        preferences?.edit()?.remove("access_token_expiry_time_in_seconds")
            ?.remove("access_token_last_refresh_time")
            ?.remove("dpop_access_token")?.apply()
    }

    companion object {

        @VisibleForTesting
        internal const val AGENT_AUTH_SHARED_PREFS =
            "com_quatador_mobile_agent_auth_shared_prefs"

        @JvmStatic
        fun saveDPoPToken(context: Context, dpopToken: String) {
            getInstance(context).preferences?.edit()?.putString(
                "dpop_token",
                dpopToken
            )?.apply()
        }

        @JvmStatic
        fun getDPoPToken(context: Context): String? {
            // Returns an empty string when no token is stored, and null only when the preferences
            // could not be created.
            return getInstance(context).preferences?.getStringSafely(
                "dpop_token",
                ""
            )
        }

        @JvmStatic
        fun saveDPoPAccessTokenAndExpiry(
            context: Context,
            accessToken: String,
            accessTokenExpiry: Long
        ) {
            val agentAuthCache = getInstance(context)
            agentAuthCache.preferences?.edit()?.putString(
                "dpop_access_token",
                accessToken
            )?.apply()
            agentAuthCache.preferences?.edit()?.putLong(
                "access_token_expiry_time_in_seconds",
                accessTokenExpiry
            )?.apply()
            // The refresh time is recorded in wall-clock milliseconds, while the expiry is stored
            // exactly as the caller passed it.
            agentAuthCache.preferences?.edit()?.putLong(
                "access_token_last_refresh_time",
                System.currentTimeMillis()
            )?.apply()
        }

        @JvmStatic
        fun getDPoPAccessToken(context: Context): String? {
            return getInstance(context).preferences?.getStringSafely(
                "dpop_access_token",
                ""
            )
        }

        @JvmStatic
        fun getDPoPAccessTokenExpiryInSeconds(context: Context): Long {
            // Returns zero both for a missing value and when the preferences are unavailable.
            return getInstance(context).preferences?.getLongSafely(
                "access_token_expiry_time_in_seconds",
                0L
            ) ?: 0L
        }

        @JvmStatic
        fun getDPoPAccessTokenLastRefreshTime(context: Context): Long {
            return getInstance(context).preferences?.getLongSafely(
                "access_token_last_refresh_time",
                0L
            )
                ?: 0L
        }

        @Volatile
        private var INSTANCE: AgentAuthCache? = null

        @JvmStatic
        @VisibleForTesting
        fun getInstance(context: Context): AgentAuthCache {
            // The volatile field lets the fast path skip the lock. The second check inside the
            // lock keeps two racing threads from each creating an instance.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: AgentAuthCache(context).also { INSTANCE = it }
            }
        }
    }
}
