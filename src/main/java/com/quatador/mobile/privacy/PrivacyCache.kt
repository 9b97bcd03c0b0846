/*
 * Persists per-account privacy state in a private SharedPreferences file: session ids, trap lists
 * and the times each trap was shown, the GUC cookie and its recheck time, privacy links JSON, and
 * the consent record with its recheck and expiry times. Each key is prefixed with the account
 * guid, or "device" when there is no account. Callers ask the refresh* predicates whether cached
 * data is stale, store fresh server responses through the save and update methods, and read back
 * through getters that treat missing or unparsable data as absent. The consent record also drives
 * the IAB TCF, US privacy and GPP keys, which are written into the app's default preferences.
 * purgeCachedData wipes the private file but keeps the current user and the remote-config values,
 * and removes the IAB keys only when the stored CMP SDK id matches this object's own value.
 */
package com.quatador.mobile.privacy

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.text.TextUtils
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import androidx.preference.PreferenceManager
import com.evnolin.mobile.acookieprovider.ACookieProvider
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlin.jvm.Synchronized
import org.json.JSONArray
import org.json.JSONObject

object PrivacyCache {
    /**
     * Name of the private file that getPrivacyPreferences opens. purgeCachedData clears this whole
     * file.
     */
    @VisibleForTesting
    const val PRIVACY_SHARED_PREFS = "com_quatador_mobile_privacy_shared_prefs"

    // Shared preference key
    internal const val SID = "sid"
    /**
     * clearTrap builds "${guid}_trap_uri" by hand, so this value and that literal must stay the
     * same.
     */
    @VisibleForTesting
    internal const val TRAP_URI = "trap_uri"
    /**
     * clearTrap also builds this key by hand as "${guid}_trap_uri_recheck_timestamp", so both must
     * match.
     */
    @VisibleForTesting
    internal const val TRAP_URI_RECHECK_TIMESTAMP = "trap_uri_recheck_timestamp"
    /**
     * Suffix for the per-account GUC cookie string. refreshConsentRecord only reports staleness
     * when this value is non-empty.
     */
    @VisibleForTesting
    internal const val GUC_COOKIE = "guc_cookie"
    /**
     * Suffix for the cookie's recheck time in milliseconds. saveGucCookieExpiryTime caps this
     * value before it is stored.
     */
    @VisibleForTesting
    internal const val GUC_COOKIE_RECHECK_TIMESTAMP = "guccookie_recheck_timestamp"
    /**
     * Suffix for the consent record JSON. getConsentRecordFromSharedPrefs keeps only its
     * string-valued fields.
     */
    internal const val CONSENT_RECORD = "consent_record"
    /**
     * Suffix for the privacy links JSON, read by getPrivacyLinksDataFromSharedPrefs and compared
     * by updatePrivacyLinks.
     */
    internal const val PRIVACY_LINKS_DATA = "privacyLinks"
    /**
     * Stored as a Long and compared against System.currentTimeMillis() in isConsentRecordExpired.
     * An unset value reads as 0, so the record counts as expired.
     */
    internal const val CONSENT_RECORD_EXPIRY_TIMESTAMP = "consentRecordExpiryTimestamp"
    /**
     * Compared against System.currentTimeMillis() in refreshConsentRecord. An unset value reads as
     * 0, which is always due.
     */
    internal const val CONSENT_RECORD_RECHECK_TIMESTAMP = "consentRecordRecheckTimestamp"

    /**
     * Global key with no guid prefix, so the value is shared by every account on the device.
     */
    internal const val AMAZON_ADS_ID = "amazonadsidcache"

    /**
     * Global key holding the guid of the last account passed to putCurrentUser. purgeCachedData
     * keeps this value across its wipe.
     */
    internal const val CURRENT_USER = "current_user"

    /**
     * Field looked up in the cached consent record map. Its value counts as GDPR only when it
     * equals "true", ignoring case.
     */
    internal const val CONSENT_RECORD_IS_GDPRJURISDICTION = "isGDPRJurisdiction"
    @VisibleForTesting
    internal const val EU_JURISDICTION = "eu"
    /**
     * Fallback guid for a null account or an empty guid. All signed-out data therefore shares the
     * "device_" prefix.
     */
    @VisibleForTesting
    internal const val DEVICE = "device"

    /**
     * Global key with no guid prefix, like the Amazon id above.
     */
    internal const val GOOGLE_PLAY_ADS_ID = "gpaid"

    /**
     * Upper bound on the stored GUC recheck time, measured from the moment of saving: 10 days,
     * which is 864,000,000 ms.
     */
    @VisibleForTesting
    @JvmField
    internal val MAX_GUC_COOKIE_RECHECK_INTERVAL = TimeUnit.DAYS.toMillis(10)
    /**
     * 24 hours expressed in seconds (86,400). consentRecordMaxExpiryTimeInSecs adds this to the
     * current epoch seconds.
     */
    @JvmField
    internal val CONSENT_RECORD_MAX_EXPIRY_INTERVAL_IN_SECS = TimeUnit.HOURS.toSeconds(24)

    /**
     * These two keys are stored as ints in the app's default SharedPreferences, not in the private
     * file.
     */
    @VisibleForTesting
    internal const val IAB_TCF_CMP_SDK_ID_KEY = "IABTCF_CmpSdkID"
    @VisibleForTesting
    internal const val IAB_TCF_CMP_SDK_VERSION_KEY = "IABTCF_CmpSdkVersion"
    /**
     * These public keys live in default SharedPreferences. The updateIab* methods write or remove
     * them, and purgeCachedData removes them. IAB_US_PRIVACY is also mirrored into the
     * package-named file.
     */
    const val IAB_US_PRIVACY = "IABUSPrivacy_String"
    const val IAB_TCF_TC = "IABTCF_TCString"
    const val IAB_GPP_HDR = "IABGPP_HDR_GppString"
    const val IAB_GPP_SID = "IABGPP_GppSID"
    const val IAB_TCF_gdprApplies = "IABTCF_gdprApplies"

    /**
     * setIabTcfCmpSdkId writes this value. purgeCachedData removes the IAB keys only when the
     * stored id equals it.
     */
    @VisibleForTesting
    internal const val IAB_TCF_CMP_SDK_ID_VAL = 14
    @VisibleForTesting
    internal const val IAB_TCF_CMP_SDK_VERSION_VAL = 2

    /**
     * Returns "device" for a null account or an empty guid. For example, an account whose guid is
     * "" is stored under "device_…" keys.
     */
    @JvmStatic
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun getGuid(account: IPrivacyAccount?): String =
        if (account == null || TextUtils.isEmpty(account.getGuid())) DEVICE else account.getGuid()

    /**
     * Writes two entries: "<guid>_trap_uri" mapped to the URI, and a reverse entry keyed by the
     * raw URI string mapped to the guid. clearTrap uses the reverse entry to find which account's
     * keys to drop.
     */
    @Deprecated("Use saveTraps instead")
    @JvmStatic
    internal fun saveTrapUri(context: Context, account: IPrivacyAccount?, trapUri: String) {
        putString(context, getKey(getGuid(account), TRAP_URI), trapUri)
        putString(context, trapUri, getGuid(account))
    }

    /**
     * Stored under "<guid>_sid". clearSid removes the same key.
     */
    internal fun saveSid(context: Context, guid: String, sid: String) {
        putString(context, getKey(guid, SID), sid)
    }

    /**
     * Replaces the account's trap list, or removes it when null. It then prunes the shown-trap
     * records to the ids still in the new list, so a trap that is dropped and later sent again
     * counts as never shown.
     */
    internal fun saveTraps(context: Context, account: IPrivacyAccount?, traps: JSONArray?) {
        val guid = getGuid(account)
        PrivacyLogger.d("privacy-trap", "saveTraps: guid = $guid, traps = $traps")
        val key = getKey(guid, "traps")
        // Removing the key makes getTraps return an empty list, so getTrapToShow yields null.
        if (traps == null) {
            removeDataByKey(context, key)
        } else {
            putString(context, key, traps.toString())
        }

        // clean up shown traps: only keep shown traps whose id is still in the new list
        val shownTraps = getShownTraps(context, account)
        // Only membership matters here. The set collapses duplicate ids from the server list.
        val trapIds: MutableSet<String> = LinkedHashSet()
        if (traps != null) {
            for (i in 0 until traps.length()) {
                // Each element is parsed as a Trap only to read its id.
                val trap: Trap = Trap(traps.getJSONObject(i))
                trapIds.add(trap.id)
            }
        }

        // When traps is null, trapIds is empty, so every shown record is dropped.
        val filteredTraps = shownTraps.filter { shown ->
            trapIds.contains(shown.id)
        }

        // Written even when nothing was filtered out, under the same "<guid>_shown_traps" key that
        // getShownTraps reads.
        saveShownTraps(context, guid, java.util.ArrayList(filteredTraps))
    }

    /**
     * Rewrites the account's trap list without the entry whose id matches, keeping the others in
     * order. The shown-trap record for that id is left in place. An empty result is stored as "[]"
     * rather than removing the key.
     */
    internal fun removeTrap(context: Context, account: IPrivacyAccount?, id: String) {
        val traps = getTraps(context, account)
        val filteredTraps = JSONArray()
        for (trap in traps) {
            if (trap.id != id) {
                // Each kept trap is written back from its value unchanged.
                filteredTraps.put(trap.value)
            }
        }
        putString(context, getKey(getGuid(account), "traps"), filteredTraps.toString())
    }

    /**
     * Upserts by id, so at most one record per id is added. For example, a stored [a@t1] with id a
     * and a time of t2 becomes [a@t2], and a new id is appended. lastShownAt defaults to the
     * current time in milliseconds.
     */
    internal fun saveShownTrap(context: Context, account: IPrivacyAccount?, id: String, lastShownAt: Long = System.currentTimeMillis()) {
        val guid = getGuid(account)
        val shownTrap = createShownTrap(id, lastShownAt)
        val shownTraps = getShownTraps(context, account)
        val index = shownTraps.indexOfFirst { it.id == shownTrap.id }
        if (index >= 0) {
            shownTraps[index] = shownTrap
        } else {
            shownTraps.add(shownTrap)
        }
        saveShownTraps(context, guid, shownTraps)
    }

    /**
     * Removes the whole shown-trap list for the guid, so every trap becomes eligible again in
     * getTrapToShow.
     */
    internal fun clearShownTraps(context: Context, guid: String) {
        removeDataByKey(context, getKey(guid, "shown_traps"))
    }

    /**
     * Returns a mutable ArrayList so that saveShownTrap can replace or append in place. A missing
     * key gives an empty list. Any parse error is logged and also gives an empty list, which makes
     * every trap look never shown.
     */
    private fun getShownTraps(context: Context, account: IPrivacyAccount?): ArrayList<ShownTrap> {
        val shownTraps = getString(context, getKey(getGuid(account), "shown_traps"), null)

        if (shownTraps == null) {
            return ArrayList()
        } else {
            return try {
                val shownTrapArray = JSONArray(shownTraps)
                val shownTrapList = ArrayList<ShownTrap>()
                var i = 0
                val length = shownTrapArray.length()
                while (i < length) {
                    val shownTrap = shownTrapArray.getJSONObject(i)
                    shownTrapList.add(ShownTrap(shownTrap))
                    i++
                }
                shownTrapList
            } catch (e: Exception) {
                PrivacyLogger.e("privacy-trap", "Error in parsing shown traps", e)
                ArrayList()
            }
        }
    }

    /**
     * Always writes, even an empty list as "[]", so the key exists after any save.
     */
    private fun saveShownTraps(context: Context, guid: String, shownTraps: ArrayList<ShownTrap>) {
        PrivacyLogger.d("privacy-trap", "saveShownTraps: guid = $guid, shownTraps = $shownTraps")
        val key = getKey(guid, "shown_traps")
        val shownTrapArray = JSONArray()
        shownTraps.forEach { shownTrap ->
            shownTrapArray.put(shownTrap.value)
        }
        putString(context, key, shownTrapArray.toString())
    }

    /**
     * Stores the millisecond value as given, with no cap. refreshTraps reads it back through
     * getTrapUriExpiryTime.
     */
    @Deprecated("Use saveTraps() instead")
    @JvmStatic
    internal fun saveTrapUriExpiryTime(context: Context, account: IPrivacyAccount?, trapUriExpiryTime: Long) {
        putLong(
            context,
            getKey(getGuid(account), TRAP_URI_RECHECK_TIMESTAMP),
            trapUriExpiryTime
        )
    }

    /**
     * Global key, so the hash is not tied to an account. getGpAdsIdHash returns an empty string
     * when it is unset.
     */
    @JvmStatic
    internal fun saveGpAdsIdHash(context: Context, gpAdsId: String) {
        putString(context, GOOGLE_PLAY_ADS_ID, gpAdsId)
    }

    @JvmStatic
    internal fun saveAmazonAdsIdHash(context: Context, amazonAdsId: String) {
        putString(context, AMAZON_ADS_ID, amazonAdsId)
    }

    /**
     * Returns null when no sid has been saved for the guid.
     */
    internal fun getSid(context: Context, guid: String): String? {
        return getString(context, getKey(guid, SID), null)
    }

    @Deprecated("Use getTrapToShow instead")
    @JvmStatic
    internal fun getTrapUri(context: Context, account: IPrivacyAccount?): String? {
        return getString(context, getKey(getGuid(account), TRAP_URI), null)
    }

    /**
     * A null id returns null without reading the preferences. Otherwise it returns the first
     * stored trap with that id.
     */
    internal fun getTrapById(context: Context, account: IPrivacyAccount?, trapId: String?): Trap? {
        return trapId?.let { id ->
            getTraps(context, account).find { it.id == id }
        }
    }

    /**
     * Walks the stored traps in order and returns the first one that was never shown, or that was
     * shown and has repeatInDays with its interval passed. A shown trap with no repeatInDays is
     * never returned again. For example, with repeatInDays 7 and lastShownAt T, the trap is
     * eligible again from T + 604,800,000 ms.
     */
    internal fun getTrapToShow(context: Context, account: IPrivacyAccount?): Trap? {
        val traps = getTraps(context, account)
        PrivacyLogger.d("privacy-trap", "getTrapToShow: allTraps = $traps")

        if (traps.isNotEmpty()) {
            val shownTraps = getShownTraps(context, account)
            // If the stored list has duplicate ids, the later record wins in this map.
            val shownTrapIds = shownTraps.associateBy { it.id }
            for (overlayTrap in traps) {
                if (shownTrapIds.containsKey(overlayTrap.id)) {
                    val repeatInDays = overlayTrap.repeatInDays ?: continue

                    // The map lookup returns a nullable type even though containsKey already held,
                    // so the elvis keeps the compiler satisfied.
                    val shownTrap = shownTrapIds[overlayTrap.id] ?: continue
                    val trapRepeatIntervalInMillis = TimeUnit.DAYS.toMillis(repeatInDays.toLong())
                    // The test uses <=, so a trap becomes eligible at the exact millisecond its
                    // interval ends.
                    if (shownTrap.lastShownAt + trapRepeatIntervalInMillis <= System.currentTimeMillis()) {
                        return overlayTrap
                    }
                } else {
                    return overlayTrap
                }
            }
        }
        return null
    }

    /**
     * The default is "", so an unset hash comes back as an empty string rather than null.
     */
    @JvmStatic
    internal fun getGpAdsIdHash(context: Context): String? {
        return getString(context, GOOGLE_PLAY_ADS_ID, "")
    }

    internal fun getAmazonAdsIdHash(context: Context): String? {
        return getString(context, AMAZON_ADS_ID, "")
    }

    /**
     * Reads from the private file only. Default-preference values go through getDefaultIntPref
     * instead.
     */
    @JvmStatic
    internal fun getInt(context: Context, key: String, defaultValue: Int): Int {
        return getPrivacyPreferences(context).getIntSafely(key, defaultValue)
    }

    @JvmStatic
    internal fun getLong(context: Context, key: String, defaultValue: Long): Long {
        return getPrivacyPreferences(context).getLongSafely(key, defaultValue)
    }

    /**
     * apply() writes asynchronously, but a read right after this sees the new value in memory.
     */
    @JvmStatic
    internal fun putInt(context: Context, key: String, value: Int) {
        val editor = getPrivacyPreferences(context).edit()
        editor.putInt(key, value)
        editor.apply()
    }

    /**
     * A null value is ignored: nothing is written and the old value is not removed. For example,
     * saveGucCookie with null keeps the previous cookie, so removal must go through
     * removeDataByKey.
     */
    @JvmStatic
    internal fun putString(context: Context, key: String, value: String?) {
        if (value != null) {
            val editor = getPrivacyPreferences(context).edit()
            editor.putString(key, value)
            editor.apply()
        }
    }

    @JvmStatic
    internal fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean {
        return getPrivacyPreferences(context).getBooleanSafely(key, defaultValue)
    }

    internal fun clearSid(context: Context, guid: String) {
        removeDataByKey(context, getKey(guid, SID))
    }

    @JvmStatic
    internal fun clearTrapUri(context: Context, guid: String) {
        removeDataByKey(context, getKey(guid, TRAP_URI))
    }

    internal fun clearTraps(context: Context, guid: String) {
        removeDataByKey(context, getKey(guid, "traps"))
    }

    /**
     * Finds the owning guid through the reverse entry that saveTrapUri wrote. It then removes that
     * entry together with the guid's trap URI and its recheck time in one edit. It returns true
     * for any non-null Uri, whether or not anything was stored.
     */
    @JvmStatic
    internal fun clearTrap(context: Context, trapUri: Uri?): Boolean {
        if (trapUri == null) {
            return false
        }
        val preferences = getPrivacyPreferences(context)
        val editor = preferences.edit()
        // The guid must be read before the removal is applied, because the edit deletes this
        // reverse entry.
        val guid = preferences.getStringSafely(trapUri.toString(), null)
        editor.remove(trapUri.toString())
        editor.remove("${guid}_trap_uri")
        editor.remove("${guid}_trap_uri_recheck_timestamp")
        editor.apply()
        return true
    }

    @JvmStatic
    internal fun clearTrapUriExpiryTime(context: Context, guid: String) {
        removeDataByKey(context, getKey(guid, TRAP_URI_RECHECK_TIMESTAMP))
    }

    /**
     * Returns 0 when unset. refreshTraps treats 0 as having no deadline.
     */
    @Deprecated("Use getTrapToShow()?.isExpired() instead")
    @JvmStatic
    internal fun getTrapUriExpiryTime(context: Context, account: IPrivacyAccount?): Long {
        return getLong(
            context,
            getKey(
                getGuid(account),
                TRAP_URI_RECHECK_TIMESTAMP
            ),
            0
        )
    }

    /**
     * Because putString ignores null, a null cookie leaves the current one in place.
     * clearGucCookie is how to delete it.
     */
    @JvmStatic
    internal fun saveGucCookie(context: Context, account: IPrivacyAccount?, gucCookie: String?) {
        putString(context, getKey(getGuid(account), GUC_COOKIE), gucCookie)
    }

    @JvmStatic
    @JvmOverloads
    internal fun getGucCookie(context: Context, account: IPrivacyAccount?, defaultValue: String? = null): String? {
        return getString(context, getKey(getGuid(account), GUC_COOKIE), defaultValue)
    }

    @JvmStatic
    internal fun clearGucCookie(context: Context, guid: String) {
        removeDataByKey(context, getKey(guid, GUC_COOKIE))
    }

    /**
     * Caps the stored recheck time at now plus 10 days. Lower values, including times already
     * past, are stored unchanged. For example, with now at 1,000 ms and a requested 2,000,000,000,
     * the stored value is 864,001,000.
     */
    @JvmStatic
    internal fun saveGucCookieExpiryTime(context: Context, account: IPrivacyAccount?, gucCookieExpiryTime: Long) {
        // The parameter is shadowed by a var so that the clamp can reassign it.
        var gucCookieExpiryTime = gucCookieExpiryTime
        val maxTimestamp = System.currentTimeMillis() + MAX_GUC_COOKIE_RECHECK_INTERVAL
        if (gucCookieExpiryTime > maxTimestamp) {
            gucCookieExpiryTime = maxTimestamp
        }
        putLong(
            context,
            getKey(getGuid(account), GUC_COOKIE_RECHECK_TIMESTAMP),
            gucCookieExpiryTime
        )
    }

    /**
     * Returns 0 when unset, which callers can treat as no recheck time recorded.
     */
    @JvmStatic
    internal fun getGucCookieExpiryTime(context: Context, account: IPrivacyAccount?): Long {
        return getLong(
            context,
            getKey(
                getGuid(account),
                GUC_COOKIE_RECHECK_TIMESTAMP
            ),
            0
        )
    }

    @JvmStatic
    internal fun clearGucCookieExpiryTime(context: Context, guid: String) {
        removeDataByKey(context, getKey(guid, GUC_COOKIE_RECHECK_TIMESTAMP))
    }

    /**
     * Builds the namespaced key as "<guid>_<key>". For example, ("device", "traps") gives
     * "device_traps".
     */
    @JvmStatic
    @VisibleForTesting
    internal fun getKey(accountGuid: String, key: String): String {
        return "${accountGuid}_$key"
    }

    /**
     * Defaults to "device" when no user has been stored, matching what getGuid returns for a null
     * account.
     */
    @JvmStatic
    internal fun getCurrentUser(context: Context): String? {
        return getString(context, CURRENT_USER, DEVICE)
    }

    @JvmStatic
    internal fun putCurrentUser(context: Context, account: IPrivacyAccount?) {
        putString(context, CURRENT_USER, getGuid(account))
    }

    @JvmStatic
    internal fun getString(context: Context, key: String, defaultValue: String?): String? {
        return getPrivacyPreferences(context).getStringSafely(key, defaultValue)
    }

    /**
     * This file, named after the app package, is touched only for IAB_US_PRIVACY in the code here.
     */
    private fun getPackagePreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }

    private fun getPrivacyPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(PRIVACY_SHARED_PREFS, Context.MODE_PRIVATE)
    }

    /**
     * Missing values read as "". The !! relies on getStringSafely returning a non-null result when
     * given a non-null default.
     */
    private fun getDefaultStringPref(context: Context, key: String): String {
        val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context)
        return defaultPrefs.getStringSafely(key, "")!!
    }

    /**
     * Missing values read as -1. That never equals the values written here (14, 2, 0 or 1), so the
     * first comparison always triggers a write.
     */
    private fun getDefaultIntPref(context: Context, key: String): Int {
        val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context)
        return defaultPrefs.getIntSafely(key, -1)
    }

    @JvmStatic
    internal fun putBoolean(context: Context, key: String, value: Boolean) {
        val editor = getPrivacyPreferences(context).edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    @JvmStatic
    internal fun putLong(context: Context, key: String, value: Long) {
        val editor = getPrivacyPreferences(context).edit()
        editor.putLong(key, value)
        editor.apply()
    }

    /**
     * Writes to the app's default preferences, not the private file, so removeDataByKey and
     * purgeCachedData's clear do not reach these values.
     */
    private fun putDefaultStringPref(context: Context, key: String, value: String?) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putString(key, value)
        editor.apply()
    }

    private fun removeDefaultPref(context: Context, key: String) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.remove(key).apply()
    }

    /**
     * Acts on the private file only. Default-preference keys are removed through
     * removeDefaultPref.
     */
    @JvmStatic
    @VisibleForTesting
    internal fun removeDataByKey(context: Context, key: String) {
        getPrivacyPreferences(context).edit().remove(key).apply()
    }

    /**
     * accountGuid, when given, overrides the account's guid. A missing entry reads as "", which
     * JSONObject rejects, so the method returns null. Any other parse or build failure also
     * returns null.
     */
    @JvmStatic
    @Synchronized
    internal fun getPrivacyLinksDataFromSharedPrefs(
        context: Context,
        account: IPrivacyAccount?,
        accountGuid: String? = null
    ): PrivacyLinksData? {
        val guid = accountGuid ?: getGuid(account)
        val privacyLinksData = getString(context, getKey(guid, PRIVACY_LINKS_DATA), "")!!
        return try {
            PrivacyLinksData.from(context, JSONObject(privacyLinksData))
        } catch (ex: Exception) {
            // cached data can't be parsed, return null
            null
        }
    }

    /**
     * update privacy links data
     * @return true if privacy links data if updated; otherwise, return false
     */
    @JvmStatic
    @VisibleForTesting
    @Synchronized
    internal fun updatePrivacyLinks(
        context: Context,
        account: IPrivacyAccount?,
        privacyLinksJson: JSONObject?
    ): Boolean {
        // Returns true only when it writes. When nothing is cached, JSONObject("") throws, the
        // exception is swallowed, and shouldUpdate stays true. Equal JSON by
        // PrivacyUtils.jsonObjectEqual skips the write and returns false.
        val guid = getGuid(account)
        var shouldUpdate = true
        try {
            val consentRecordCached = getString(context, getKey(guid, PRIVACY_LINKS_DATA), "")?.let { JSONObject(it) }
            if (consentRecordCached != null && privacyLinksJson != null &&
                PrivacyUtils.jsonObjectEqual(consentRecordCached, privacyLinksJson)
            ) {
                shouldUpdate = false
            }
        } catch (ex: Exception) {
            // no-op if can't retrieve cached privacy links
        }
        if (shouldUpdate) {
            putString(context, getKey(guid, PRIVACY_LINKS_DATA), privacyLinksJson.toString())
            return true
        } else {
            return false
        }
    }

    @JvmStatic
    internal fun clearPrivacyLinks(context: Context, guid: String) {
        removeDataByKey(context, getKey(guid, PRIVACY_LINKS_DATA))
    }

    /**
     * The order matters here. Current user and remote-config values are read first, the private
     * file is then cleared with commit() so the clear completes before the next edit, and only
     * then are the values restored. The agent auth cache is cleared before any of this.
     */
    internal fun purgeCachedData(context: Context) {
        // clear agent auth
        AgentAuthCache.getInstance(context).clear()

        // cache current user
        val currentUser = getCurrentUser(context)

        // cached values from Remote Config
        val doNotSellLinkText = PrivacyRemoteConfigManager.getDoNotSellLinkText(context)
        val privacyDashboardLinkText = PrivacyRemoteConfigManager.getPrivacyDashboardLinkText(context)
        val samplePercent = PrivacyRemoteConfigManager.getSamplePercentage(context)
        val agentAuthEnabled = PrivacyRemoteConfigManager.isAgentAuthEnabled(context)

        // clear all shared preferences
        getPrivacyPreferences(context).edit().clear().commit()

        // restore shared preferences
        getPrivacyPreferences(context)
            .edit()
            .putString(CURRENT_USER, currentUser)
            .putString("do_not_sell_link_text", doNotSellLinkText)
            .putString("privacy_dashboard_link_text", privacyDashboardLinkText)
            .putInt("privacy_sampling_percentage", samplePercent)
            .putBoolean("enable_agent_auth", agentAuthEnabled)
            .apply()

        // update IAB info
        val cmpSdkId = getDefaultIntPref(context, IAB_TCF_CMP_SDK_ID_KEY)
        if (cmpSdkId == IAB_TCF_CMP_SDK_ID_VAL) {
            // Clear IABUSPrivacy_String for CCPA with Privacy SDK
            getPackagePreferences(context).edit().remove(IAB_US_PRIVACY).apply()
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove(IAB_US_PRIVACY)
                .remove(IAB_TCF_TC)
                .remove(IAB_GPP_HDR)
                .remove(IAB_GPP_SID)
                .remove(IAB_TCF_gdprApplies)
                .remove(IAB_TCF_CMP_SDK_ID_KEY)
                .remove(IAB_TCF_CMP_SDK_VERSION_KEY)
                .apply()
        }
    }

    /**
     * True when PrivacyTrapsManager reports either the GUC cookie or the sid as not valid for the
     * account.
     */
    internal fun refreshCookies(context: Context, account: IPrivacyAccount?): Boolean {
        val privacyTrapsManager = PrivacyTrapsManager.getInstance(context)
        return !privacyTrapsManager.hasValidGUCCookie(account) || !privacyTrapsManager.hasValidSid(account)
    }

    /**
     * First checks the single-URI deadline: a positive value at or before now means refresh, while
     * 0 means it was never set. Otherwise it defers to isExpired on the trap getTrapToShow would
     * pick. For example, a stored 5,000 with now at 6,000 returns true.
     */
    internal fun refreshTraps(context: Context, account: IPrivacyAccount?): Boolean {
        val trapUriExpiryTime = getTrapUriExpiryTime(context, account)
        if (trapUriExpiryTime > 0 && trapUriExpiryTime <= System.currentTimeMillis()) {
            return true
        }

        val trapToShow = getTrapToShow(context, account)
        return trapToShow != null && trapToShow.isExpired()
    }

    /**
     * When no links data is cached or it cannot be parsed, the left side is null, so any non-null
     * current locale counts as changed.
     */
    @JvmStatic
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun isDeviceLocaleChanged(context: Context, account: IPrivacyAccount?): Boolean {
        val privacyLinksData = getPrivacyLinksDataFromSharedPrefs(context, account)
        return privacyLinksData?.locale != Identifiers.locale
    }

    @JvmStatic
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun refreshConsentRecord(
        context: Context,
        account: IPrivacyAccount?,
        refreshWhenLocaleChange: Boolean = false
    ): Boolean {
        // Because && short-circuits, the cached links JSON is parsed only when the caller asked
        // for the locale check.
        val localeChanged = refreshWhenLocaleChange && isDeviceLocaleChanged(context, account)
        /*
         *  Refresh consent record when
         *  1. GUC cookie is present AND
         *  2. Consent record has expired or its recheck time has passed, OR
         *  3. If requested, refresh when device locale has changed
         */
        return !TextUtils.isEmpty(getGucCookie(context, account)) &&
            (isConsentRecordExpired(context, account) ||
                System.currentTimeMillis() >= getRecheckTime(context, account) || localeChanged)
    }

    /**
     * Short-circuits in order: cookies, then consent staleness with the locale check on, then
     * absence. The last term also fires when the record is expired, because getConsentRecordMap
     * returns null in that case.
     */
    internal fun refreshCookiesOrConsentRecord(context: Context, account: IPrivacyAccount?): Boolean =
        refreshCookies(context, account) ||
            PrivacyCache.refreshConsentRecord(context, account, true) ||
            !isConsentRecordCached(context, account)

    /*
     Consent Record Related methods
     */
    @Synchronized
    @WorkerThread
    internal fun updateConsentRecord(
        context: Context,
        account: IPrivacyAccount?,
        consentRecordResponse: PrivacyTrapsManager.ConsentRecordResponse
    ): Boolean {
        // Marked @WorkerThread because commit() blocks on disk. Returns true only when the record
        // body changed and the commit succeeded. The two timestamps are always written, so the
        // same JSON with a new recheckTime updates the times and returns false.
        val guid = getGuid(account)
        val consentRecordJson = consentRecordResponse.consentRecordData.consentRecordJson
        var shouldUpdate = true

        try {
            // With nothing cached, JSONObject("") throws, the exception is swallowed, and
            // shouldUpdate stays true.
            val consentRecordCached = getString(context, getKey(guid, CONSENT_RECORD), "")?.let { JSONObject(it) }
            if (consentRecordCached != null && PrivacyUtils.jsonObjectEqual(consentRecordCached, consentRecordJson)) {
                shouldUpdate = false
            }
        } catch (ex: Exception) {
            // no-op if can't retrieve cached consent record
        }
        // A single editor puts the record and both timestamps into one commit, so they are
        // persisted together.
        val preference = getPrivacyPreferences(context).edit()
        if (shouldUpdate) {
            preference.putString(
                getKey(guid, CONSENT_RECORD),
                consentRecordResponse.consentRecordData.consentRecordJson.toString()
            )
        }
        preference.putLong(
            getKey(guid, CONSENT_RECORD_RECHECK_TIMESTAMP),
            consentRecordResponse.consentRecordMetadata.recheckTime
        )
        preference.putLong(
            getKey(guid, CONSENT_RECORD_EXPIRY_TIMESTAMP),
            consentRecordResponse.consentRecordMetadata.expiryTime
        )
        val didWriteDataSuccessfully = preference.commit()
        return shouldUpdate && didWriteDataSuccessfully
    }

    @JvmStatic
    internal fun clearConsentRecord(context: Context, guid: String) {
        // Removes the record and both timestamps in one edit. Afterwards isConsentRecordExpired
        // reports true, because the expiry reads as 0.
        getPrivacyPreferences(context).edit()
            .remove(getKey(guid, CONSENT_RECORD))
            .remove(getKey(guid, CONSENT_RECORD_RECHECK_TIMESTAMP))
            .remove(getKey(guid, CONSENT_RECORD_EXPIRY_TIMESTAMP))
            .apply()
    }

    @JvmStatic
    internal fun isGdprJurisdictionFromConsentRecord(context: Context, account: IPrivacyAccount?): Boolean {
        // The map is null when the record is expired. A value such as "TRUE" counts as true, while
        // a missing field or any other string gives false.
        val consentRecordMap = getConsentRecordMap(context, account)
        return if (consentRecordMap.isNullOrEmpty() || !consentRecordMap.containsKey(CONSENT_RECORD_IS_GDPRJURISDICTION)) {
            false
        } else {
            consentRecordMap[CONSENT_RECORD_IS_GDPRJURISDICTION].equals("true", ignoreCase = true)
        }
    }

    @JvmStatic
    internal fun isConsentRecordExpired(context: Context, account: IPrivacyAccount?): Boolean {
        // An unset expiry reads as 0, so the record counts as expired. The >= also marks it
        // expired at the exact expiry millisecond.
        val guid = getGuid(account)
        val consentRecordExpiryTimestamp = getLong(
            context,
            getKey(guid, CONSENT_RECORD_EXPIRY_TIMESTAMP),
            0
        )

        return System.currentTimeMillis() >= consentRecordExpiryTimestamp
    }

    @JvmStatic
    internal fun isConsentRecordCached(context: Context, account: IPrivacyAccount?): Boolean {
        // False when the record is expired, since the map is then null. Also false when the stored
        // JSON has no string-valued fields or cannot be parsed.
        val consentRecordMap = getConsentRecordMap(context, account)
        return !consentRecordMap.isNullOrEmpty()
    }

    // A cached record counts as valid until its expiry time has passed.
    @JvmStatic
    internal fun isConsentRecordValid(context: Context, account: IPrivacyAccount?): Boolean =
        isConsentRecordCached(context, account) && !isConsentRecordExpired(context, account)

    // Hands the A cookie now stored for the account to the ACookieProvider observers.
    @JvmStatic
    internal fun refreshACookie(context: Context, guid: String) {
        val aCookieProvider = ACookieProvider.getInstance(context)
        // Whatever getACookieForAccount returns for the guid is passed directly to the change
        // notification.
        aCookieProvider.notifyACookieDataChange(aCookieProvider.getACookieForAccount(guid))
    }

    /**
     * Current epoch seconds plus 86,400, with milliseconds dropped by integer division. For
     * example, now = 10,500 ms gives 10 + 86,400 = 86,410.
     */
    @JvmStatic
    internal val consentRecordMaxExpiryTimeInSecs: Long
        get() = System.currentTimeMillis() / 1000 + CONSENT_RECORD_MAX_EXPIRY_INTERVAL_IN_SECS

    /**
     * Returns 0 when unset. refreshConsentRecord treats that as already due.
     */
    @JvmStatic
    internal fun getRecheckTime(context: Context, account: IPrivacyAccount?): Long {
        val guid = getGuid(account)

        return getLong(
            context,
            getKey(guid, CONSENT_RECORD_RECHECK_TIMESTAMP),
            0
        )
    }

    /**
     * Never returns null. Only string-valued fields are kept, and each non-string field is logged
     * and skipped. For example, a boolean isGDPRJurisdiction would be dropped here, so
     * isGdprJurisdictionFromConsentRecord reports false. A parse failure logs telemetry with the
     * raw string and returns whatever was gathered so far.
     */
    @JvmStatic
    @VisibleForTesting
    @Synchronized
    internal fun getConsentRecordFromSharedPrefs(context: Context, account: IPrivacyAccount?): Map<String, String> {
        val guid = getGuid(account)
        val consentRecord = HashMap<String, String>()
        // A missing record reads as "", which makes the JSONObject constructor throw and takes the
        // telemetry path.
        val consentRecordString = getString(context, getKey(guid, CONSENT_RECORD), "")
        try {
            val obj = JSONObject(consentRecordString)
            val keys = obj.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                if (obj[key] is String) {
                    consentRecord[key] = obj[key] as String
                } else {
                    PrivacyLog.with()
                        .errorMessage("Invalid key = $key, value = ${obj[key]}")
                        .logEvent(context, "privacy_invalid_consent_record_value")
                }
            }
        } catch (ex: Exception) {
            // can't convert consent record string to object
            PrivacyLog.with()
                .guid(guid)
                .response(consentRecordString.toString())
                .logTelemetry("privacy_cached_consent_record_error")
        }

        return consentRecord
    }

    /**
     * Returns null when the record is expired, including when no expiry was ever stored. Otherwise
     * it returns the string-field map, which may be empty.
     */
    @JvmStatic
    internal fun getConsentRecordMap(context: Context, account: IPrivacyAccount?): Map<String, String>? {
        var consentRecord: Map<String, String>? = null

        // if consent record is not expired, fetch for this user
        if (!isConsentRecordExpired(context, account)) {
            consentRecord = getConsentRecordFromSharedPrefs(context, account)
        }
        return consentRecord
    }

    /**
     * Bulk update of IAB fields
     */
    internal fun updateIabTcfFields(context: Context, consentRecord: ConsentRecord) {
        // The CMP id and version are written before the consent strings, so a later
        // purgeCachedData recognises the IAB keys and removes them.
        setIabTcfCmpSdkId(context)
        updateIabUSPrivacy(context, consentRecord.iabCCPA)
        updateIabTcfTc(context, consentRecord.iab)
        updateIabGppHdr(context, consentRecord.gpp)
        updateIabGppSid(context, consentRecord.gppSid)
        // isGDPR() is stored as the int 1 or 0 under IABTCF_gdprApplies.
        updateIabTcfGdprApplies(context, consentRecord.isGDPR())

        // CCPA debug log
        logIabTcfFields(context)
    }

    /**
     * A missing key gives an empty list. Unlike getShownTraps, a parse failure here is not logged
     * and simply gives an empty list, so no trap is offered.
     */
    private fun getTraps(context: Context, account: IPrivacyAccount?): List<Trap> {
        val traps = getString(context, getKey(getGuid(account), "traps"), null) ?: return emptyList()
        return try {
            val trapsJson = JSONArray(traps)
            val trapList = ArrayList<Trap>()
            for (i in 0 until trapsJson.length()) {
                trapList.add(Trap(trapsJson.getJSONObject(i)))
            }
            trapList
        } catch (ex: Exception) {
            emptyList()
        }
    }

    /**
     * Each key is written only when its stored int differs. An absent key reads as -1, so the
     * first call always writes both.
     */
    @Synchronized
    internal fun setIabTcfCmpSdkId(context: Context) {
        val currentValue = getDefaultIntPref(context, IAB_TCF_CMP_SDK_ID_KEY)
        if (currentValue != IAB_TCF_CMP_SDK_ID_VAL) {
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            editor.putInt(IAB_TCF_CMP_SDK_ID_KEY, IAB_TCF_CMP_SDK_ID_VAL)
            editor.apply()
        }
        val cmpSdkVer = getDefaultIntPref(context, IAB_TCF_CMP_SDK_VERSION_KEY)
        if (cmpSdkVer != IAB_TCF_CMP_SDK_VERSION_VAL) {
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            editor.putInt(IAB_TCF_CMP_SDK_VERSION_KEY, IAB_TCF_CMP_SDK_VERSION_VAL)
            editor.apply()
        }
    }

    @JvmStatic
    @VisibleForTesting
    @Synchronized
    internal fun updateIabUSPrivacy(context: Context, iabUSPrivacyString: String?) {
        if (iabUSPrivacyString.isNullOrEmpty()) {
            getPackagePreferences(context).edit().remove(IAB_US_PRIVACY).apply()
            removeDefaultPref(context, IAB_US_PRIVACY)
        } else {
            synchronized(this) {
                // Update shared preference "IABUSPrivacy_String" for CCPA
                val previousCcpaString = getPackagePreferences(context).getStringSafely(IAB_US_PRIVACY, "")
                if (previousCcpaString != iabUSPrivacyString) {
                    val editor = getPackagePreferences(context).edit()
                    editor.putString(IAB_US_PRIVACY, iabUSPrivacyString)
                    editor.apply()
                }
            }
            synchronized(this) {
                // Update IABUSPrivacy_String in default shared preferences
                val defaultCCPAString = getDefaultStringPref(context, IAB_US_PRIVACY)
                if (defaultCCPAString != iabUSPrivacyString) {
                    putDefaultStringPref(context, IAB_US_PRIVACY, iabUSPrivacyString)
                }
            }
        }
    }

    /**
     * Acts on default preferences only: removes the key for a null or empty string, and otherwise
     * writes only when the value changed.
     */
    @JvmStatic
    @VisibleForTesting
    @Synchronized
    internal fun updateIabTcfTc(context: Context, iabTcfTcString: String?) {
        if (iabTcfTcString.isNullOrEmpty()) {
            removeDefaultPref(context, IAB_TCF_TC)
        } else {
            val defaultTcfTcString = getDefaultStringPref(context, IAB_TCF_TC)
            if (defaultTcfTcString != iabTcfTcString) {
                putDefaultStringPref(context, IAB_TCF_TC, iabTcfTcString)
            }
        }
    }

    /**
     * Same write-if-changed pattern for the GPP header string in default preferences. A null or
     * empty value removes the key.
     */
    @JvmStatic
    @Synchronized
    internal fun updateIabGppHdr(context: Context, iabGppHdrString: String?) {
        if (iabGppHdrString.isNullOrEmpty()) {
            removeDefaultPref(context, IAB_GPP_HDR)
        } else {
            val iabGppHdrStringPref = getDefaultStringPref(context, IAB_GPP_HDR)
            if (iabGppHdrStringPref != iabGppHdrString) {
                putDefaultStringPref(context, IAB_GPP_HDR, iabGppHdrString)
            }
        }
    }

    /**
     * Same write-if-changed pattern for the GPP section ids. A null or empty value removes the
     * key.
     */
    @JvmStatic
    @Synchronized
    internal fun updateIabGppSid(context: Context, iabGppSidString: String?) {
        if (iabGppSidString.isNullOrEmpty()) {
            removeDefaultPref(context, IAB_GPP_SID)
        } else {
            val iabGppSidPref = getDefaultStringPref(context, IAB_GPP_SID)
            if (iabGppSidPref != iabGppSidString) {
                putDefaultStringPref(context, IAB_GPP_SID, iabGppSidString)
            }
        }
    }

    /**
     * Stored as the int 1 or 0. An absent key reads as -1, so the first call always writes.
     */
    @JvmStatic
    @VisibleForTesting
    @Synchronized
    internal fun updateIabTcfGdprApplies(context: Context, isGDPRJurisdiction: Boolean) {
        val currentValue = getDefaultIntPref(context, IAB_TCF_gdprApplies)
        val newValue = if (isGDPRJurisdiction) 1 else 0
        if (currentValue != newValue) {
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            editor.putInt(IAB_TCF_gdprApplies, newValue)
            editor.apply()
        }
    }

    /**
     * The default message is built at call time and includes the stored current user. Values are
     * read back from default preferences, with -1 or "" shown for absent keys, and logged as one
     * multi-line debug entry.
     */
    internal fun logIabTcfFields(context: Context, message: String = "IAB TCF fields for ${getCurrentUser(context)}:") {
        val iabCmpSdkId = getDefaultIntPref(context, IAB_TCF_CMP_SDK_ID_KEY)
        val iabTcfCmpSdkVersion = getDefaultIntPref(context, IAB_TCF_CMP_SDK_VERSION_KEY)
        val iabCCPA = getDefaultStringPref(context, IAB_US_PRIVACY)
        val iabTcfString = getDefaultStringPref(context, IAB_TCF_TC)
        val iabGppHdrString = getDefaultStringPref(context, IAB_GPP_HDR)
        val iabGppSidString = getDefaultStringPref(context, IAB_GPP_SID)
        val iabIsGdprJurisdiction = getDefaultIntPref(context, IAB_TCF_gdprApplies)

        val sb = StringBuilder()
        sb.append(message)
        sb.append("\n$IAB_TCF_CMP_SDK_ID_KEY = $iabCmpSdkId")
        sb.append("\n$IAB_TCF_CMP_SDK_VERSION_KEY = $iabTcfCmpSdkVersion")
        sb.append("\n$IAB_US_PRIVACY = $iabCCPA")
        sb.append("\n$IAB_TCF_TC = $iabTcfString")
        sb.append("\n$IAB_GPP_HDR = $iabGppHdrString")
        sb.append("\n$IAB_GPP_SID = $iabGppSidString")
        sb.append("\n$IAB_TCF_gdprApplies = $iabIsGdprJurisdiction")
        PrivacyLogger.d("privacy-consent", sb.toString())
    }

    /**
     * The default message names the account's guid, or "device" when there is none. The record is
     * logged through its toMap() form.
     */
    internal fun logConsentRecord(account: IPrivacyAccount?, consentRecord: ConsentRecord, message: String = "Consent record changed for ${getGuid(account)}:") {
        PrivacyLogger.d("privacy-consent", message + "\n" + consentRecord.toMap())
    }
}
