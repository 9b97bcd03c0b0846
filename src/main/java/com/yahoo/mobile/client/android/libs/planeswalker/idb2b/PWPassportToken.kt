package com.yahoo.mobile.client.android.libs.planeswalker.idb2b

import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.network.model.PassportToken
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.openid.AppAuthManager
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

data class PWPassportToken(val passportToken: String, val expirationTime: Long) {
    companion object {
        internal fun from(passportToken: PassportToken): PWPassportToken {
            // use the token's own expiration time if it parses; otherwise fall back to the
            // access token's expiration time, or one minute from now
            val endTime = try {
                // A null expirationTime throws here and is caught, taking the fallback path.
                PASSPORT_TOKEN_DATE_FORMAT.parse(passportToken.expirationTime!!)?.time
            } catch (e: Exception) {
                // ignore
                null
            }
            // Fallback order: parsed time, then the access token's expiry, then 60000 ms (one
            // minute) from now.
            return PWPassportToken(passportToken.passportToken, endTime
                    ?: (AppAuthManager.authStateManager.current.accessTokenExpirationTime
                            ?: (System.currentTimeMillis() + 60000)))
        }
    }
}

/**
 * SimpleDateFormat is not thread-safe and this instance is shared by every call to from; the
 * trailing Z is matched literally, so the time zone is set to UTC.
 */
private val PASSPORT_TOKEN_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.TAIWAN).apply {
    timeZone = TimeZone.getTimeZone("UTC")
}
