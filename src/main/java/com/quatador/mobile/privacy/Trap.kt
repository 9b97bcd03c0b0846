/*
 * Wraps one trap JSON object by reference and reads each field on access with a default. Missing
 * keys give an empty string, false or null instead of an exception.
 */
package com.quatador.mobile.privacy

import java.util.concurrent.TimeUnit

import org.json.JSONObject

/**
 * Unified representation for a DAPI trap object.
 * TrapObject = {id, url, urlExpiry, isHardConsent, repeatInDays}
 */
@JvmInline
internal value class Trap(val value: JSONObject) {

    val id: String
        get() = value.optString("id", "")

    val isHardConsent: Boolean
        get() = value.optBoolean("isHardConsent", false)

    val url: String
        get() = value.optString("url", "")

    fun addToCache(): Boolean = value.optBoolean("addCache", false)

    val repeatInDays: Int?
        get() = if (value.has("repeatInDays")) {
            try {
                // A zero or negative repeatInDays gives null. So does a value getInt cannot
                // convert, which is also logged.
                value.getInt("repeatInDays").takeIf { it > 0 }
            } catch (e: Exception) {
                PrivacyLogger.e(PRIVACY_TRAP_TAG, "Error in trap(id = $id) repeatInDays", e)
                null
            }
        } else null

    fun isExpired(): Boolean {
        return if (value.has("urlExpiry")) {
            try {
                // urlExpiry is in seconds: 5 becomes 5000 ms after the epoch, which is past, so
                // the trap is expired. A zero, negative, absent or unparsable value counts as not
                // expired.
                value.getLong("urlExpiry").takeIf { it > 0 }?.run {
                    TimeUnit.SECONDS.toMillis(this) <= System.currentTimeMillis()
                } == true
            } catch (e: Exception) {
                PrivacyLogger.e(PRIVACY_TRAP_TAG, "Error in trap(id = $id) urlExpiry", e)
                false
            }
        } else false
    }
}
