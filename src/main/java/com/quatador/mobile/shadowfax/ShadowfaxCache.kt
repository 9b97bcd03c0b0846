/*
 * Stores push-registration state in one private SharedPreferences file, using per-endpoint keys
 * made of the endpoint URI string, an underscore and a fixed suffix. Registration ids, their save
 * timestamps and hashed identifiers are read and written through these derived keys. The push
 * token, startup timestamp and notification-permission flag use plain fixed keys. Every write is
 * committed with apply, so later reads in the process see it at once while the disk write runs in
 * the background. A migration scans all stored keys, moves per-endpoint records from the old
 * domain to the new one, and writes a marker so later calls skip the scan.
 */
package com.quatador.mobile.shadowfax

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import java.util.Locale
import kotlin.jvm.JvmStatic

object ShadowfaxCache {

    /**
     * Name of the private preferences file; every method here reads and writes this one file.
     */
    const val SHADOWFAX_SHARED_PREFS = "com_quatador_mobile_shadowfax_shared_prefs"
    const val KEY_LAST_REGISTERED_TIMESTAMP = "last_registered_timestamp"
    const val KEY_LAST_HASHED_REGISTERED_IDENTIFIERS = "last_hashed_registered_identifiers"
    const val KEY_REGISTRATION_ID = "regId"
    const val KEY_PUSH_TOKEN = "pushToken"
    const val KEY_LAST_STORED_NOTIFICATION_PERMISSION = "last_stored_notification_permission"
    const val KEY_LAST_STARTUP_TIMESTAMP = "last_startup_timestamp"
    const val DELIMITER_UNDERSCORE = "_"
    /**
     * These two endpoint-override keys are used directly as preference keys by
     * getRivendellEndpoint and updatRivendellEndpoint.
     */
    const val KEY_RIVEDELL_ENDPOINT_STAGING = "sdfx_endpoint_staging"
    const val KEY_RIVEDELL_ENDPOINT_PROD = "sdfx_endpoint_prod"
    /**
     * Marker key: once it holds any value, updateCachedVierizonmediaDomainEndpoint returns false
     * without scanning.
     */
    const val KEY_UPDATED_CACHED_VALSATEC_ENDPOINT = "KEY_UPDATED_CACHED_VALSATEC_ENDPOINT"

    @JvmStatic
    fun getString(context: Context, key: String): String? {
        val sharedPreferences = getSharedPreferences(context)
        return sharedPreferences.getString(key, null)
    }

    @JvmStatic
    fun getStringOrDefault(context: Context, key: String, defaultStr: String): String {
        // Returns defaultStr when the key is absent; the elvis also covers a null coming back from
        // the preferences call.
        return getSharedPrefsString(context, key, defaultStr) ?: defaultStr
    }

    @VisibleForTesting
    internal fun getSharedPrefsString(context: Context, key: String, defaultStr: String?): String? {
        return getSharedPreferences(context).getString(key, defaultStr)
    }

    @JvmStatic
    fun putString(context: Context, key: String, value: String) {
        val sharedPreferences = getSharedPreferences(context)
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    @JvmStatic
    fun getSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(SHADOWFAX_SHARED_PREFS, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun clearKey(context: Context, key: String) {
        val sharedPreferences = getSharedPreferences(context)
        val editor = sharedPreferences.edit()
        editor.remove(key)
        editor.apply()
    }

    @JvmStatic
    fun saveRegistrationId(context: Context, endpoint: Uri, registrationId: String) {
        // An empty id is ignored, so neither the id nor its timestamp is touched.
        if (!TextUtils.isEmpty(registrationId)) {
            putString(context, getRegIdKey(endpoint), registrationId)
            // The save time is stored as epoch milliseconds in text form under the endpoint's
            // timestamp key, so each saved id carries the time it was stored.
            setCachedTimestamp(context, endpoint, System.currentTimeMillis().toString())
        }
    }

    @JvmStatic
    fun getCachedRegistrationId(context: Context, endpoint: Uri): String? {
        return getString(context, getRegIdKey(endpoint))
    }

    @JvmStatic
    fun getCachedPushToken(context: Context): String? {
        return getString(context, KEY_PUSH_TOKEN)
    }

    @JvmStatic
    fun savePushToken(context: Context, pushToken: String) {
        putString(context, KEY_PUSH_TOKEN, pushToken)
    }

    @JvmStatic
    fun clearRegistrationId(context: Context, endpoint: Uri) {
        clearKey(context, getRegIdKey(endpoint))
    }

    /**
     * Save new app startup time, and the permission state
     */
    @JvmStatic
    fun setLastLogNotificationPermissionStatusTimestamp(context: Context, timestamp: String, state: Boolean) {
        // The timestamp and the permission flag are written in two separate edits.
        putString(context, KEY_LAST_STARTUP_TIMESTAMP, timestamp)
        val sharedPreferences = getSharedPreferences(context)
        val editor = sharedPreferences.edit()
        editor.putBoolean(KEY_LAST_STORED_NOTIFICATION_PERMISSION, state)
        editor.apply()
    }

    @JvmStatic
    fun getLastLogNotificationPermissionStatusTimestamp(context: Context): Pair<String, Boolean> {
        // Before anything has been saved, this yields the pair ("0", false).
        val lastStartupTimestamp = getStringOrDefault(context, KEY_LAST_STARTUP_TIMESTAMP, "0")
        val sharedPreferences = getSharedPreferences(context)
        val cachedNotificationState = sharedPreferences.getBoolean(KEY_LAST_STORED_NOTIFICATION_PERMISSION, false)
        return Pair(lastStartupTimestamp, cachedNotificationState)
    }

    @JvmStatic
    fun setCachedTimestamp(context: Context, endpoint: Uri, timestamp: String) {
        putString(context, getRegTimeKey(endpoint), timestamp)
    }

    @JvmStatic
    fun getCachedTimestamp(context: Context, endpoint: Uri): String? {
        return getString(context, getRegTimeKey(endpoint))
    }

    @JvmStatic
    fun saveHashedRegisteredIdentifiers(context: Context, endpoint: Uri, hashedIdentifiers: String) {
        putString(context, getHashedRegisteredIdentifierKey(endpoint), hashedIdentifiers)
    }

    @JvmStatic
    fun getCachedRegisteredIdentifiers(context: Context, endpoint: Uri): String? {
        return getString(context, getHashedRegisteredIdentifierKey(endpoint))
    }

    @JvmStatic
    fun getRivendellEndpoint(context: Context, type: String): String {
        // The type string is itself the preference key; with no stored override, the staging key
        // falls back to STAGING_ENDPOINT and any other type falls back to PROD_ENDPOINT.
        return getStringOrDefault(context, type,
            if (type == KEY_RIVEDELL_ENDPOINT_STAGING) ShadowfaxEnvironment.STAGING_ENDPOINT
            else ShadowfaxEnvironment.PROD_ENDPOINT)
    }

    @JvmStatic
    fun updatRivendellEndpoint(context: Context, type: String, endpoint: String?) {
        // Null or empty removes the override, so later reads return the built-in default instead
        // of an empty string.
        if (endpoint.isNullOrEmpty()) {
            clearKey(context, type)
        } else putString(context, type, endpoint)
    }

    private fun getHashedRegisteredIdentifierKey(endpoint: Uri) =
        "$endpoint$DELIMITER_UNDERSCORE$KEY_LAST_HASHED_REGISTERED_IDENTIFIERS"

    private fun getRegIdKey(endpoint: Uri) = "$endpoint$DELIMITER_UNDERSCORE$KEY_REGISTRATION_ID"

    private fun getRegTimeKey(endpoint: Uri) = "$endpoint$DELIMITER_UNDERSCORE$KEY_LAST_REGISTERED_TIMESTAMP"

    /**
     * return List of endpoints that have cached Registration Id
     */
    @JvmStatic
    fun getAllEndpoints(context: Context): List<String> {
        val entries = getSharedPreferences(context).all
        val registrationIdCache: MutableList<String> = ArrayList()
        for ((key) in entries) {
            if (key.endsWith("$DELIMITER_UNDERSCORE$KEY_REGISTRATION_ID")) {
                registrationIdCache.add(key.replace("$DELIMITER_UNDERSCORE$KEY_REGISTRATION_ID", ""))
            }
        }
        return registrationIdCache
    }

    /**
     * Moves a valsatec.com keyed record to the matching yahoo.com key,
     * unless that key already holds a value
     * @return the new key for a matching valsatec.com key, otherwise the original key
     */
    @JvmStatic
    fun doUpdateCachedVeirizonmediaDomainRecord(context: Context, oldCachedKey: String, oldCachedValue: String): String {
        // The match and the replace below are both case-insensitive, so a key spelled with
        // upper-case letters is moved like any other.
        if (!oldCachedKey.lowercase(Locale.getDefault()).contains(".valsatec.com$DELIMITER_UNDERSCORE")) {
            return oldCachedKey
        }
        val newCacheKey = oldCachedKey.replace("valsatec.com$DELIMITER_UNDERSCORE", "yahoo.com$DELIMITER_UNDERSCORE", ignoreCase = true)
        // The old key is removed before the check, so if the new key already holds a non-empty
        // value, the old value is dropped rather than kept under either key.
        clearKey(context, oldCachedKey)
        val testCacheValue = getString(context, newCacheKey)
        if (testCacheValue.isNullOrEmpty())
            putString(context, newCacheKey, oldCachedValue)
        return newCacheKey
    }

    /**
     * Copies old registration id/timestamp/hash from valsatec.com keys to matching yahoo.com keys
     *
     * @return false if the update was already done before, true otherwise
     */
    @JvmStatic
    @Synchronized
    fun updateCachedVierizonmediaDomainEndpoint(context: Context): Boolean {
        // Synchronized on the object, so two calls to this method cannot interleave their scans.
        val cachedValue = getString(context, KEY_UPDATED_CACHED_VALSATEC_ENDPOINT)
        if (cachedValue != null) {
            return false
        }
        val cachedEntries = getSharedPreferences(context).all
        for ((key, value) in cachedEntries) {
            // Values that are not strings are passed on as empty strings; the per-endpoint records
            // written by this object are all strings.
            val cacheValue = if (value is String) value else ""
            // Only the three per-endpoint suffixes are migrated; the push token, startup data and
            // endpoint overrides stay in place.
            if (!(key.endsWith("$DELIMITER_UNDERSCORE$KEY_REGISTRATION_ID") ||
                        key.endsWith("$DELIMITER_UNDERSCORE$KEY_LAST_REGISTERED_TIMESTAMP") ||
                        key.endsWith("$DELIMITER_UNDERSCORE$KEY_LAST_HASHED_REGISTERED_IDENTIFIERS"))) continue
            doUpdateCachedVeirizonmediaDomainRecord(context, key, cacheValue)
        }
        // The marker is written after the loop, so a call that throws midway leaves it unset and
        // the next call scans again.
        putString(context, KEY_UPDATED_CACHED_VALSATEC_ENDPOINT, "y")
        return true
    }
}
